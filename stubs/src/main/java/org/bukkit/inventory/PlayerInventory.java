// Stand-in for the Bukkit 1.8.8 API (not the real server): a player's 36 slots; each item put in is printed.
package org.bukkit.inventory;

import org.bukkit.entity.Player;

public class PlayerInventory extends Inventory {
	private final Player owner;

	public PlayerInventory(Player owner){
		super(36, "Inventory");
		this.owner = owner;
	}

	@Override
	public void setItem(int slot, ItemStack item){
		super.setItem(slot, item);
		if(item != null)
			System.out.println(owner.getName() + " receives " + item);
	}
}
