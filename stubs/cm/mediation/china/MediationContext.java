// Stand-in for the ad SDK's context; no ads are shown.
package cm.mediation.china;

import android.app.Application;
import cm.lib.core.Factory;

public class MediationContext {
    private static final Factory factory = new Factory();

    public static void init(Application application) { }
    public static Factory getFactory() { return factory; }
}
