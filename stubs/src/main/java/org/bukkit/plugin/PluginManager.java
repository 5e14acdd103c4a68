package org.bukkit.plugin;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for the Bukkit API's PluginManager, with the host's part: loading a plug-in from its
 * plugin.yml, enabling and disabling plug-ins, and delivering events to registered listeners.
 */
public class PluginManager {
    private final Server server;
    private final Map<String, JavaPlugin> plugins = new LinkedHashMap<>();
    private final List<Listener> listeners = new ArrayList<>();

    public PluginManager(Server server) {
        this.server = server;
    }
    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }
    public Collection<JavaPlugin> getPlugins() {
        return plugins.values();
    }
    /**
     * Ignores plugin: no enabled check and no removal on disable, whereas Bukkit throws for a
     * disabled plug-in and unregisters its listeners when disabling it.
     */
    public void registerEvents(Listener listener, Plugin plugin) {
        listeners.add(listener);
    }
    public void disablePlugin(Plugin plugin) {
        ((JavaPlugin) plugin).setEnabled(false);
    }
    /** Host part: adds a plug-in under its name, its data folder being plugins/name. */
    public void addPlugin(String name, JavaPlugin plugin, URL ownConfig) {
        plugin.init(server, name, new File(server.getPluginsFolder(), name), ownConfig);
        plugins.put(name, plugin);
    }
    /** Host part: loads the plug-in that the plugin.yml found through the class loader names. */
    public void loadPlugin(ClassLoader loader) throws IOException, ReflectiveOperationException {
        Map<String, Object> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        Class<?> main = Class.forName((String) description.get("main"), true, loader);
        JavaPlugin plugin = (JavaPlugin) main.getDeclaredConstructor().newInstance();
        addPlugin((String) description.get("name"), plugin, loader.getResource("config.yml"));
    }
    /** Host part: enables the plug-ins in the order they were added. */
    public void enablePlugins() {
        for (JavaPlugin plugin : new ArrayList<>(plugins.values())) plugin.setEnabled(true);
    }
    /** Host part: disables every plug-in, as a server does when it stops. */
    public void disablePlugins() {
        for (JavaPlugin plugin : new ArrayList<>(plugins.values())) disablePlugin(plugin);
    }
    /** Host part: calls each @EventHandler method whose parameter takes this event. */
    public void callEvent(Event event) {
        for (Listener listener : new ArrayList<>(listeners)) {
            for (Method method : listener.getClass().getMethods()) {
                if (!method.isAnnotationPresent(EventHandler.class) || method.getParameterCount() != 1
                        || !method.getParameterTypes()[0].isInstance(event)) continue;
                try {
                    method.invoke(listener, event);
                } catch (InvocationTargetException | IllegalAccessException e) {
                    Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
                    server.getLogger().severe("Could not pass " + event.getClass().getSimpleName() + " to "
                            + listener.getClass().getSimpleName() + ": " + cause);
                }
            }
        }
    }
}
