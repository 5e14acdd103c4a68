package org.bukkit.event;

/** Stand-in for the Bukkit API's Event base class. */
public abstract class Event {
}
