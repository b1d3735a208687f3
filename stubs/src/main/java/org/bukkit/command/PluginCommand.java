// Stand-in of Bukkit's PluginCommand: a command that a plug-in's plugin.yml declares, run through its executor.
package org.bukkit.command;

import org.bukkit.plugin.Plugin;

public class PluginCommand extends Command{
	private String _usage; //Usage line from plugin.yml
	private Plugin _plugin; //Plug-in that declares the command
	private CommandExecutor _executor;
	
	public PluginCommand(String usage, Plugin plugin){
		_usage = usage;
		_plugin = plugin;
	}
	
	public void setExecutor(CommandExecutor executor){
		_executor = executor;
	}
	
	/**
	 * Refused while the plug-in is disabled; sends the usage when the executor returns false.
	 */
	public void execute(CommandSender sender, String label, String[] args){
		if(!_plugin.isEnabled()){
			sender.sendMessage("Cannot execute command '" + label + "' in plugin " + _plugin.getName() + " - plugin is disabled.");
		}else if(!_executor.onCommand(sender, this, label, args) && _usage != null){
			sender.sendMessage(_usage.replace("<command>", label));
		}
	}
}
