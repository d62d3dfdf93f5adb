// Stand-in for Vault's Economy service (no registry serves Vault): balances by player name.
package net.milkbowl.vault.economy;

public interface Economy {
	double getBalance(String playerName);
	void withdrawPlayer(String playerName, double amount);
	void depositPlayer(String playerName, double amount);
}
