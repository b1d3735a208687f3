// Stand-in of Bukkit's ChatColor: the colours and formats this plug-in uses, each printing as its § code.
package org.bukkit;

public enum ChatColor{
	GOLD('6'), GRAY('7'), GREEN('a'), AQUA('b'), RED('c'), WHITE('f'), BOLD('l'), RESET('r');
	
	private char _code;
	
	ChatColor(char code){
		_code = code;
	}
	
	@Override
	public String toString(){
		return "\u00a7" + _code;
	}
	
	public static String stripColor(String input){
		return input == null ? null : input.replaceAll("\u00a7.", "");
	}
}
