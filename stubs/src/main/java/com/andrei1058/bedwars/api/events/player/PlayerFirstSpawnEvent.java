package com.andrei1058.bedwars.api.events.player;

import com.andrei1058.bedwars.api.arena.Arena;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

/** Stand-in for the BedWars1058 event of a player's first spawn in an arena. */
public class PlayerFirstSpawnEvent extends Event {
    private final Player player;
    private final Arena arena;

    public PlayerFirstSpawnEvent(Player player, Arena arena) {
        this.player = player;
        this.arena = arena;
    }
    public Player getPlayer() {
        return player;
    }
    public Arena getArena() {
        return arena;
    }
}
