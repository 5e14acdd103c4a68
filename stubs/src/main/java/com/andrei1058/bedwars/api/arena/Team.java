package com.andrei1058.bedwars.api.arena;

import java.util.List;

import org.bukkit.entity.Player;

/** Stand-in for a BedWars1058 team: only its members. */
public class Team {
    private final List<Player> members;

    public Team(List<Player> members) {
        this.members = members;
    }
    public List<Player> getMembers() {
        return members;
    }
}
