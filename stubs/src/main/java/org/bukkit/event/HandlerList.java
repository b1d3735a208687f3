// Stand-in of Bukkit's HandlerList: unregisters a listener from the server.
package org.bukkit.event;

import org.bukkit.Bukkit;

public class HandlerList{
	public static void unregisterAll(Listener listener){
		Bukkit.getPluginManager().unregisterEvents(listener);
	}
}
