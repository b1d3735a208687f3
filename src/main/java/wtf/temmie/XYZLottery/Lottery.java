package wtf.temmie.XYZLottery;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

import wtf.temmie.XYZLottery.commands.LotteryCommand;
import wtf.temmie.XYZLottery.utils.IconMenu;

/**
 * Plugin entry point. It holds the round's ticket counts keyed by player UUID and exposes a static
 * instance so the command class and menu handlers can reach them.
 */
public class Lottery extends JavaPlugin{
	public Logger _log; 
	
	/**
	 * Assigned in the constructor, so getInstance returns this object as soon as the server has
	 * constructed the plugin.
	 */
	private static Lottery _lottery; //Lottery plugin instance 
	
	/**
	 * Value is the number of tickets the player holds this round. The draw clears it, and
	 * onDisable writes it to entries.csv.
	 */
	private HashMap<UUID, Integer> _entries; //Player entries into the lottery
	private Economy _econ; //Economy plugin access via Vault
	public int taskId;
	
	/**
	 * The draw task sets this, and the per-second task clears it on its next tick, restarting the
	 * countdown.
	 */
	boolean drawn = false; //Has the lottery winner been drawn?
	
	public int secondsPassed; //Seconds passed since last drawing
	
	public IconMenu singleEntry; //Single entry menu
	public IconMenu multiEntry; //Multi entry menu
	public IconMenu noEntries; //No entries menu
	
	public Lottery(){
		_lottery = this; //Set instance to this
		_entries = new HashMap<UUID, Integer>(); //Create new HashMap to store entries into
	}
	
	/**
	 * The config must be loaded before setupMenues and setupDrawing, because both read ticketPrice
	 * and jackpotInterval.
	 */
	public void onEnable(){
		_log = getLogger(); //Get the logger of this plugin
		createConfig(); //Create and load the config
		reloadConfig(); //Set up the config
		
		//Check if the entries save file is present
		if(new File(this.getDataFolder(), "entries.csv").exists()){
			//Create new BufferedReader to READ the entries
			try(BufferedReader reader = new BufferedReader(new FileReader(new File(this.getDataFolder(), "entries.csv")))){
				String line = "";
				//HashMap is saved as UUID:Entries aka UUID;Entries in the save file
				while((line = reader.readLine()) != null){
					// Each line is "<uuid>;<count>", the same format onDisable writes.
					_entries.put(UUID.fromString(line.split(";")[0]), Integer.parseInt(line.split(";")[1]));
				}
			}catch (FileNotFoundException e){
				e.printStackTrace();
			}catch (IOException e){
				e.printStackTrace();
			}
		}

		//Try to setup economy
		if(!setupEconomy()){
			// Ticket purchases and payouts both go through Vault, so the plugin turns itself off
			// without an economy provider.
			_log.log(Level.SEVERE, "No economy plugin or Vault installed!");
			Bukkit.getPluginManager().disablePlugin(this);
			return; //A disabled plugin registers no menus, command or tasks
		}
		
		setupMenues(); //Setup menues
		
		getCommand("lottery").setExecutor(new LotteryCommand()); //Register the /lottery command
		setupDrawing(); //Call method to setup other drawing features
	}
	
