// Stand-in for the Bukkit 1.8.8 API (not the real server): a titled row of item slots.
package org.bukkit.inventory;

import java.util.HashMap;

public class Inventory {
	private final ItemStack[] items;
	private final String title;

	public Inventory(int size, String title){
		this.items = new ItemStack[size];
		this.title = title;
	}

	public int getSize(){
		return items.length;
	}

	public String getTitle(){
		return title;
	}

	public ItemStack getItem(int slot){
		return items[slot];
	}

	public void setItem(int slot, ItemStack item){
		items[slot] = item;
	}

	public int firstEmpty(){
		for(int slot = 0; slot < items.length; slot++){
			if(items[slot] == null)
				return slot;
		}
		return -1;
	}

	/**
	 * Puts each item in the first empty slot; the items that find none are given back by argument index.
	 */
	public HashMap<Integer, ItemStack> addItem(ItemStack... add){
		HashMap<Integer, ItemStack> left = new HashMap<Integer, ItemStack>();
		for(int i = 0; i < add.length; i++){
			if(firstEmpty() == -1)
				left.put(i, add[i]);
			else
				setItem(firstEmpty(), add[i]);
		}
		return left;
	}
}
