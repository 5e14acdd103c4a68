package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.OfflinePlayer;

/** Stand-in for the Bukkit API's Player: an online player known by its UUID. */
public class Player implements OfflinePlayer {
    private final UUID uniqueId;

    public Player(UUID uniqueId) {
        this.uniqueId = uniqueId;
    }
    @Override
    public UUID getUniqueId() {
        return uniqueId;
    }
}
