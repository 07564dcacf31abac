// Stand-in for the Bukkit 1.8.8 API (not the real server).
package org.bukkit.command;

public class Command {
	private final String name;

	protected Command(String name){
		this.name = name;
	}

	public String getName(){
		return name;
	}
}
