/*
 * Handles the /lottery command for players only, reading and changing the entry map, config and
 * seconds counter held by the Lottery plugin instance. "time" subtracts the plugin's secondsPassed
 * from the configured interval, and "admin list/add/remove" works directly on the entry map behind
 * the xyzlottery.admin permission. With no arguments it opens one of the plugin's three shared
 * menus, chosen by how many tickets the player holds against the multipleEntries limit.
 */
package wtf.temmie.XYZLottery.commands;

import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

import wtf.temmie.XYZLottery.Lottery;
import wtf.temmie.XYZLottery.utils.IconMenu;

public class LotteryCommand implements CommandExecutor{
	
	IconMenu _menu;
	
	/**
	 * Splits a second count into whole hours, minutes and seconds, e.g. 5025 gives 5025 % 60 = 45
	 * seconds, 5025 / 60 = 83 minutes total, 83 % 60 = 23 minutes and 83 / 60 = 1 hour.
	 */
	private static String timeConversion(int totalSeconds) {
		final int MINUTES_IN_AN_HOUR = 60;
		final int SECONDS_IN_A_MINUTE = 60;
		
		int seconds = totalSeconds % SECONDS_IN_A_MINUTE;
		int totalMinutes = totalSeconds / SECONDS_IN_A_MINUTE;
		int minutes = totalMinutes % MINUTES_IN_AN_HOUR;
		int hours = totalMinutes / MINUTES_IN_AN_HOUR;
		
		return hours + " hours " + minutes + " minutes " + seconds + " seconds";
	}

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args){
        if(!(sender instanceof Player)){
        	sender.sendMessage("[XYZLottery] This command can only be run by a player!");
        	return false;
        }
        
        Player p = (Player) sender;
        
        // A single argument is handled here, so "/lottery admin" with nothing after it gets the
        // help text and a false result.
        if(args.length == 1){
        	if(args[0].equalsIgnoreCase("time")){
        		// The interval is in hours and secondsPassed counts up once per second, e.g. an
        		// interval of 2 with 600 seconds passed leaves 7200 - 600 = 6600, shown as 1 hours
        		// 50 minutes 0 seconds.
        		int timeLeft = (Lottery.getInstance().getConfig().getInt("jackpotInterval") * 60 * 60) - Lottery.getInstance().secondsPassed;
        		p.sendMessage(getPrefix() + ChatColor.GOLD + "Time until the next drawing: " + timeConversion(timeLeft));
        		return true;
        	}else if(args[0].equalsIgnoreCase("help")){
        		sendHelp(p);
        		return true;
        	}else{
        		sendHelp(p);
        		return false;
        	}
        }else if(args.length >= 1){
        	if(args[0].equalsIgnoreCase("admin")){
        		if(p.hasPermission("xyzlottery.admin")){
    	        	// Only two or three arguments are acted on; any other count drops to the final
    	        	// false without a message.
    	        	if(args.length == 2){
    	        		if(args[1].equalsIgnoreCase("list")){
    	        			p.sendMessage(getPrefix() + ChatColor.GOLD + "These players have entered the lottery:");
    	        			for (Map.Entry<UUID, Integer> entry : Lottery.getInstance().getEntries().entrySet()){
    	        				OfflinePlayer op = Bukkit.getOfflinePlayer(entry.getKey());
    	        				int entries = entry.getValue();
    	        				p.sendMessage(getPrefix() + ChatColor.WHITE + op.getName() + ChatColor.GOLD + ", " + ChatColor.WHITE + entries + ChatColor.GOLD + (entries == 1 ? " entry" : " entries"));
    	        			}
    	        			return true;
    	        		}else{
    	        			sendHelp(p);
    	        		}
    	        	}else if(args.length == 3){
    	        		if(args[1].equalsIgnoreCase("add")){
    	        			// The lookup is by name among online players, so a null result is
    	        			// reported as the player not being online.
    	        			Player target = Bukkit.getPlayer(args[2]);
    	        			if(target != null){
    	        				if(Lottery.getInstance().getEntries().containsKey(target.getUniqueId())){
        	        				// An admin add increments the count without charging money and
        	        				// without checking the multipleEntries limit.
        	        				Lottery.getInstance().getEntries().put(target.getUniqueId(), Lottery.getInstance().getEntries().get(target.getUniqueId()) + 1);
        	        			}else{
        	        				Lottery.getInstance().getEntries().put(target.getUniqueId(), 1);
        	        			}
        	        			p.sendMessage(getPrefix() + ChatColor.GREEN + "Entered " + ChatColor.WHITE + target.getName() + ChatColor.GREEN + " in the jackpot!");
        	        			return true;
    	        			}else{
    	        				p.sendMessage(getPrefix() + ChatColor.RED + "Player is not online!");
    	        			}
    	        		}else if(args[1].equalsIgnoreCase("remove")){
    	        			Player target = Bukkit.getPlayer(args[2]);
    	        			if(target != null){
    	        				if(Lottery.getInstance().getEntries().containsKey(target.getUniqueId())){
        	        				// Removal drops the player's whole ticket count, not a single
        	        				// ticket.
        	        				Lottery.getInstance().getEntries().remove(target.getUniqueId());
        	        				p.sendMessage(getPrefix() + ChatColor.GREEN + "Removed " + ChatColor.WHITE + target.getName() + ChatColor.GREEN + " from the jackpot!");
        	        			}else{
        	        				p.sendMessage(getPrefix() + ChatColor.WHITE + target.getName() + ChatColor.RED + " is not entered in the jackpot!");
        	        			}
        	        			return true;
    	        			}else{
    	        				p.sendMessage(getPrefix() + ChatColor.RED + "Player is not online!");
    	        			}
        	        	}else{
        	        		sendHelp(p);
        	        	}
        			}
        		}else{
	        	   p.sendMessage(getPrefix() + ChatColor.RED + "You don't have permissions to execute this command!");
        		}
        	}
        	// Every admin path that does not return true ends here, and a false result makes
        	// Bukkit show the command's usage text.
        	return false;
        }else{
        	// A player missing from the map gets the single-ticket menu. Otherwise, with
        	// multipleEntries at 3, a count of 1 shows "2 entries left!" in the multi-entry menu,
        	// and a count of 3 opens the no-entries menu.
        	if(Lottery.getInstance().getEntries().containsKey(p.getUniqueId())){
        		String left = "";
        		Lottery.getInstance().getLogger().info("Entered: " + Lottery.getInstance().getEntries().get(p.getUniqueId()) + " Config: " + Lottery.getInstance().getConfig().getInt("multipleEntries"));
        		if(Lottery.getInstance().getEntries().get(p.getUniqueId()) < Lottery.getInstance().getConfig().getInt("multipleEntries")){
        			int entriesLeft = Lottery.getInstance().getConfig().getInt("multipleEntries") - Lottery.getInstance().getEntries().get(p.getUniqueId());
        			left = entriesLeft + " entries left!";
        			// The multi-entry menu is one object shared by all players, so its slot lore
        			// is rewritten with this player's remaining count just before opening. Slot
        			// posToInv(4, 2) is the same slot that menu's click handler checks.
        			Lottery.getInstance().multiEntry.setOption(posToInv(4, 2), 
        					new ItemStack(Material.GOLD_BLOCK),
        					"" + ChatColor.AQUA + ChatColor.BOLD + "Draw a ticket for $" + Lottery.getInstance().getConfig().getDouble("ticketPrice") + "!", 
        					ChatColor.GRAY + "A ticket does not guarantee to win!",
        					"",
        					ChatColor.GREEN + left);
        			Lottery.getInstance().multiEntry.open(p);
        		}else{
        			Lottery.getInstance().noEntries.open(p);
        		}
            }else{
            	Lottery.getInstance().singleEntry.open(p);
            }
	        return true;
        }
	}
	
	public String getPrefix(){
		return ChatColor.GRAY + "[" + ChatColor.AQUA + ChatColor.BOLD + "Jack" + ChatColor.GOLD + ChatColor.BOLD + "pot" + ChatColor.GRAY + "] ";
	}
	
	/**
	* Converts a position in an icon menu to its inventory slot number
	*
	* @param x X position of the item
	* @param y Y position of the item
	* @return The slot number
	*/
	private int posToInv(int x, int y){
		// Slots are numbered row by row in rows of 9, so column 4 of row 2 is 2 * 9 + 4 = 22.
		return (y * 9) + x;
	}
	
	private void sendHelp(Player p){
		p.sendMessage(getPrefix() + ChatColor.AQUA + ChatColor.BOLD + "----- HELP -----");
		p.sendMessage(getPrefix() + ChatColor.AQUA + "/lottery - Main command used to buy tickets");
		p.sendMessage(getPrefix() + ChatColor.AQUA + "/lottery time - Checks how much time is left until a winner is drawn");
		p.sendMessage(getPrefix() + ChatColor.AQUA + ChatColor.BOLD + "----------------");
		// The admin section is shown only to senders with the same permission the admin
		// subcommands check.
		if(p.hasPermission("xyzlottery.admin")){
			p.sendMessage(getPrefix() + ChatColor.GOLD + ChatColor.BOLD + "----- ADMIN HELP -----");
			p.sendMessage(getPrefix() + ChatColor.GOLD + "/lottery admin add [player] - Enters a player into the jackpot");
			p.sendMessage(getPrefix() + ChatColor.GOLD + "/lottery admin remove [player] - Removes a player from the jackpot");
			p.sendMessage(getPrefix() + ChatColor.GOLD + "/lottery admin list - List the players entered in the jackpot");
			p.sendMessage(getPrefix() + ChatColor.GOLD + ChatColor.BOLD + "----------------------");
		}
	}

}
