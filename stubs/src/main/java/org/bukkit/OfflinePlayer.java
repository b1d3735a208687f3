// Stand-in of Bukkit's OfflinePlayer: a player known by UUID, online or not.
package org.bukkit;

import java.util.UUID;

public class OfflinePlayer{
	private UUID _id;
	private String _name; //Null for a player the server has never seen
	
	public OfflinePlayer(UUID id, String name){
		_id = id;
		_name = name;
	}
	
	public UUID getUniqueId(){
		return _id;
	}
	
	public String getName(){
		return _name;
	}
}
