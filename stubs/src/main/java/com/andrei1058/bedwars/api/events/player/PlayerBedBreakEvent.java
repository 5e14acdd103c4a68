package com.andrei1058.bedwars.api.events.player;

import com.andrei1058.bedwars.api.arena.Arena;
import com.andrei1058.bedwars.api.arena.Team;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

/** Stand-in for the BedWars1058 bed break event. */
public class PlayerBedBreakEvent extends Event {
    private final Player player;
    private final Arena arena;
    private final Team victimTeam;

    public PlayerBedBreakEvent(Player player, Arena arena, Team victimTeam) {
        this.player = player;
        this.arena = arena;
        this.victimTeam = victimTeam;
    }
    public Player getPlayer() {
        return player;
    }
    public Arena getArena() {
        return arena;
    }
    public Team getVictimTeam() {
        return victimTeam;
    }
}
