package com.andrei1058.bedwars;

import com.andrei1058.bedwars.api.BedWars;

import org.bukkit.Bukkit;

/**
 * Stand-in for the BedWars1058 service: the main config is the BedWars1058 plug-in's config.yml,
 * and a player is playing when the server knows it as online.
 */
public class API implements BedWars {
    @Override
    public Configs getConfigs() {
        return () -> Bukkit.getPluginManager().getPlugin("BedWars1058").getConfig();
    }
    @Override
    public ArenaUtil getArenaUtil() {
        return player -> player != null && Bukkit.getPlayer(player.getUniqueId()) == player;
    }
}
