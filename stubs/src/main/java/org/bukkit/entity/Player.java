// Stand-in for the Bukkit 1.8.8 API (not the real server): a joined player; what reaches it is printed.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.PlayerInventory;

public class Player implements CommandSender {
	private final String name;
	private final PlayerInventory inventory;
	private boolean op;
	private Inventory openScreen;

	public Player(String name){
		this.name = name;
		this.inventory = new PlayerInventory(this);
	}

	public String getName(){
		return name;
	}

	public void sendMessage(String message){
		System.out.println("[" + name + "] " + message);
	}

	/**
	 * This stub ignores the permission name and answers with the operator flag; Bukkit checks the
	 * permission's own grants and defaults.
	 */
	public boolean hasPermission(String permission){
		return op;
	}

	public void setOp(boolean op){
		this.op = op;
	}

	public Inventory getOpenScreen(){
		return openScreen;
	}

	public void openInventory(Inventory screen){
		openScreen = screen;
		System.out.println(name + " opens \"" + screen.getTitle() + "\"");
		for(int slot = 0; slot < screen.getSize(); slot++){
			if(screen.getItem(slot) != null)
				System.out.println("  " + slot + ": " + screen.getItem(slot));
		}
	}

	public void closeInventory(){
		openScreen = null;
	}

	public PlayerInventory getInventory(){
		return inventory;
	}

	public void playSound(Location location, Sound sound, float volume, float pitch){
		System.out.println(name + " hears " + sound);
	}

	public Location getLocation(){
		return new Location();
	}
}
