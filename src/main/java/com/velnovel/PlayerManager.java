/*
 * Holds the round state that every command and listener shares: the joined players, the initial
 * zombie, everyone turned into a zombie so far, and whether a round runs. The lists are returned
 * directly, so callers add to, remove from and clear them in place and see each other's changes.
 */
package com.velnovel;

import java.util.ArrayList;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class PlayerManager {

    private boolean gameRunning = false;
    private ArrayList<Player> players = new ArrayList<Player>();
    private Player zombie;
    private ArrayList<Player> zombies = new ArrayList<Player>();
    private ZombieMinigame plugin;

    public PlayerManager(ZombieMinigame pl) {
        this.plugin = pl;
    }

    public boolean isGameRunning() {
        return gameRunning;
    }

    public void setGameRunning(boolean gameRunning) {
        plugin.getLogger().info("ZombieGame has been started");
        this.gameRunning = gameRunning;
    }

    public ArrayList<Player> getPlayers() {
        return players;
    }

    public void setPlayers(ArrayList<Player> players) {
        this.players = players;
    }

    public Player getZombie() {
        return zombie;
    }

    /**
     * The initial zombie counts in the zombie list that the win check compares with the player
     * count.
     */
    public void setZombie(Player zombie) {
        this.zombie = zombie;
        this.zombies.add(zombie);
    }

    public boolean isAlreadyJoined(Player p) {

        // Linear scan using Player.equals, giving the same result as players.contains.
        for (int i = 0; i != this.players.size(); i++) {
            if (p.equals(this.players.get(i))) {
                return true;
            }
        }
        return false;
    }

    public ArrayList<Player> getZombies() {
        return zombies;
    }

    public void setZombies(ArrayList<Player> zombies) {
        this.zombies = zombies;
    }

    public void broadcastIngame(String Message, ChatColor color) {
        for (Player plr : this.players) {
            plr.sendMessage(color + Message);
        }
    }

    /**
     * Leaves the zombie reference and the running flag unchanged.
     */
    public void clear() {
        this.players.clear();
        this.zombies.clear();
    }
}
