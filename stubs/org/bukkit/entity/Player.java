// Stand-in for the Bukkit API, which no registry here serves: only what the plug-in calls.
package org.bukkit.entity;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Consumer;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.potion.PotionEffect;

/** A logged-in player; what the server does to it is told to the console. */
public class Player implements Entity, CommandSender {
    private final String name;
    private final Set<String> permissions = new HashSet<>();
    private final Set<Player> hidden = new HashSet<>();
    private final Consumer<String> console;
    private Location location;

    public Player(String name, Location location, Iterable<String> permissions, Consumer<String> console) {
        this.name = name;
        this.location = location;
        this.console = console;
        permissions.forEach(p -> this.permissions.add(p.toLowerCase()));
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean hasPermission(String permission) {
        return permissions.contains(permission.toLowerCase());
    }

    @Override
    public void sendMessage(String message) {
        console.accept("[" + name + "] " + message);
    }

    public Location getLocation() {
        return location;
    }

    /** Walks the player to a place, as the server does for a move that goes through. */
    public void moveTo(Location to) {
        location = to;
    }

    public boolean teleport(Location to) {
        location = to;
        console.accept(name + " is teleported to " + to);
        return true;
    }

    public boolean addPotionEffect(PotionEffect effect) {
        console.accept(name + " gets " + effect);
        return true;
    }

    public boolean canSee(Player other) {
        return !hidden.contains(other);
    }

    public void hidePlayer(Player other) {
        if (hidden.add(other)) {
            console.accept(other.name + " is hidden from " + name);
        }
    }

    public void showPlayer(Player other) {
        if (hidden.remove(other)) {
            console.accept(other.name + " is shown to " + name);
        }
    }
}
