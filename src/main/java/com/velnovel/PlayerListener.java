/*
 * Enforces the round's rules through Bukkit events. Player-on-player hits by joined players are
 * cancelled, and the initial zombie's hits turn victims into disguised zombies. Moves outside the
 * configured arena rectangle are blocked, and players who quit are removed, with the zombie
 * replaced or the round ended as needed. When every joined player is a zombie, the initial zombie
 * gains 10 points in score.yml, the file ShopCommand spends from, and with Vault economy enabled
 * also a money reward. Joins only warn admins when the arena corners are missing.
 */
package com.velnovel;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Random;
import java.util.logging.Level;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;

import pgDev.bukkit.DisguiseCraft.api.DisguiseCraftAPI;
import pgDev.bukkit.DisguiseCraft.disguise.Disguise;
import pgDev.bukkit.DisguiseCraft.disguise.DisguiseType;

public class PlayerListener implements Listener {

    private ZombieMinigame plugin;
    private PlayerManager pm;
    private DisguiseCraftAPI dcAPI;
    /**
     * Cached score.yml contents keyed by score.<player name>, null until first loaded.
     */
    private FileConfiguration cfg;
    private File cfgf;

    /**
     * Block X and Z bounds of the arena, read once at construction. They are not reordered, so the
     * first corner needs the smaller X and Z.
     */
    private int x2;
    private int x1;
    private int z1;
    private int z2;

