package org.bukkit.plugin;

/** Stand-in for the Bukkit API's RegisteredServiceProvider: holds one registered service. */
public class RegisteredServiceProvider<T> {
    private final T provider;

    /**
     * Only the provider is kept; Bukkit also records service, plug-in and priority.
     */
    public RegisteredServiceProvider(T provider) {
        this.provider = provider;
    }
    public T getProvider() {
        return provider;
    }
}
