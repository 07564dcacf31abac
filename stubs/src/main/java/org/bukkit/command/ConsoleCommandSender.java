// Stand-in for the Bukkit 1.8.8 API (not the real server): the console prints what it is sent.
package org.bukkit.command;

public class ConsoleCommandSender implements CommandSender {
	public void sendMessage(String message){
		System.out.println(message);
	}

	public String getName(){
		return "CONSOLE";
	}
}