	public void onDisable(){
		//Save entries to file
		try{
			//Open stream to new file
			FileWriter writer = new FileWriter(new File(this.getDataFolder(), "entries.csv"));
			// The file is rewritten from scratch. An empty map leaves an empty file, so the next
			// start begins with no entries.
			for (Map.Entry<UUID, Integer> entry : _entries.entrySet()){
				//People who have entered the lottery should be saved to file as UUID;Entries
				writer.write(entry.getKey().toString() + ";" + entry.getValue().toString() + "\r\n");
			}
			writer.close(); //Close stream to save file
		}catch (IOException e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Schedules two synchronous tasks: the draw every jackpotInterval hours, and a one-second
	 * counter used for announcements and /lottery time.
	 */
	private void setupDrawing(){
		secondsPassed = 0; //Reset the seconds counter
		//Create repeating task that draws a winner every jackpotInterval hours - 60 minutes * 60 seconds * 20 ticks * jackpotInterval
		Bukkit.getScheduler().scheduleSyncRepeatingTask(this, new Runnable(){
			public void run(){
				// Raised first so the counter task resets secondsPassed right after this draw.
				drawn = true;
				//Draw winning player
				UUID winner = null;
				
				//Create ArrayList containing all players to draw from
				ArrayList<UUID> winnerList = new ArrayList<UUID>();
				//Each entry should have a chance to be drawn so
				//5 entries = 5 possible tickets to draw the winner from
				//So have a list of players who entered multiple times
				for (Map.Entry<UUID, Integer> entry : getEntries().entrySet()){
					// One list slot per ticket makes the odds proportional: with 3 of 5 tickets, a
					// player wins 60% of the time.
					for(int i=0; i < entry.getValue(); i++){
						winnerList.add(entry.getKey());
					}
				}
				
				// winnerList already holds its own copies of the UUIDs, so clearing here does not
				// affect the draw below.
				_entries.clear(); //Clear the entries so that they can buy another ticket if they lost
				
				//If at least one ticket is in the arraylist...
				if(winnerList.size() >= 1){
					Random rnd = new Random();
					//Draw a winner!
					winner = winnerList.get(rnd.nextInt(winnerList.size()));
					OfflinePlayer p = getServer().getOfflinePlayer(winner);
					// The pot grows with every ticket. For example, minimumJackpot 1000 and
					// ticketPrice 50 with 8 tickets gives 1000 + 400 = 1400.
					double amount = getConfig().getDouble("minimumJackpot") + (getConfig().getDouble("ticketPrice") * winnerList.size());
					// Paid through OfflinePlayer, so the winner receives the money even when not
					// online.
					getEconomy().depositPlayer(p, amount);
					getServer().broadcastMessage(ChatColor.GRAY + "[" + ChatColor.AQUA + ChatColor.BOLD + "Jack" + ChatColor.GOLD + ChatColor.BOLD + "pot" + ChatColor.GRAY + "] " + ChatColor.GREEN + p.getName() + " has won $" + amount + " in the lottery!");
				}else{
					getServer().broadcastMessage(ChatColor.GRAY + "[" + ChatColor.AQUA + ChatColor.BOLD + "Jack" + ChatColor.GOLD + ChatColor.BOLD + "pot" + ChatColor.GRAY + "] " + ChatColor.RED + "No one has entered the lottery, so there's no winner!");
				}
			}
		}, hourToLong(getConfig().getInt("jackpotInterval")), hourToLong(getConfig().getInt("jackpotInterval")));
		//Count the seconds since the last drawing and announce the hours left every full hour
		Bukkit.getScheduler().scheduleSyncRepeatingTask(this, new Runnable(){
			@Override
			public void run(){
				// Runs every 20 ticks, which is one second at the normal tick rate.
				if(!drawn){
					secondsPassed += 1;
					// Announces only on whole hours. With an interval of 6, 7200 seconds gives "4
					// hours left". A result of 0 is skipped because the draw falls on that moment.
					if(secondsPassed % 3600 == 0){
						int hours = secondsPassed/3600;
						int interval = getConfig().getInt("jackpotInterval");
						
						int output = interval - hours;
						if(output != 0) getServer().broadcastMessage(ChatColor.GRAY + "[" + ChatColor.AQUA + ChatColor.BOLD + "Jack" + ChatColor.GOLD + ChatColor.BOLD + "pot" + ChatColor.GRAY + "] " + ChatColor.WHITE + output + ChatColor.GOLD + (output == 1 ? " hour" : " hours") + " left until the next drawing!");
					}
				}else{
					secondsPassed = 0;
					drawn = false;
				}
			}
		}, 20L, 20L);
	}
	
	/**
	 * Converts hours to ticks at 20 per second: 1 hour is 72000 ticks. The product is an int, so
	 * it holds only for hour up to 29826.
	 */
	public long hourToLong(int hour){
		return hour * 60 * 60 * 20;
	}
		
	/**
	* Create the config.yml file if it is missing
	*/
	private void createConfig(){
		// saveDefaultConfig copies the bundled config.yml and leaves an existing file untouched.
		try{
			if (!getDataFolder().exists()){
				getDataFolder().mkdirs();
			}
			File file = new File(getDataFolder(), "config.yml");
			if(!file.exists()){
				getLogger().info("Config.yml not found, creating!");
				saveDefaultConfig();
			}else{
				getLogger().info("Config.yml found, loading!");
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	
	public static Lottery getInstance(){
		return _lottery;
	}
	
	public HashMap<UUID, Integer> getEntries(){
		return _entries;
	}
	
	public Economy getEconomy(){
		return _econ;
	}
	
	/**
	* Setup economy support via Vault
	* @return status of economy support
	*/
	private boolean setupEconomy(){
		// Both Vault and a registered Economy provider are required.
		if(getServer().getPluginManager().getPlugin("Vault") == null) return false;
		RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);
		if(rsp == null) return false;
		_econ = rsp.getProvider();
		return _econ != null;
	}
	
	/**
	 * Builds three shared menus. The command picks one from the player's entry count. The price
	 * shown on each button is fixed when this method runs.
	 */
	public void setupMenues(){
		//Setup menu when player has no entries
		singleEntry = new IconMenu("Buy a " + ChatColor.AQUA + ChatColor.BOLD + "Jack" + ChatColor.GOLD + ChatColor.BOLD + "pot" + ChatColor.RESET +" ticket", 45, new IconMenu.OptionClickEventHandler(){
			@Override
			public void onOptionClick(IconMenu.OptionClickEvent event){
				// posToInv(4, 2) is slot 22, the centre of the 45-slot (5 × 9) menu.
				if(event.getPosition() == posToInv(4, 2)){
					if(Lottery.getInstance().getEconomy().has(event.getPlayer(), Lottery.getInstance().getConfig().getDouble("ticketPrice"))){
						Lottery.getInstance().getEconomy().withdrawPlayer(event.getPlayer(), Lottery.getInstance().getConfig().getDouble("ticketPrice"));
						// The command opens this menu only for players without a map entry, so
						// their count starts at 1.
						Lottery.getInstance().getEntries().put(event.getPlayer().getUniqueId(), 1);
						event.getPlayer().sendMessage(getPrefix() + ChatColor.GREEN + "Successfully entered the lottery!");
					}else{
						event.getPlayer().sendMessage(getPrefix() + ChatColor.RED + "Not enough money to buy a ticket!");
					}
					event.setWillClose(true);
					// Closing without destroying keeps the shared menu usable for later players.
					event.setWillDestroy(false);
				}
			}
		}, Lottery.getInstance())
		.setOption(posToInv(4, 2), 
				new ItemStack(Material.GOLD_BLOCK),
				"" + ChatColor.AQUA + ChatColor.BOLD + "Draw a ticket for $" + Lottery.getInstance().getConfig().getDouble("ticketPrice") + "!", 
				ChatColor.GRAY + "A ticket does not guarantee to win!");
		
		//Setup menu for when a player has no entries left
		noEntries = new IconMenu(""  + ChatColor.AQUA + ChatColor.BOLD + "Jack" + ChatColor.GOLD + ChatColor.BOLD + "pot", 45, new IconMenu.OptionClickEventHandler(){
			@Override
			public void onOptionClick(IconMenu.OptionClickEvent event){
				if(event.getPosition() == posToInv(4, 2)){
					event.getPlayer().sendMessage(getPrefix() + ChatColor.RED + "You have no entries left! Please wait for the next draw!");
					event.setWillClose(true);
					event.setWillDestroy(false);
				}
			}
		}, Lottery.getInstance())
		.setOption(posToInv(4, 2), 
				new ItemStack(Material.GOLD_BLOCK),
				"" + ChatColor.AQUA + ChatColor.BOLD + "Draw a ticket for $" + Lottery.getInstance().getConfig().getDouble("ticketPrice") + "!", 
				ChatColor.GRAY + "A ticket does not guarantee to win!",
				"",
				ChatColor.RED + "No entries left!");
		
		//Setup menu for when a player has multiple entries left
		multiEntry = new IconMenu("Buy another " + ChatColor.AQUA + ChatColor.BOLD + "Jack" + ChatColor.GOLD + ChatColor.BOLD + "pot" + ChatColor.RESET +" ticket", 45, new IconMenu.OptionClickEventHandler(){
			@Override
			public void onOptionClick(IconMenu.OptionClickEvent event){
				if(event.getPosition() == posToInv(4, 2)){
					if(Lottery.getInstance().getEconomy().has(event.getPlayer(), Lottery.getInstance().getConfig().getDouble("ticketPrice"))){
						Lottery.getInstance().getEconomy().withdrawPlayer(event.getPlayer(), Lottery.getInstance().getConfig().getDouble("ticketPrice"));
						// The command opens this menu only for players already in the map, but the
						// draw may have cleared it since. This adds one ticket to their count.
						Lottery.getInstance().getEntries().put(event.getPlayer().getUniqueId(), Lottery.getInstance().getEntries().getOrDefault(event.getPlayer().getUniqueId(), 0) + 1);
						event.getPlayer().sendMessage(getPrefix() + ChatColor.GREEN + "Entered the lottery another time!");
					}else{
						event.getPlayer().sendMessage(getPrefix() + ChatColor.RED + "Not enough money to buy a ticket!");
					}
					event.setWillClose(true);
					event.setWillDestroy(false);
				}
			}
		}, Lottery.getInstance())
		.setOption(posToInv(4, 2), 
				new ItemStack(Material.GOLD_BLOCK),
				"" + ChatColor.AQUA + ChatColor.BOLD + "Draw a ticket for $" + Lottery.getInstance().getConfig().getDouble("ticketPrice") + "!", 
				ChatColor.GRAY + "A ticket does not guarantee to win!",
				"",
				ChatColor.GREEN + "%left%");
	}
	
	/**
	* Converts a position in an icon menu to its inventory slot number
	*
	* @param x X position of the item
	* @param y Y position of the item
	* @return The slot number
	*/
	private int posToInv(int x, int y){
		// Rows are 9 slots wide, so (4, 2) gives 2 * 9 + 4 = 22.
		return (y * 9) + x;
	}
	
	/**
	* Generates the plugin prefix for in-game messages
	* @return in-game message prefix
	*/
	public String getPrefix(){
		return ChatColor.GRAY + "[" + ChatColor.AQUA + ChatColor.BOLD + "Jack" + ChatColor.GOLD + ChatColor.BOLD + "pot" + ChatColor.GRAY + "] ";
	}
}
