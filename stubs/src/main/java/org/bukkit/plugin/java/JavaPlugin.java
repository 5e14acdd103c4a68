package org.bukkit.plugin.java;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;

/**
 * Stand-in for the Bukkit API's JavaPlugin. Its config is plugins/name/config.yml, falling back to
 * the plug-in's own config.yml resource for keys it lacks. A plain instance is a stand-in plug-in
 * that has nothing but its config.
 */
public class JavaPlugin implements Plugin {
    private Server server;
    private String name;
    private File dataFolder;
    private URL ownConfig;
    private FileConfiguration config;
    private Logger logger;
    private boolean enabled;

    /** Host part: called once when the plug-in is loaded. */
    public void init(Server server, String name, File dataFolder, URL ownConfig) {
        this.server = server;
        this.name = name;
        this.dataFolder = dataFolder;
        this.ownConfig = ownConfig;
        this.logger = Server.console(name);
    }
    public void onEnable() {
    }
    public void onDisable() {
    }
    public boolean isEnabled() {
        return enabled;
    }
    /** Host part: the flag is set before onEnable or onDisable runs, as on a server. */
    public void setEnabled(boolean enabled) {
        if (this.enabled == enabled) return;
        this.enabled = enabled;
        if (enabled) onEnable(); else onDisable();
    }
    @Override
    public String getName() {
        return name;
    }
    @Override
    public FileConfiguration getConfig() {
        if (config == null) {
            File file = new File(dataFolder, "config.yml");
            try (InputStream own = ownConfig == null ? null : ownConfig.openStream();
                 InputStream in = file.exists() ? new FileInputStream(file) : null) {
                config = new FileConfiguration(in, new FileConfiguration(own, null));
            } catch (IOException e) {
                // Bukkit logs a failed load and uses an empty config instead.
                throw new UncheckedIOException(e);
            }
        }
        return config;
    }
    public Logger getLogger() {
        return logger;
    }
    public Server getServer() {
        return server;
    }
    public File getDataFolder() {
        return dataFolder;
    }
    /**
     * Takes the first loaded instance of clazz or a subclass; Bukkit resolves it through the
     * class's plug-in class loader.
     */
    public static <T extends JavaPlugin> T getPlugin(Class<T> clazz) {
        for (JavaPlugin plugin : Bukkit.getPluginManager().getPlugins()) {
            if (clazz.isInstance(plugin)) return clazz.cast(plugin);
        }
        throw new IllegalArgumentException(clazz.getName() + " is not loaded");
    }
}
