package wtf.temmie.XYZLottery.utils;

import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;

/**
 * A chest menu of options. One menu is shared by every player who opens it: clicks in its
 * inventories are cancelled, and a click on an option goes to its handler.
 */
public class IconMenu implements Listener{
	private String _name; //Title of the menu's inventories
	private int _size; //Number of slots
	private OptionClickEventHandler _handler; //Handler of option clicks
	private Plugin _plugin; //Plugin the menu belongs to
	private ItemStack[] _options; //Option icons by slot
	
	public IconMenu(String name, int size, OptionClickEventHandler handler, Plugin plugin){
		_name = name;
		_size = size;
		_handler = handler;
		_plugin = plugin;
		_options = new ItemStack[size];
		Bukkit.getPluginManager().registerEvents(this, plugin); //Listen for clicks in the menu
	}
	
	/**
	 * Puts an option at position, replacing what stood there.
	 */
	public IconMenu setOption(int position, ItemStack icon, String name, String... info){
		ItemMeta meta = icon.getItemMeta();
		meta.setDisplayName(name);
		meta.setLore(Arrays.asList(info));
		icon.setItemMeta(meta);
		_options[position] = icon;
		return this;
	}
	
	public void open(Player player){
		Inventory inventory = Bukkit.createInventory(player, _size, _name);
		inventory.setContents(_options);
		player.openInventory(inventory);
	}
	
	@EventHandler
	public void onInventoryClick(InventoryClickEvent event){
		if(!event.getInventory().getTitle().equals(_name)) return; //Not this menu
		event.setCancelled(true); //No item can be taken out of the menu
		int slot = event.getRawSlot();
		if(slot < 0 || slot >= _size || _options[slot] == null) return; //Empty slot or the player's own inventory
		final Player player = (Player) event.getWhoClicked();
		OptionClickEvent optionEvent = new OptionClickEvent(player, slot);
		_handler.onOptionClick(optionEvent);
		if(optionEvent._willClose){
			//A change of view during a click has to wait a tick
			Bukkit.getScheduler().scheduleSyncDelayedTask(_plugin, new Runnable(){
				public void run(){
					player.closeInventory();
				}
			}, 1);
		}
		if(optionEvent._willDestroy){
			HandlerList.unregisterAll(this);
			_handler = null;
			_plugin = null;
			_options = null;
		}
	}
	
	public interface OptionClickEventHandler{
		void onOptionClick(OptionClickEvent event);
	}
	
	public static class OptionClickEvent{
		private Player _player; //Player who clicked
		private int _position; //Slot clicked
		private boolean _willClose; //Close the player's menu after the click
		private boolean _willDestroy; //Drop the menu after the click
		
		public OptionClickEvent(Player player, int position){
			_player = player;
			_position = position;
		}
		
		public Player getPlayer(){
			return _player;
		}
		
		public int getPosition(){
			return _position;
		}
		
		public void setWillClose(boolean willClose){
			_willClose = willClose;
		}
		
		public void setWillDestroy(boolean willDestroy){
			_willDestroy = willDestroy;
		}
	}
}
