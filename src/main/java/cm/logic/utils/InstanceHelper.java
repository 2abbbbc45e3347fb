/*
 * Shortcuts to two separate factories. get asks AppContext's factory, where ISealed yields
 * SealedImpl, and getMediationManager asks the mediation SDK's factory for its MediationManager.
 */
package cm.logic.utils;

import cm.logic.AppContext;
import cm.mediation.china.MediationContext;
import cm.mediation.china.core.mediation.in.MediationManager;

public class InstanceHelper {

    public static <T> T get(Class<T> type) {
        return AppContext.getFactory().createInstance(type);
    }

    public static MediationManager getMediationManager() {
        return MediationContext.getFactory().createInstance(MediationManager.class);
    }
}
