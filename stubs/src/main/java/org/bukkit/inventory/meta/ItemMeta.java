// Stand-in for the Bukkit 1.8.8 API (not the real server): an item's name, lore and enchantments.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.enchantments.Enchantment;

public class ItemMeta implements Cloneable {
	private String displayName;
	private List<String> lore = new ArrayList<String>();
	private Map<Enchantment, Integer> enchants = new LinkedHashMap<Enchantment, Integer>();

	public String getDisplayName(){
		return displayName;
	}

	public void setDisplayName(String name){
		displayName = name;
	}

	public void setLore(List<String> lore){
		this.lore = new ArrayList<String>(lore);
	}

	/**
	 * Unlike Bukkit, this stub ignores ignoreLevelRestriction, stores any level and always returns
	 * true.
	 */
	public boolean addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction){
		enchants.put(enchantment, level);
		return true;
	}

	@Override
	public ItemMeta clone(){
		try{
			ItemMeta copy = (ItemMeta) super.clone();
			copy.lore = new ArrayList<String>(lore);
			copy.enchants = new LinkedHashMap<Enchantment, Integer>(enchants);
			return copy;
		}catch(CloneNotSupportedException e){
			throw new AssertionError(e);
		}
	}

	@Override
	public String toString(){
		return "\"" + displayName + "\" lore=" + lore + " enchants=" + enchants;
	}
}
