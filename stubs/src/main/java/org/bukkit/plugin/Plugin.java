package org.bukkit.plugin;

import org.bukkit.configuration.file.FileConfiguration;

/** Stand-in for the Bukkit API's Plugin. */
public interface Plugin {
    String getName();
    FileConfiguration getConfig();
}
