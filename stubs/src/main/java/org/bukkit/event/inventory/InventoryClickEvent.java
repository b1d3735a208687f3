// Stand-in of Bukkit's InventoryClickEvent: a player clicks a slot of the inventory that is open.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;

public class InventoryClickEvent extends Event{
	private Player _player;
	private Inventory _inventory;
	private int _rawSlot; //Slot number; past the inventory's size it is the player's own inventory
	private boolean _cancelled;
	
	public InventoryClickEvent(Player player, Inventory inventory, int rawSlot){
		_player = player;
		_inventory = inventory;
		_rawSlot = rawSlot;
	}
	
	public Player getWhoClicked(){
		return _player;
	}
	
	public Inventory getInventory(){
		return _inventory;
	}
	
	public int getRawSlot(){
		return _rawSlot;
	}
	
	public void setCancelled(boolean cancel){
		_cancelled = cancel;
	}
}
