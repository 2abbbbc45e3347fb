// Stand-in for cm.lib's config service.
package cm.lib.core.service;

public class ConfigService {
}
