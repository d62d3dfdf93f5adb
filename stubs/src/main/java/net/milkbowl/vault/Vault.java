// Stand-in for the Vault plugin with an economy provider that keeps balances in memory.
package net.milkbowl.vault;

import java.util.HashMap;
import java.util.Map;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.plugin.java.JavaPlugin;

public class Vault extends JavaPlugin implements Economy {
	private final Map<String, Double> balances = new HashMap<>();

	public double getBalance(String playerName) { return balances.getOrDefault(playerName, 0.0); }
	public void withdrawPlayer(String playerName, double amount) { balances.put(playerName, getBalance(playerName) - amount); }
	public void depositPlayer(String playerName, double amount) { balances.put(playerName, getBalance(playerName) + amount); }
}
