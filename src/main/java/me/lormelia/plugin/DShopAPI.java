/*
 * Stores each player's cash as an int under the player's name in players.yml, saving to disk and
 * rereading after every write.
 */
package me.lormelia.plugin;

import org.bukkit.entity.Player;

public class DShopAPI {
	
	/**
	 * Captured once when this class initializes, so its first use must come after DShop.onEnable
	 * has set DShop.plugin.
	 */
	private static DShop pl = DShop.plugin;
	
	/**
	 * A name with no entry is first stored as 0.
	 */
	public static int getCash(Player p){
		if(pl.getPlayers().getString(p.getName()) == null){
			pl.getPlayers().set(p.getName() , 0);
			pl.savePlayers();
			pl.reloadPlayers();
		}
		return pl.getPlayers().getInt(p.getName());
	}
	
	public static boolean removeCash(Player p, int Amount){
		if(getCash(p) >= Amount){
			pl.getPlayers().set(p.getName() , getCash(p) - Amount);
			pl.savePlayers();
			pl.reloadPlayers();
			return true;
		}
		return false;
	}
	
	public static boolean addCash(Player p, int Amount){
		if(getCash(p) >= 0){
			pl.getPlayers().set(p.getName() , getCash(p) + Amount);
			pl.savePlayers();
			pl.reloadPlayers();
			return true;
		}
		return false;
	}

}
