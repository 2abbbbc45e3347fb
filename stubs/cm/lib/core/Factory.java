// Stand-in for cm.lib's factory: one instance per type, of the class registered for it.
package cm.lib.core;

import java.util.HashMap;
import java.util.Map;

public class Factory {
    private final Map<Class<?>, Class<?>> classes = new HashMap<>();
    private final Map<Class<?>, Object> instances = new HashMap<>();

    public synchronized <T> void register(Class<T> type, Class<? extends T> impl) { classes.put(type, impl); }

    public synchronized <T> T createInstance(Class<T> type) {
        Object instance = instances.get(type);
        if (instance == null) {
            try {
                instance = classes.getOrDefault(type, type).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            instances.put(type, instance);
        }
        return type.cast(instance);
    }
}
