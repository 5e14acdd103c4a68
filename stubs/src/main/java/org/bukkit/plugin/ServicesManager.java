package org.bukkit.plugin;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the Bukkit API's ServicesManager: one provider a service class. */
public class ServicesManager {
    private final Map<Class<?>, RegisteredServiceProvider<?>> registrations = new HashMap<>();

    /** Host part: a plug-in offers a service. */
    public <T> void register(Class<T> service, T provider) {
        // Replaces an earlier provider; Bukkit keeps all of them, ranked by priority.
        registrations.put(service, new RegisteredServiceProvider<>(provider));
    }
    @SuppressWarnings("unchecked")
    public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
        return (RegisteredServiceProvider<T>) registrations.get(service);
    }
}
