// Stand-in of Bukkit's Event: something the server hands to the registered listeners.
package org.bukkit.event;

public abstract class Event{
}
