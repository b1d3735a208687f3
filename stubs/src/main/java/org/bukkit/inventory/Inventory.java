// Stand-in of Bukkit's Inventory: a titled row of item slots.
package org.bukkit.inventory;

public class Inventory{
	private ItemStack[] _items;
	private String _title;
	
	public Inventory(int size, String title){
		_items = new ItemStack[size];
		_title = title;
	}
	
	public int getSize(){
		return _items.length;
	}
	
	public String getTitle(){
		return _title;
	}
	
	public ItemStack getItem(int index){
		return _items[index];
	}
	
	public void setContents(ItemStack[] items){
		_items = items.clone();
	}
}
