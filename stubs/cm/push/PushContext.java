// Stand-in for the push SDK's context.
package cm.push;

import android.app.Application;
import cm.lib.core.Factory;

public class PushContext {
    private static final Factory factory = new Factory();

    public static void init(Application application) { }
    public static Factory getFactory() { return factory; }
}
