// Stand-in for the ad SDK's manager: callers fire events to its listeners.
package cm.mediation.china.core.mediation.in;

import cm.lib.core.im.ObservableBase;
import cm.mediation.china.core.mediation.im.SimpleMediationListener;

public class MediationManager extends ObservableBase<SimpleMediationListener> {
}
