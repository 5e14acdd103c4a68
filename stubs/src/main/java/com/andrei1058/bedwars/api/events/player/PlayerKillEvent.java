package com.andrei1058.bedwars.api.events.player;

import com.andrei1058.bedwars.api.arena.Arena;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

/** Stand-in for the BedWars1058 kill event; the killer may be null. */
public class PlayerKillEvent extends Event {
    /**
     * Two causes only; BedWars1058 has one per way of dying, each with a final kind.
     */
    public enum Cause {
        KILL, FINAL_KILL;

        public boolean isFinalKill() {
            return this == FINAL_KILL;
        }
    }

    private final Arena arena;
    private final Player killer;
    private final Player victim;
    private final Cause cause;

    public PlayerKillEvent(Arena arena, Player killer, Player victim, Cause cause) {
        this.arena = arena;
        this.killer = killer;
        this.victim = victim;
        this.cause = cause;
    }
    public Arena getArena() {
        return arena;
    }
    public Player getKiller() {
        return killer;
    }
    public Player getVictim() {
        return victim;
    }
    public Cause getCause() {
        return cause;
    }
}
