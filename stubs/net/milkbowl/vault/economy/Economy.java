// Stand-in for the Vault plug-in, which no registry here serves: only what the game calls.
package net.milkbowl.vault.economy;

public interface Economy {
    boolean hasAccount(String playerName);

    boolean createPlayerAccount(String playerName);

    /** Pays into the player's account. */
    void depositPlayer(String playerName, double amount);
}
