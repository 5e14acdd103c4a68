package org.bukkit;

import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.scheduler.BukkitScheduler;

/** Stand-in for the Bukkit API's static entry point: hands on to the running stand-in Server. */
public final class Bukkit {
    private static Server server;

    /**
     * Overwrites any earlier server; Bukkit throws when a server is already set.
     */
    public static void setServer(Server server) {
        Bukkit.server = server;
    }
    public static PluginManager getPluginManager() {
        return server.getPluginManager();
    }
    public static ServicesManager getServicesManager() {
        return server.getServicesManager();
    }
    public static BukkitScheduler getScheduler() {
        return server.getScheduler();
    }
    public static Player getPlayer(UUID id) {
        return server.getPlayer(id);
    }
}
