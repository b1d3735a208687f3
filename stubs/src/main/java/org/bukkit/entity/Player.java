// Stand-in of Bukkit's Player: an online player who gets messages and opens menus, printed to the console.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

public class Player extends OfflinePlayer implements CommandSender, InventoryHolder{
	private boolean _op; //Ops have every permission, others none
	private Inventory _open; //The menu this player has open
	
	/**
	 * The UUID comes from the name, as an offline-mode server derives it.
	 */
	public Player(String name){
		super(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
	}
	
	public void setOp(boolean op){
		_op = op;
	}
	
	@Override
	public boolean hasPermission(String name){
		return _op;
	}
	
	@Override
	public void sendMessage(String message){
		Bukkit.getServer().print("[" + getName() + "] " + message);
	}
	
	public void openInventory(Inventory inventory){
		_open = inventory;
		sendMessage("opens menu: " + inventory.getTitle());
		for(int i = 0; i < inventory.getSize(); i++){
			ItemStack item = inventory.getItem(i);
			if(item != null) sendMessage("  slot " + i + " " + item.getType() + ": " + item.getItemMeta().getDisplayName() + " " + item.getItemMeta().getLore());
		}
	}
	
	public Inventory getOpenInventory(){
		return _open;
	}
	
	public void closeInventory(){
		if(_open != null) sendMessage("closes menu: " + _open.getTitle());
		_open = null;
	}
}
