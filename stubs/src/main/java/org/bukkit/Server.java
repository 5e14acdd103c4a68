/*
 * Server here is a class that also takes players in and out; in Bukkit, org.bukkit.Server is an
 * interface that the server software implements.
 */
package org.bukkit;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.scheduler.BukkitScheduler;

/** Stand-in for the Bukkit server: its folder, plug-ins, services, scheduler and online players. */
public class Server {
    private final File folder;
    private final PluginManager pluginManager = new PluginManager(this);
    private final ServicesManager servicesManager = new ServicesManager();
    private final Logger logger = console("Server");
    private final BukkitScheduler scheduler = new BukkitScheduler(logger);
    private final Map<UUID, Player> players = new HashMap<>();

    public Server(File folder) {
        this.folder = folder;
        Bukkit.setServer(this);
    }
    public File getPluginsFolder() {
        return new File(folder, "plugins");
    }
    public Logger getLogger() {
        return logger;
    }
    public PluginManager getPluginManager() {
        return pluginManager;
    }
    public ServicesManager getServicesManager() {
        return servicesManager;
    }
    public BukkitScheduler getScheduler() {
        return scheduler;
    }
    public Player getPlayer(UUID id) {
        return players.get(id);
    }
    /** Host part: a logger that prints "[LEVEL] [name] message" lines to the console. */
    public static Logger console(String name) {
        Logger logger = Logger.getAnonymousLogger();
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                System.out.println("[" + record.getLevel() + "] [" + name + "] " + record.getMessage());
            }
            @Override
            public void flush() {
            }
            @Override
            public void close() {
            }
        });
        return logger;
    }
    /** Host part: a player joins. */
    public void addPlayer(Player player) {
        players.put(player.getUniqueId(), player);
    }
    /** Host part: a player leaves. */
    public void removePlayer(UUID id) {
        players.remove(id);
    }
}
