package com.andrei1058.bedwars.api;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

/** Stand-in for the BedWars1058 service interface: its main config and the arena checks. */
public interface BedWars {
    Configs getConfigs();
    ArenaUtil getArenaUtil();

    interface Configs {
        FileConfiguration getMainConfig();
    }

    interface ArenaUtil {
        boolean isPlaying(Player player);
    }
}
