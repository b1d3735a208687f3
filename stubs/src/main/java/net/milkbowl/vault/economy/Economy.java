// Stand-in of Vault's Economy: the money calls this plug-in makes; the host provides the economy.
package net.milkbowl.vault.economy;

import org.bukkit.OfflinePlayer;

public interface Economy{
	boolean has(OfflinePlayer player, double amount);
	
	void withdrawPlayer(OfflinePlayer player, double amount);
	
	void depositPlayer(OfflinePlayer player, double amount);
}
