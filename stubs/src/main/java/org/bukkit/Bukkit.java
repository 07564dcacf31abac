// Stand-in for the Bukkit 1.8.8 API (not the real server): the static calls a plug-in makes, handed to the one Server.
package org.bukkit;

import java.util.Collection;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
	static Server server;

	public static Server getServer(){
		return server;
	}

	public static PluginManager getPluginManager(){
		return server.getPluginManager();
	}

	public static ConsoleCommandSender getConsoleSender(){
		return server.getConsoleSender();
	}

	public static BukkitScheduler getScheduler(){
		return server.getScheduler();
	}

	/**
	 * This stub drops owner and skips the size check; Bukkit keeps the holder and rejects a size
	 * that is not a multiple of 9.
	 */
	public static Inventory createInventory(InventoryHolder owner, int size, String title){
		return new Inventory(size, title);
	}

	public static Player getPlayerExact(String name){
		return server.getPlayerExact(name);
	}

	public static Collection<? extends Player> getOnlinePlayers(){
		return server.getOnlinePlayers();
	}

	public static boolean dispatchCommand(CommandSender sender, String commandLine){
		return server.dispatchCommand(sender, commandLine);
	}
}
