/*
 * Holds the plugin's player-facing texts as static strings, read from the main config, the shop
 * config and ten category configs when the class initializes, with & turned into the § color
 * prefix. Callers such as Commands read these fields directly and fill placeholders like %cash%
 * and %player% with replace.
 */
package me.lormelia.plugin.utils;

import java.util.List;

import me.lormelia.plugin.DShop;

public class Msg {

	/**
	 * Initializers run in order on first use, so DShop.plugin and its config getters must already
	 * be ready then.
	 */
	static DShop pl = DShop.plugin;
	/**
	 * Each key must be present, because replace is called on the getString result, and a missing
	 * key would stop the class from initializing.
	 */
	public static String MY_CASH = pl.getConfig().getString("my_cash").replace("&", "§");
	public static String CASH_PLAYER = pl.getConfig().getString("cash_player").replace("&", "§");
	public static String INVALID_COMMAND = pl.getConfig().getString("invalid_command").replace("&", "§");
	public static String PLAYER_NOT_EXIST = pl.getConfig().getString("player_not_exist").replace("&", "§");
	public static String CASH_ADDED_ADMIN = pl.getConfig().getString("cash_added_admin").replace("&", "§");
	public static String CASH_ADDED_PLAYER = pl.getConfig().getString("cash_added_player").replace("&", "§");
	public static String CASH_REMOVED_ADMIN = pl.getConfig().getString("cash_removed_admin").replace("&", "§");
	public static String CASH_REMOVED_PLAYER = pl.getConfig().getString("cash_removed_player").replace("&", "§");
	public static String NO_PERMISSION = pl.getConfig().getString("no_permission").replace("&", "§");
	public static String NO_CASH_FOR_REMOVE = pl.getConfig().getString("no_cash_for_remove").replace("&", "§");
	public static String CASH_RESETED_ADMIN = pl.getConfig().getString("cash_reseted_admin").replace("&", "§");
	public static String CASH_RESETED_PLAYER = pl.getConfig().getString("cash_reseted_player").replace("&", "§");
	/**
	 * These are kept as raw lines, without the & to § conversion applied to the other texts.
	 */
	public static List<String> LIST_COMMANDS = pl.getConfig().getStringList("list_commands");
	public static String PLUGIN_RELOADED = pl.getConfig().getString("plugin_reloaded").replace("&", "§");

	public static String TITLE_SHOP = pl.getConfigShop().getString("title").replace("&", "§");

	/**
	 * Each category title comes from the item_name key of its own category config, numbered 1 to
	 * 10.
	 */
	public static String TITLE_CAT_1 = pl.getCat1().getString("item_name").replace("&", "§");
	public static String TITLE_CAT_2 = pl.getCat2().getString("item_name").replace("&", "§");
	public static String TITLE_CAT_3 = pl.getCat3().getString("item_name").replace("&", "§");
	public static String TITLE_CAT_4 = pl.getCat4().getString("item_name").replace("&", "§");
	public static String TITLE_CAT_5 = pl.getCat5().getString("item_name").replace("&", "§");
	public static String TITLE_CAT_6 = pl.getCat6().getString("item_name").replace("&", "§");
	public static String TITLE_CAT_7 = pl.getCat7().getString("item_name").replace("&", "§");
	public static String TITLE_CAT_8 = pl.getCat8().getString("item_name").replace("&", "§");
	public static String TITLE_CAT_9 = pl.getCat9().getString("item_name").replace("&", "§");
	public static String TITLE_CAT_10 = pl.getCat10().getString("item_name").replace("&", "§");

	public static String INV_IS_FULL = pl.getConfigShop().getString("inv_full").replace("&", "§");

	public static String INSUFFICIENT_CASH = pl.getConfigShop().getString("insufficient_cash").replace("&", "§");
	
	/**
	 * This is a boxed Boolean from getBoolean, which yields false when the key is absent.
	 */
	public static Boolean PREMIUM = pl.getConfig().getBoolean("premium");
	
	public static String ACTIVE_CASH = pl.getConfig().getString("active_cash").replace("&", "§");
	public static String ACTIVE_CASH_BROADCAST = pl.getConfig().getString("active_cash_broadcast").replace("&", "§");

}
