// Stand-in of Bukkit's PluginManager: the enabled plug-ins by name, and the listeners that get events.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager{
	private Map<String, Plugin> _plugins = new HashMap<String, Plugin>();
	private Map<Listener, Plugin> _listeners = new LinkedHashMap<Listener, Plugin>(); //Each listener with its plug-in
	
	public Plugin getPlugin(String name){
		return _plugins.get(name);
	}
	
	public void enablePlugin(Plugin plugin){
		_plugins.put(plugin.getName(), plugin);
		((JavaPlugin) plugin).setEnabled(true);
	}
	
	public void disablePlugin(Plugin plugin){
		((JavaPlugin) plugin).setEnabled(false);
	}
	
	public void registerEvents(Listener listener, Plugin plugin){
		_listeners.put(listener, plugin);
	}
	
	/**
	 * Stand-in only: what HandlerList.unregisterAll(Listener) does.
	 */
	public void unregisterEvents(Listener listener){
		_listeners.remove(listener);
	}
	
	/**
	 * Hands the event to each EventHandler method that takes it, of listeners whose plug-in is enabled.
	 */
	public void callEvent(Event event){
		for(Map.Entry<Listener, Plugin> entry : new ArrayList<Map.Entry<Listener, Plugin>>(_listeners.entrySet())){
			if(!entry.getValue().isEnabled()) continue;
			for(Method method : entry.getKey().getClass().getMethods()){
				if(method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)){
					try{
						method.invoke(entry.getKey(), event);
					}catch(IllegalAccessException e){
						throw new IllegalStateException(e);
					}catch(InvocationTargetException e){
						throw new IllegalStateException(e.getCause());
					}
				}
			}
		}
	}
}
