// Stand-in for the Bukkit 1.8.8 API (not the real server): an item by numeric id and data, with a copied meta.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
	private final int type;
	private final int amount;
	private final short damage;
	private ItemMeta meta = new ItemMeta();

	public ItemStack(int type, int amount, short damage){
		this.type = type;
		this.amount = amount;
		this.damage = damage;
	}

	public ItemStack(Material type, int amount, short damage){
		this(type.getId(), amount, damage);
	}

	public ItemMeta getItemMeta(){
		return meta.clone();
	}

	public boolean setItemMeta(ItemMeta meta){
		this.meta = meta.clone();
		return true;
	}

	@Override
	public String toString(){
		return type + ":" + damage + " x" + amount + " " + meta;
	}
}
