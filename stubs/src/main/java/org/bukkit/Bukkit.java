// Stand-in of Bukkit's Bukkit: static access to the one running Server.
package org.bukkit;

import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit{
	private static Server _server; //The running server
	
	public static Server getServer(){
		return _server;
	}
	
	/**
	 * This stub replaces the server on each call, unlike Bukkit, which refuses to set the server a
	 * second time.
	 */
	public static void setServer(Server server){
		_server = server;
	}
	
	public static PluginManager getPluginManager(){
		return _server.getPluginManager();
	}
	
	public static BukkitScheduler getScheduler(){
		return _server.getScheduler();
	}
	
	public static OfflinePlayer getOfflinePlayer(UUID id){
		return _server.getOfflinePlayer(id);
	}
	
	public static Player getPlayer(String name){
		return _server.getPlayer(name);
	}
	
	/**
	 * The owner is ignored and the size is not checked here, unlike Bukkit, which needs a chest
	 * size that is a multiple of 9.
	 */
	public static Inventory createInventory(InventoryHolder owner, int size, String title){
		return new Inventory(size, title);
	}
}
