// Stand-in for the Vault plug-in, which no registry here serves: only what the game calls.
package net.milkbowl.vault.economy;

public interface Economy {
    boolean hasAccount(String playerName);

    boolean createPlayerAccount(String playerName);

    /** Pays into the bank of that name. */
    void bankDeposit(String bankName, double amount);
}
