package me.clip.placeholderapi.expansion;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;

/** Stand-in for PlaceholderAPI's expansion base class. */
public abstract class PlaceholderExpansion {
    public abstract String getIdentifier();
    public abstract String getAuthor();
    public abstract String getVersion();

    public boolean persist() {
        return false;
    }
    public String onRequest(OfflinePlayer player, String params) {
        return null;
    }
    /** Registers with the loaded PlaceholderAPI plug-in; false when there is none. */
    public boolean register() {
        if (!(Bukkit.getPluginManager().getPlugin("PlaceholderAPI") instanceof PlaceholderAPI placeholderAPI)) return false;
        placeholderAPI.register(this);
        return true;
    }
}
