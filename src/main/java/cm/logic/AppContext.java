/*
 * Holds the application Context, which is null until init sets it, and one Factory. The static
 * block maps ISealed to SealedImpl on that Factory, so the mapping exists before any caller can
 * reach getFactory.
 */
package cm.logic;

import android.app.Application;
import android.content.Context;

import cm.lib.core.Factory;
import cm.logic.component.sealed.SealedImpl;
import cm.logic.component.sealed.api.ISealed;

public class AppContext {

    private static final Factory factory = new Factory();
    private static Context context;

    static {
        factory.register(ISealed.class, SealedImpl.class);
    }

    public static void init(Application application) {
        context = application;
    }

    public static Context getContext() {
        return context;
    }

    public static Factory getFactory() {
        return factory;
    }
}
