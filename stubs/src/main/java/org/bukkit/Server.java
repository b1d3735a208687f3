// Stand-in of Bukkit's Server: the players it knows, its plug-ins, services and scheduler, and the console it prints to.
package org.bukkit;

import java.io.PrintStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.scheduler.BukkitScheduler;

public class Server{
	private PluginManager _pluginManager = new PluginManager();
	private ServicesManager _servicesManager = new ServicesManager();
	private BukkitScheduler _scheduler = new BukkitScheduler();
	private Map<UUID, Player> _players = new HashMap<UUID, Player>(); //Every player who has joined
	private Set<Player> _online = new HashSet<Player>(); //Players online now
	private PrintStream _out; //The console
	
	public Server(PrintStream out){
		_out = out;
	}
	
	public PluginManager getPluginManager(){
		return _pluginManager;
	}
	
	public ServicesManager getServicesManager(){
		return _servicesManager;
	}
	
	public BukkitScheduler getScheduler(){
		return _scheduler;
	}
	
	public OfflinePlayer getOfflinePlayer(UUID id){
		OfflinePlayer player = _players.get(id);
		return player != null ? player : new OfflinePlayer(id, null); //Never joined, so no name is known
	}
	
	public Player getPlayer(String name){
		for(Player player : _online){
			if(player.getName().equalsIgnoreCase(name)) return player;
		}
		return null;
	}
	
	public void broadcastMessage(String message){
		print("[broadcast] " + message);
	}
	
	/**
	 * Stand-in only: prints a line to the console without its colour codes.
	 */
	public void print(String line){
		_out.println(ChatColor.stripColor(line));
	}
	
	/**
	 * Stand-in only: the named player comes online, with every permission when op.
	 */
	public void join(String name, boolean op){
		Player player = new Player(name);
		if(_players.containsKey(player.getUniqueId())) player = _players.get(player.getUniqueId());
		_players.put(player.getUniqueId(), player);
		player.setOp(op);
		_online.add(player);
	}
	
	/**
	 * Stand-in only: the player goes offline and stays known to getOfflinePlayer.
	 */
	public void leave(Player player){
		player.closeInventory();
		_online.remove(player);
	}
}
