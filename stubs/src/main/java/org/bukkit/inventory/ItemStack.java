// Stand-in of Bukkit's ItemStack: an item of one type with its display name and lore.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack{
	private Material _type;
	private ItemMeta _meta = new ItemMeta();
	
	public ItemStack(Material type){
		_type = type;
	}
	
	public Material getType(){
		return _type;
	}
	
	public ItemMeta getItemMeta(){
		return _meta;
	}
	
	public void setItemMeta(ItemMeta meta){
		_meta = meta;
	}
}
