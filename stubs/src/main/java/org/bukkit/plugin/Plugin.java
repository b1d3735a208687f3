// Stand-in of Bukkit's Plugin: what the server and other plug-ins see of a plug-in.
package org.bukkit.plugin;

public interface Plugin{
	String getName();
	
	boolean isEnabled();
}
