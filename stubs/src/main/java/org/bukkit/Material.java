// Stand-in of Bukkit's Material: the item types this plug-in uses.
package org.bukkit;

public enum Material{
	GOLD_BLOCK
}
