// Stand-in for cm.lib's context: its factory and the application.
package cm.lib;

import android.app.Application;
import cm.lib.core.Factory;

public class LibContext {
    private static final Factory factory = new Factory();
    private static Application application;

    public static void init(Application app) { application = app; }
    public static Application getApplication() { return application; }
    public static Factory getFactory() { return factory; }
}