    public PlayerListener(ZombieMinigame pl, PlayerManager manager, DisguiseCraftAPI api) {
        this.plugin = pl;
        this.pm = manager;
        this.dcAPI = api;

        // If either corner is missing, all four bounds stay 0, so onPlayerMove treats every block
        // column except x=0, z=0 as outside.
        if (this.plugin.getConfig().isVector("Settings.rectangle.first")
                && this.plugin.getConfig().isVector("Settings.rectangle.second")) {

            // getBlockX floors the coordinate, so a corner at x=10.7 gives the bound 10.
            this.x1 = plugin.getConfig().getVector("Settings.rectangle.first").getBlockX();
            this.x2 = plugin.getConfig().getVector("Settings.rectangle.second").getBlockX();

            this.z1 = plugin.getConfig().getVector("Settings.rectangle.first").getBlockZ();
            this.z2 = plugin.getConfig().getVector("Settings.rectangle.second").getBlockZ();

        } else {
            this.plugin.getLogger().severe("Please setup ZombieMinigame using /zadmin");
        }

    }

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent e) {

        // Player left the game
        if (pm.isAlreadyJoined(e.getPlayer())) {

            // Removing the player first means the size check below counts only those still in the
            // round.
            pm.getPlayers().remove(e.getPlayer());

            // A tagged leaver is taken out of the zombies too, so the round's end still needs every
            // remaining player tagged. Reshuffles when the leaver was the initial zombie, the only
            // one who can tag. If others were already tagged, the round goes on with them.
            if (pm.getZombies().remove(e.getPlayer()) && e.getPlayer().equals(pm.getZombie())) {
                pm.broadcastIngame("The Zombie quit! Reshuffling", ChatColor.RED);

                // Choose a new Zombie from the tagged players, or from all remaining players if none
                // was tagged, so someone is still left to tag.
                Random r = new Random();
                List<Player> from = pm.getZombies().isEmpty() ? pm.getPlayers() : pm.getZombies();
                Player p = from.get(r.nextInt(from.size()));
                // setZombie adds it back, so it is listed once.
                pm.getZombies().remove(p);

                Disguise zombie = new Disguise(dcAPI.newEntityID(), DisguiseType.Zombie);
                dcAPI.disguisePlayer(p, zombie);
                pm.setZombie(p);
                pm.broadcastIngame("The new Zombie is " + p.getName(), ChatColor.GOLD);
                PlayerPerks pp = new PlayerPerks(plugin, pm);
                // Shows the new zombie to everyone again, ending any invisibility it had as a
                // survivor.
                pp.disablePerk(p);
                p.sendMessage("You are now the Zombie! Your perks have been disabled!");
                
            }

            // One or fewer players left ends a running round; a lobby just keeps the others. Anyone
            // still disguised is undisguised and, with the economy enabled, paid
            // Rewards.vault.money.lastplayer.amount.
            if (pm.isGameRunning() && pm.getPlayers().size() <= 1) {
                // The flag is cleared before the loop, so later events for the remaining player
                // are no longer handled as part of a round.
                pm.setGameRunning(false);

                for (int i = 0; i != pm.getPlayers().size(); i++) {
                    pm.getPlayers().get(i).sendMessage(ChatColor.RED + e.getPlayer().getName()
                            + " disconnected ! The Game is over :(");

                    // Only disguised players, that is zombies, are undisguised and paid.
                    if (dcAPI.isDisguised(pm.getPlayers().get(i))) {
                        dcAPI.undisguisePlayer(pm.getPlayers().get(i));
                        if (plugin.useEconomy && plugin.econ != null
                                && plugin.getConfig().getBoolean("Rewards.vault.money.enabled")) {
                            int amount = plugin.getConfig().getInt("Rewards.vault.money.lastplayer.amount");
                            String currency = plugin.getConfig().getString("Rewards.vault.money.currency");
                            pm.getPlayers()
                                    .get(i)
                                    .sendMessage(
                                            ChatColor.GOLD + "For not quitting you get a Reward! You get " + amount
                                                    + currency + "!");
                            // Vault accounts are keyed by player name and created on demand so the
                            // deposit has a target.
                            if (!plugin.econ.hasAccount(pm.getPlayers().get(i).getName())) {
                                plugin.econ.createPlayerAccount(pm.getPlayers().get(i).getName());
                            }
                            plugin.econ.depositPlayer(pm.getPlayers().get(i).getName(), amount);
                        }
                    }
                }

                // Every remaining player is made visible to all online players again.
                for (Player pla : pm.getPlayers()) {
                    PlayerPerks pp = new PlayerPerks(plugin, pm);
                    pp.disablePerk(pla);
                }
                // Empties both lists so the next /zs starts a fresh lobby.
                pm.clear();
                // The leaver may still be hidden from others by a perk, so showing them again
                // undoes that for their next session.
                for (Player plr : plugin.getServer().getOnlinePlayers()) {
                    if (plr != null) {
                        if (!plr.canSee(e.getPlayer())) {
                            plr.showPlayer(e.getPlayer());
                        }
                    }
                }
            }

        }

    }

    @EventHandler
    public void onEntityDamage(EntityDamageEvent e) {
        // Only damage from a player to a player matters here; all other damage is left untouched.
        if (!(e instanceof EntityDamageByEntityEvent)) {
            return;
        }
        EntityDamageByEntityEvent event = (EntityDamageByEntityEvent) e;
        if (!(event.getDamager() instanceof Player)) {
            return;
        }
        Player player = (Player) event.getDamager();
        if (!(event.getEntity() instanceof Player)) {
            return;
        }

        // Damage from a joined player to another player is cancelled at the end whether or not a
        // round runs.
        if (pm.isAlreadyJoined(player)) {
            if (pm.isGameRunning()) {

                Player vic = (Player) e.getEntity();
                // Only the initial zombie from pm.getZombie() can tag, and only joined players who
                // are no zombie yet. Other hits are only cancelled, below.
                if (pm.getZombie().equals(player) && pm.isAlreadyJoined(vic) && !pm.getZombies().contains(vic)) {
                    dcAPI.disguisePlayer(vic, new Disguise(dcAPI.newEntityID(), DisguiseType.Zombie));
                    vic.sendMessage("You are a Zombie now!");
                    pm.getZombies().add(vic);

                    e.setCancelled(true);
                    player.sendMessage(ChatColor.GREEN + "You turned " + vic.getName() + " into a Zombie !");

                    // The round ends when the zombie list is as long as the player list; with 5
                    // players, the initial zombie plus 4 tagged makes 5 = 5.
                    if (pm.getPlayers().size() == pm.getZombies().size()) {

                        for (int i = 0; i != pm.getZombies().size(); i++) {
                            dcAPI.undisguisePlayer(pm.getZombies().get(i));
                        }
                        // Reads score.yml afresh, since the shop may have spent points.
                        reloadcfg();

                        // A first win stores 10; later wins add 10 to the stored total, e.g. 30
                        // becomes 40.
                        if (cfg.isSet("score." + pm.getZombie().getName())) {

                            int old = cfg.getInt("score." + pm.getZombie().getName());

                            old = old + 10;

                            cfg.set("score." + pm.getZombie().getName(), old);
                            saveCustomConfig();
                        } else {

                            cfg.set("score." + pm.getZombie().getName(), 10);
                            saveCustomConfig();
                        }

                        // The lists are cleared before the broadcast, but pm.getZombie() is still
                        // set, so the winner's name and reward lookups below still work.
                        pm.getZombies().clear();
                        pm.getPlayers().clear();

                        plugin.getServer().broadcastMessage(
                                ChatColor.GOLD + pm.getZombie().getName() + " turned all Players into Zombies");
                        if (plugin.useEconomy && plugin.econ != null
                                && plugin.getConfig().getBoolean("Rewards.vault.money.enabled")) {
                            // The winner's reward comes from Rewards.vault.money.winner.amount,
                            // shown with the configured currency text.
                            int amount = plugin.getConfig().getInt("Rewards.vault.money.winner.amount");
                            String currency = plugin.getConfig().getString("Rewards.vault.money.currency");
                            pm.getZombie().sendMessage(
                                    ChatColor.GOLD + "For not quitting you get a Reward! You get " + amount + currency
                                            + "!");
                            if (!plugin.econ.hasAccount(pm.getZombie().getName())) {
                                plugin.econ.createPlayerAccount(pm.getZombie().getName());
                            }
                            plugin.econ.depositPlayer(pm.getZombie().getName(), amount);
                        }

                        pm.setGameRunning(false);
                    }
                }
            }

            e.setCancelled(true);
        }
    }

    /**
     * Reads score.yml afresh.
     */
    public void reloadcfg() {
        // The file handle is created once; later calls reread the same score.yml.
        if (this.cfgf == null) {
            this.cfgf = new File(plugin.getDataFolder(), "score.yml");
        }
        this.cfg = YamlConfiguration.loadConfiguration(this.cfgf);

        // Look for defaults in the jar
        InputStream defConfigStream = plugin.getResource("score.yml");
        if (defConfigStream != null) {
            YamlConfiguration defConfig = YamlConfiguration.loadConfiguration(defConfigStream);
            cfg.setDefaults(defConfig);
        }
    }

    /**
     * Loads lazily on first use; later calls return the cached copy until reloadcfg runs again.
     */
    public FileConfiguration getCustomConfig() {
        if (this.cfg == null) {
            reloadcfg();
        }
        return this.cfg;
    }

    public void saveCustomConfig() {
        // Nothing is written before a load.
        if (this.cfg == null || this.cfgf == null) {
            return;
        }
        try {
            getCustomConfig().save(this.cfgf);
        } catch (IOException ex) {
            this.plugin.getLogger().log(Level.SEVERE, "Could not save config to " + this.cfgf, ex);
        }
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent e) {
        // Only players with ZombieMinigame.admin are warned; nothing else happens on join.
        if (!plugin.getConfig().isVector("Settings.rectangle.first")
                || !plugin.getConfig().isVector("Settings.rectangle.second")) {
            if (e.getPlayer().hasPermission("ZombieMinigame.admin")) {
                e.getPlayer().sendMessage(
                        "ZombieMinigame isn't set up correctly! Run the ZAdmin Command to set missing values!");
            }
        }

    }

    @EventHandler
    public void onPlayerMove(PlayerMoveEvent e) {
        // Only joined players in a running round are fenced in.
        if (pm.isGameRunning() && pm.getPlayers().contains(e.getPlayer())) {
            int x = e.getTo().getBlockX();
            int z = e.getTo().getBlockZ();

            boolean outside = false;

            // Bounds are inclusive: with x1=0 and x2=50, x=50 is inside and x=51 is outside.
            if (x > this.x2 || x < this.x1) {
                outside = true;
            }

            if (z > this.z2 || z < this.z1) {
                outside = true;
            }
            // A cancelled move keeps the player at the previous position, and moves inside pass
            // false so they go through.
            e.setCancelled(outside);

            if (outside) {
                e.getPlayer().sendMessage("Do not leave the Combat Area");
            }

        }
    }
}
