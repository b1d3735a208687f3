// Stand-in server host, not a Minecraft server: loads plug-in jars the way a Bukkit server does and runs console lines against them.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Host{
	/**
	 * The Economy that the host registers for its Vault: balances in memory per player, each starting at 0.
	 */
	private static class Bank implements Economy{
		private Map<UUID, Double> _balances = new HashMap<UUID, Double>();
		
		double getBalance(OfflinePlayer player){
			Double balance = _balances.get(player.getUniqueId());
			return balance == null ? 0 : balance;
		}
		
		@Override
		public boolean has(OfflinePlayer player, double amount){
			return getBalance(player) >= amount;
		}
		
		@Override
		public void withdrawPlayer(OfflinePlayer player, double amount){
			_balances.put(player.getUniqueId(), getBalance(player) - amount);
		}
		
		@Override
		public void depositPlayer(OfflinePlayer player, double amount){
			_balances.put(player.getUniqueId(), getBalance(player) + amount);
		}
	}
	
	/**
	 * Runs in the working folder with every plugins/*.jar; the argument no-economy leaves out Vault and its Economy.
	 */
	public static void main(String[] args) throws Exception{
		List<ClassLoader> loaders = new ArrayList<ClassLoader>();
		File[] jars = new File("plugins").listFiles();
		if(jars != null){
			for(File jar : jars){
				if(jar.getName().endsWith(".jar")) loaders.add(new URLClassLoader(new URL[]{ jar.toURI().toURL() }));
			}
		}
		run(new File("."), loaders, !Arrays.asList(args).contains("no-economy"), new BufferedReader(new InputStreamReader(System.in)), System.out);
	}
	
	/**
	 * Loads the plug-in that each class loader's plugin.yml names, with its data folder under folder, then runs
	 * the console lines from in until stop or their end, and disables the plug-ins.
	 */
	public static void run(File folder, List<ClassLoader> loaders, boolean economy, BufferedReader in, PrintStream out) throws Exception{
		final Server server = new Server(out);
		Bukkit.setServer(server);
		Bank bank = null;
		if(economy){
			bank = new Bank();
			JavaPlugin vault = new JavaPlugin(){};
			vault.init(Collections.<String, Object>singletonMap("name", "Vault"), new File(folder, "plugins/Vault"));
			server.getPluginManager().enablePlugin(vault);
			server.getServicesManager().register(Economy.class, bank, vault);
		}
		List<JavaPlugin> plugins = new ArrayList<JavaPlugin>();
		for(ClassLoader loader : loaders){
			Map<String, Object> description = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
			JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).newInstance();
			plugin.init(description, new File(folder, "plugins/" + description.get("name")));
			plugins.add(plugin);
			server.getPluginManager().enablePlugin(plugin);
		}
		CommandSender console = new CommandSender(){
			@Override
			public void sendMessage(String message){
				server.print("[console] " + message);
			}
			
			@Override
			public boolean hasPermission(String name){
				return true;
			}
		};
		String line;
		while((line = in.readLine()) != null && !line.trim().equals("stop")){
			String[] words = line.trim().split(" +");
			if(words[0].isEmpty()) continue;
			int ticks = 1; //Every line but tick lets one tick pass, so that what it scheduled for the next tick runs
			try{
				switch(words[0]){
					case "join":
						server.join(words[1], words.length > 2 && words[2].equals("op"));
						break;
					case "leave":
						server.leave(online(server, words[1]));
						break;
					case "as":
						command(plugins, online(server, words[1]), Arrays.copyOfRange(words, 2, words.length));
						break;
					case "click":
						Player player = online(server, words[1]);
						if(player.getOpenInventory() == null) throw new IllegalStateException(words[1] + " has no menu open");
						server.getPluginManager().callEvent(new InventoryClickEvent(player, player.getOpenInventory(), Integer.parseInt(words[2])));
						break;
					case "money":
						if(bank == null) throw new IllegalStateException("there is no economy");
						OfflinePlayer account = new Player(words[1]);
						if(words.length > 2) bank.depositPlayer(account, Double.parseDouble(words[2]));
						out.println("[money] " + words[1] + " has $" + bank.getBalance(account));
						break;
					case "tick":
						ticks = Integer.parseInt(words[1]);
						break;
					default:
						command(plugins, console, words);
				}
				for(int i = 0; i < ticks; i++) server.getScheduler().tick();
			}catch(RuntimeException e){
				out.println("[host] " + line + ": " + e);
			}
		}
		for(JavaPlugin plugin : plugins) server.getPluginManager().disablePlugin(plugin);
	}
	
	private static Player online(Server server, String name){
		Player player = server.getPlayer(name);
		if(player == null) throw new IllegalStateException(name + " is not online");
		return player;
	}
	
	/**
	 * Runs the command words[0] with the other words as arguments, as the sender typed it.
	 */
	private static void command(List<JavaPlugin> plugins, CommandSender sender, String[] words){
		for(JavaPlugin plugin : plugins){
			PluginCommand command = plugin.getCommand(words[0]);
			if(command != null){
				command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
				return;
			}
		}
		sender.sendMessage("Unknown command. Type \"/help\" for help.");
	}
}
