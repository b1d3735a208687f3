// Stand-in of Bukkit's JavaPlugin: a plug-in with its data folder, config.yml, commands and logger.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin{
	private String _name;
	private File _dataFolder; //plugins/<name>
	private Map<String, PluginCommand> _commands = new HashMap<String, PluginCommand>(); //Commands that plugin.yml declares
	private boolean _enabled;
	private FileConfiguration _config;
	private Logger _logger;
	
	/**
	 * Stand-in only: the host hands the plug-in what its plugin.yml says, as a server's loader does.
	 */
	@SuppressWarnings("unchecked")
	public void init(Map<String, Object> description, File dataFolder){
		_name = (String) description.get("name");
		_dataFolder = dataFolder;
		Map<String, Map<String, Object>> commands = (Map<String, Map<String, Object>>) description.get("commands");
		if(commands != null){
			for(Map.Entry<String, Map<String, Object>> command : commands.entrySet()){
				_commands.put(command.getKey().toLowerCase(), new PluginCommand(command.getValue() == null ? null : (String) command.getValue().get("usage"), this));
			}
		}
		_logger = new Logger(_name, null){
			@Override
			public void log(LogRecord record){
				Bukkit.getServer().print("[" + record.getLevel() + "] [" + _name + "] " + record.getMessage());
			}
		};
	}
	
	@Override
	public String getName(){
		return _name;
	}
	
	@Override
	public boolean isEnabled(){
		return _enabled;
	}
	
	/**
	 * Marks the plug-in first, then runs onEnable or onDisable, so onEnable may disable it.
	 */
	public void setEnabled(boolean enabled){
		if(_enabled == enabled) return;
		_enabled = enabled;
		_logger.info((enabled ? "Enabling " : "Disabling ") + _name);
		if(enabled) onEnable(); else onDisable();
	}
	
	public void onEnable(){
	}
	
	public void onDisable(){
	}
	
	public Logger getLogger(){
		return _logger;
	}
	
	public File getDataFolder(){
		return _dataFolder;
	}
	
	public Server getServer(){
		return Bukkit.getServer();
	}
	
	public PluginCommand getCommand(String name){
		return _commands.get(name.toLowerCase());
	}
	
	public FileConfiguration getConfig(){
		if(_config == null) reloadConfig();
		return _config;
	}
	
	public void reloadConfig(){
		_config = new FileConfiguration(new File(_dataFolder, "config.yml"));
	}
	
	/**
	 * Copies the jar's config.yml into the data folder, unless one is there.
	 */
	public void saveDefaultConfig(){
		File file = new File(_dataFolder, "config.yml");
		if(file.exists()) return;
		_dataFolder.mkdirs();
		try(InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")){
			Files.copy(in, file.toPath());
		}catch(IOException e){
			e.printStackTrace();
		}
	}
}
