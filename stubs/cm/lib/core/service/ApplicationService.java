// Stand-in for cm.lib's application service; the lib's own services are not here.
package cm.lib.core.service;

import android.app.Application;

public class ApplicationService {
    public void init(Application application) { }
}
