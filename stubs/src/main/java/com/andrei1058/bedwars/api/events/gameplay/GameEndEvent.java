package com.andrei1058.bedwars.api.events.gameplay;

import com.andrei1058.bedwars.api.arena.Arena;

import java.util.List;
import java.util.UUID;

import org.bukkit.event.Event;

/** Stand-in for the BedWars1058 game end event: winners and losers as player UUIDs. */
public class GameEndEvent extends Event {
    private final Arena arena;
    private final List<UUID> winners;
    private final List<UUID> losers;

    public GameEndEvent(Arena arena, List<UUID> winners, List<UUID> losers) {
        this.arena = arena;
        this.winners = winners;
        this.losers = losers;
    }
    public Arena getArena() {
        return arena;
    }
    public List<UUID> getWinners() {
        return winners;
    }
    public List<UUID> getLosers() {
        return losers;
    }
}
