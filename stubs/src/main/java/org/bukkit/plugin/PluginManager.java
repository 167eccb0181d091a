// Bukkit API stand-in (see README).
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
    private final List<Listener> listeners = new ArrayList<>();

    public void registerEvents(Listener listener, JavaPlugin plugin) { listeners.add(listener); }

    public void callEvent(Object event) {
        for (Listener listener : listeners) {
            for (Method method : listener.getClass().getMethods()) {
                Class<?>[] parameters = method.getParameterTypes();
                if (method.isAnnotationPresent(EventHandler.class) && parameters.length == 1 && parameters[0].isInstance(event)) {
                    try {
                        method.invoke(listener, event);
                    } catch (ReflectiveOperationException e) {
                        // Bukkit logs a handler's exception and goes on to the next handler; here
                        // it is rethrown, which stops dispatch.
                        throw new RuntimeException(e instanceof InvocationTargetException ? e.getCause() : e);
                    }
                }
            }
        }
    }
}
