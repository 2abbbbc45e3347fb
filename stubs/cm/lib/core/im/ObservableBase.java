// Stand-in for cm.lib's listener list.
package cm.lib.core.im;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ObservableBase<T> {
    private final List<T> listeners = new CopyOnWriteArrayList<>();

    public void addListener(T listener) { listeners.add(listener); }
    public List<T> getListeners() { return listeners; }
}
