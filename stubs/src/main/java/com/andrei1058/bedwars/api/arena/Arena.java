package com.andrei1058.bedwars.api.arena;

/** Stand-in for a BedWars1058 arena: only its group. */
public class Arena {
    private final String group;

    public Arena(String group) {
        this.group = group;
    }
    public String getGroup() {
        return group;
    }
}
