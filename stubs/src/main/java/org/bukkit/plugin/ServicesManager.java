// Stand-in of Bukkit's ServicesManager: one provider per service class.
package org.bukkit.plugin;

import java.util.HashMap;
import java.util.Map;

public class ServicesManager{
	private Map<Class<?>, RegisteredServiceProvider<?>> _providers = new HashMap<Class<?>, RegisteredServiceProvider<?>>();
	
	/**
	 * The plugin argument is ignored, and a second register replaces the first, unlike Bukkit,
	 * which keeps every provider and returns the one with the highest priority.
	 */
	public <T> void register(Class<T> service, T provider, Plugin plugin){
		_providers.put(service, new RegisteredServiceProvider<T>(provider));
	}
	
	@SuppressWarnings("unchecked")
	public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service){
		return (RegisteredServiceProvider<T>) _providers.get(service);
	}
}
