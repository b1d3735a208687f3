// Stand-in of Bukkit's ItemMeta: an item's display name and lore.
package org.bukkit.inventory.meta;

import java.util.List;

public class ItemMeta{
	private String _displayName;
	private List<String> _lore;
	
	public String getDisplayName(){
		return _displayName;
	}
	
	public void setDisplayName(String name){
		_displayName = name;
	}
	
	public List<String> getLore(){
		return _lore;
	}
	
	public void setLore(List<String> lore){
		_lore = lore;
	}
}
