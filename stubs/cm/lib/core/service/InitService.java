// Stand-in for cm.lib's init service; the lib's own start-up work is not here.
package cm.lib.core.service;

public class InitService {
    public void start() { }
}
