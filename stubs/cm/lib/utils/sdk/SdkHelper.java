// Stand-in for cm.lib's helper of third-party SDKs, which are not here.
package cm.lib.utils.sdk;

import java.util.Map;

public class SdkHelper {
    public static void init(Map<String, String> params, String extra) { }
}
