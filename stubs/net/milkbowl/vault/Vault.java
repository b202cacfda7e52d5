// Stand-in for the Vault plug-in, which no registry here serves: only what the game calls.
package net.milkbowl.vault;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.plugin.java.JavaPlugin;

import net.milkbowl.vault.economy.Economy;

/** Registers an economy that keeps one balance per account name in memory. */
public class Vault extends JavaPlugin {

    @Override
    public void onEnable() {
        Map<String, Double> balances = new HashMap<>();
        getServer().getServicesManager().register(Economy.class, new Economy() {
            @Override
            public boolean hasAccount(String playerName) {
                return balances.containsKey(playerName);
            }

            @Override
            public boolean createPlayerAccount(String playerName) {
                return balances.putIfAbsent(playerName, 0.0) == null;
            }

            @Override
            public void depositPlayer(String playerName, double amount) {
                double balance = balances.merge(playerName, amount, Double::sum);
                getLogger().info(amount + " paid to " + playerName + ", who now has " + balance);
            }
        });
    }
}
