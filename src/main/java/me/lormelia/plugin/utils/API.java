/*
 * Runs the plugin's cash-balance commands and its chest-menu shop. Balances live in the plugin's
 * players configuration, keyed by exact player name, and every change writes the new integer, then
 * calls savePlayers and reloadPlayers. openShop builds a 54-slot menu of border items and one icon
 * per category file. ifClickedCategory opens the category whose title matches the clicked item's
 * name; loadItems fills it and a back button goes in slot 49. verifyItem rebuilds each entry to
 * match a click, charges the price, hands out the item and runs configured commands. Three further
 * methods send a GET request to a remote HTTP service and parse its reply as an integer.
 */
package me.lormelia.plugin.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import me.lormelia.plugin.DShop;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class API
{
	
	/**
	 * Plugin handle read once, when the class is first initialized. Every method reaches the
	 * configurations and the save/reload calls through it, so DShop.plugin must already be set
	 * before API is first used.
	 */
	static DShop pl = DShop.plugin;
	
	/**
	 * Sends the lines in list order, turning every '&' into the section sign so configured colour
	 * codes render; an empty list sends nothing.
	 */
	public static void sendListMessage(List<String> lista, Player p)
	{
		for(String str : lista)
		{
		   p.sendMessage(str.replace("&", "§"));
		}
	}
	
	/**
	 * Shows another online player's balance to the caller.
	 */
	public static void verifyCashPlayer(String[] args, Player p)
	{
		// Only the exact one-argument form, whose word is not one of the reserved subcommands
		// help, reload or shop (ignoring case), is read as a player name. Any other shape, such as
		// two arguments, falls through to the no-permission message.
		if(API.countArgs(args, 1) && !args[0].equalsIgnoreCase("help") && !args[0].equalsIgnoreCase("reload") && !args[0].equalsIgnoreCase("shop"))
		{
			// getPlayerExact finds only an online player whose name matches exactly, so offline
			// players report as not existing even if they have a stored balance.
			Player ep = Bukkit.getPlayerExact(args[0]);
			
			if (ep == null)
			{
				p.sendMessage(Msg.PLAYER_NOT_EXIST);
			}
			else
			{
				// getInt yields 0 for a name with no stored entry, so an unregistered player shows
				// a balance of 0 and nothing is written.
				int cash = pl.getPlayers().getInt(ep.getName());
				p.sendMessage(Msg.CASH_PLAYER.replace("%player%", ep.getName()).replace("%cash%", cash + ""));
			}	
		}
		else
		{
			p.sendMessage(Msg.NO_PERMISSION);
		}		
	}
	
	/**
	 * Shows the caller's own balance; the args array is not read.
	 */
	public static void verifyCash(String[] args, Player p)
	{
		// A missing entry is created as 0 and persisted before the read, so the first balance
		// query also registers the player in the players file.
		if(pl.getPlayers().getString(p.getName()) == null)
		{
			pl.getPlayers().set(p.getName(), 0);
			pl.savePlayers();
			pl.reloadPlayers();
		}
		int cash = pl.getPlayers().getInt(p.getName());
		p.sendMessage(Msg.MY_CASH.replace("%cash%", cash + ""));
	}
	
	/**
	 * True only when the player holds the dshop.admin permission node.
	 */
	public static boolean isAdmin(Player p)
	{
		if(p.hasPermission("dshop.admin"))
		{
			return true;
		}
		return false;
	}
	
	/**
	 * Tests only the first argument, ignoring case; args must hold at least one element or the
	 * index access throws.
	 */
	public static boolean command(String[] args, String cmd)
	{
		if(args[0].equalsIgnoreCase(cmd))
		{
			return true;
		}
		return false;
	}
	
	/**
	 * Exact length match, not a minimum: countArgs(["a","b"], 1) is false.
	 */
	public static boolean countArgs(String[] args, int number)
	{
		if(args.length == number)
		{
			return true;
		}
		return false;
	}
	
	/**
	 * Reloads the main config, the balances, all ten category files and the shop layout config,
	 * then confirms to the caller. Open menus keep the items they were built with until they are
	 * reopened.
	 */
	public static void reloadPlugin(Player p)
	{
		pl.reloadConfig();
		pl.reloadPlayers();
		pl.reloadCat1();
		pl.reloadCat2();
		pl.reloadCat3();
		pl.reloadCat4();
		pl.reloadCat5();
		pl.reloadCat6();
		pl.reloadCat7();
		pl.reloadCat8();
		pl.reloadCat9();
		pl.reloadCat10();
		pl.reloadConfigShop();
		p.sendMessage(Msg.PLUGIN_RELOADED);
	}
	
	/**
	 * Admin credit: args[1] names an online target and args[2] is the amount, so the caller must
	 * supply at least three arguments.
	 */
	public static void addCash(String[] args, Player p)
	{
		Player ep = Bukkit.getPlayerExact(args[1]);
		if (ep == null)
		{
			p.sendMessage(Msg.PLAYER_NOT_EXIST);
		}
		else
		{
			try
			{
				// An existing entry is increased, e.g. stored 50 with args[2] "20" saves 70; the
				// new total is written before either player is told.
				if(pl.getPlayers().getString(ep.getName()) != null)
				{
					int amount = pl.getPlayers().getInt(ep.getName()) + Integer.valueOf(args[2]);
					pl.getPlayers().set(ep.getName(), amount);
					pl.savePlayers();
					pl.reloadPlayers();
					p.sendMessage(Msg.CASH_ADDED_ADMIN
							.replace("%cash%", Integer.valueOf(args[2])
									+ "").replace("%player%", ep.getName()));
					ep.sendMessage(Msg.CASH_ADDED_PLAYER
							.replace("%cash%", Integer.valueOf(args[2])
									+ ""));
					// The target hears a level-up sound as confirmation; the admin only gets the
					// text message.
					ep.playSound(ep.getLocation(), Sound.LEVEL_UP, 1, 1);
				}
				else
				{
					// No stored balance yet: start it at the given amount
					int amount = Integer.valueOf(args[2]);
					pl.getPlayers().set(ep.getName(), amount);
					pl.savePlayers();
					pl.reloadPlayers();
					p.sendMessage(Msg.CASH_ADDED_ADMIN.replace("%cash%",
							amount + "").replace("%player%", ep.getName()));
					ep.sendMessage(Msg.CASH_ADDED_PLAYER.replace("%cash%",
							amount + ""));
					ep.playSound(ep.getLocation(), Sound.LEVEL_UP, 1, 1);
				}
			}
			catch (Exception e)
			{
					// Reached when args[2] does not parse; the raw argument is echoed back and
					// nothing is written, since every set call comes after the parse.
					p.sendMessage("§f"+args[2]+" §cis not a number");
			}
		}
	}
	
	/**
	 * Admin debit with the same argument layout as addCash: args[1] target, args[2] amount.
	 */
	public static void removeCash(String[] args, Player p)
	{
		Player ep = Bukkit.getPlayerExact(args[1]);
		if (ep == null)
		{
			p.sendMessage(Msg.PLAYER_NOT_EXIST);
		}
		else
		{
			try
			{
				// All three must hold: a stored entry exists, the balance covers the amount, and
				// the balance is not zero. Balance 30 minus 30 saves 0; balance 30 minus 40 is
				// refused; balance 0 is refused even for an amount of 0.
				if (pl.getPlayers().getString(ep.getName()) != null && pl.getPlayers().getInt(ep.getName()) >= Integer.valueOf(args[2]) && pl.getPlayers().getInt(ep.getName()) != 0)
				{
					int amount = pl.getPlayers().getInt(ep.getName()) - Integer.valueOf(args[2]);
					pl.getPlayers().set(ep.getName(), amount);
					pl.savePlayers();
					pl.reloadPlayers();
					p.sendMessage(Msg.CASH_REMOVED_ADMIN.replace("%cash%", Integer.valueOf(args[2]) + "").replace("%player%", ep.getName()));
					ep.sendMessage(Msg.CASH_REMOVED_PLAYER.replace("%cash%", Integer.valueOf(args[2]) + ""));
					ep.playSound(ep.getLocation(), Sound.WITHER_DEATH, 0.8F, 0.8F);
				}
				else
				{
					// Covers every refused case alike: missing entry, too small a balance or a
					// zero balance.
					p.sendMessage(Msg.NO_CASH_FOR_REMOVE);
					p.playSound(ep.getLocation(), Sound.VILLAGER_NO, 0.8F, 0.8F);
				}
			}
			catch (Exception e)
			{
				p.sendMessage("§f"+args[2]+" §cis not a number");
			}
		}
	}
	
	/**
	 * Sets the target's balance to 0 whatever it was before, creating the entry if it was absent.
	 */
	public static void resetCash(String[] args, Player p)
	{
		Player ep = Bukkit.getPlayerExact(args[1]);
		if (ep == null)
		{
			p.sendMessage(Msg.PLAYER_NOT_EXIST);
		}
		else
		{
			pl.getPlayers().set(ep.getName(), 0);
			pl.savePlayers();
			pl.reloadPlayers();
			p.sendMessage(Msg.CASH_RESETED_ADMIN.replace("%player%", ep.getName()));
			ep.sendMessage(Msg.CASH_RESETED_PLAYER);
			p.playSound(ep.getLocation(), Sound.WITHER_SPAWN, 0.8F, 0.8F);
		}
	}
	
	/**
	 * Builds a fresh main menu on each call, so changes to the layout or category files show the
	 * next time it opens.
	 */
	public static void openShop(Player p)
	{
		Inventory inv = Bukkit.createInventory(null, 54, Msg.TITLE_SHOP);
		
		// Twelve border slots, three in each corner of the 9-wide, 6-row grid: 0, 1, 9 top-left;
		// 7, 8, 17 top-right; 36, 45, 46 bottom-left; 44, 52, 53 bottom-right.
		API.setItemBorderShop(inv, 0);
		API.setItemBorderShop(inv, 1);
		API.setItemBorderShop(inv, 9);
		API.setItemBorderShop(inv, 7);
		API.setItemBorderShop(inv, 8);
		API.setItemBorderShop(inv, 17);
		
		API.setItemBorderShop(inv, 36);
		API.setItemBorderShop(inv, 45);
		API.setItemBorderShop(inv, 46);
		API.setItemBorderShop(inv, 44);
		API.setItemBorderShop(inv, 52);
		API.setItemBorderShop(inv, 53);
		
		// Categories 1 to 5 go in slots 20 to 24 of the third row, and categories 6 to 10 in slots
		// 29 to 33 of the fourth row.
		API.setItemForCategory(pl.getCat1(), inv , 20);
		API.setItemForCategory(pl.getCat2(), inv, 21);
		API.setItemForCategory(pl.getCat3(), inv, 22);
		API.setItemForCategory(pl.getCat4(), inv, 23);
		API.setItemForCategory(pl.getCat5(), inv, 24);
		API.setItemForCategory(pl.getCat6(), inv, 29);
		API.setItemForCategory(pl.getCat7(), inv , 30);
		API.setItemForCategory(pl.getCat8(), inv , 31);
		API.setItemForCategory(pl.getCat9(), inv , 32);
		API.setItemForCategory(pl.getCat10(), inv , 33);
	
		p.openInventory(inv);
	}
	
	/**
	 * The border item's numeric id, data value and name come from the shop config, which is read
	 * again for each slot it fills.
	 */
	public static void setItemBorderShop(Inventory inv, int slot)
	{
		ItemStack it = new ItemStack(pl.getConfigShop().getInt("item_id"), 1, (short) pl.getConfigShop().getInt("item_data"));
		ItemMeta mt = it.getItemMeta();
		mt.setDisplayName(pl.getConfigShop().getString("item_name").replace("&", "§"));
		it.setItemMeta(mt);
		inv.setItem(slot, it);
	}
	
	/**
	 * The name is used exactly as given, with no '&' translation, so callers pass text that
	 * already holds section signs.
	 */
	public static void setItem(Material mat, int data, String name, Inventory inv, int slot)
	{
		ItemStack it = new ItemStack(mat, 1, (short) data);
		ItemMeta mt = it.getItemMeta();
		mt.setDisplayName(name);
		it.setItemMeta(mt);
		inv.setItem(slot, it);
	}
	
	/**
	 * The display name built here is the text ifClickBackItem compares against, so both must apply
	 * the same '&' translation to back_name.
	 */
	public static void setItemBack(Inventory inv, int slot)
	{
		ItemStack it = new ItemStack(pl.getConfigShop().getInt("back_id"), 1, (short) pl.getConfigShop().getInt("back_data"));
		ItemMeta mt = it.getItemMeta();
		mt.setDisplayName(pl.getConfigShop().getString("back_name").replace("&", "§"));
		it.setItemMeta(mt);
		inv.setItem(slot, it);
	}
	
	/**
	 * ifClickedCategory recognizes a category only by its display name, compared with
	 * Msg.TITLE_CAT_n, so the configured item_name must render to that same text for the icon to
	 * open anything.
	 */
	public static void setItemForCategory(FileConfiguration cf, Inventory inv, int slot)
	{
		boolean category_actived = cf.getBoolean("category_actived");
		
		// A category with category_actived false (or missing, which reads as false) gets an iron
		// fence with a fixed red name, so its slot is still filled.
		if(category_actived)
		{
			ItemStack it = new ItemStack(cf.getInt("item_id"), 1 , (short) cf.getInt("item_data"));
			ItemMeta mt = it.getItemMeta();
			mt.setDisplayName(cf.getString("item_name").replace("&", "§"));
			
			ArrayList<String> lore = new ArrayList<String>();
			for(String str : cf.getStringList("item_lore"))
			{
				lore.add(str.replace("&", "§"));
			}
			mt.setLore(lore);
			it.setItemMeta(mt);
			inv.setItem(slot, it);
		}
		else
		{
			API.setItem(Material.IRON_FENCE, 0, "§c-/-", inv, slot);
		}
	}
	
	/**
	 * Fills the category menu with items built from one category file's numbered entries.
	 */
	public static void loadItems(FileConfiguration cf, Inventory inv)
	{
		// Slots 0-44 hold the entries item1..item45 of the category file
		for(int i = 0; i < 45 ; i++)
		{
			int itens = i + 1;
			// An absent entry leaves its slot empty. Slots 45 to 53 are never filled here, which
			// leaves room for the back button at 49.
			if(cf.getString("item"+itens) != null)
			{
				// id, amount and data come straight from the entry; missing keys read as 0.
				ItemStack it = new ItemStack(cf.getInt("item"+itens+".id"), cf.getInt("item"+itens+".amount"), (short) cf.getInt("item"+itens+".data"));
				ItemMeta mt = it.getItemMeta();
				
				if(cf.getString("item"+itens+".name") != null)
				{
					mt.setDisplayName(cf.getString("item"+itens+".name").replace("&", "§"));
				}
				
				// With active_lore, the entry's own lore comes first and the shop-wide price_lore
				// lines follow. Otherwise only the price lines are shown. For example, price 100
				// and the line "&7Price: %price%" render as "§7Price: 100".
				if(cf.getBoolean("item"+itens+".active_lore"))
				{
					ArrayList<String> myLore = new ArrayList<String>();
					for(String str : cf.getStringList("item"+itens+".lore"))
					{
						myLore.add(str.replace("&", "§"));
					}
					for(String str : pl.getConfigShop().getStringList("price_lore"))
					{
						myLore.add(str.replace("&", "§").replace("%price%", cf.getInt("item"+itens+".price")+""));
					}
					mt.setLore(myLore);
				}
				else
				{
					ArrayList<String> myLore = new ArrayList<String>();
					for(String str : pl.getConfigShop().getStringList("price_lore"))
					{
						myLore.add(str.replace("&", "§").replace("%price%", cf.getInt("item"+itens+".price")+""));
					}
					mt.setLore(myLore);
				}
				
				// Each enchantment key found under list_enchants adds the matching Bukkit
				// enchantment at the configured level. The true flag lifts the normal level cap,
				// so a configured sharpness of 10 is applied as 10.
				if(cf.getBoolean("item"+itens+".enable_enchants"))
				{
					if(cf.getString("item"+itens+".list_enchants.sharpness") != null)
					{
						mt.addEnchant(Enchantment.DAMAGE_ALL,
								cf.getInt("item"+itens+".list_enchants.sharpness"), true);
					}
					
					if(cf.getString("item"+itens+".list_enchants.unbreaking") != null)
					{
						mt.addEnchant(Enchantment.DURABILITY,
								cf.getInt("item"+itens+".list_enchants.unbreaking"), true);
					}
					
					if(cf.getString("item"+itens+".list_enchants.protection") != null)
					{
						mt.addEnchant(Enchantment.PROTECTION_ENVIRONMENTAL,
								cf.getInt("item"+itens+".list_enchants.protection"), true);
					}
					
					if(cf.getString("item"+itens+".list_enchants.fireprotection") != null)
					{
						mt.addEnchant(Enchantment.PROTECTION_FIRE,
								cf.getInt("item"+itens+".list_enchants.fireprotection"), true);
					}
					
					if(cf.getString("item"+itens+".list_enchants.blastprotection") != null)
					{
						mt.addEnchant(Enchantment.PROTECTION_EXPLOSIONS,
								cf.getInt("item"+itens+".list_enchants.blastprotection"), true);
					}
					
					if(cf.getString("item"+itens+".list_enchants.fireaspect") != null)
					{
						mt.addEnchant(Enchantment.FIRE_ASPECT,
								cf.getInt("item"+itens+".list_enchants.fireaspect"), true);
					}
					
					if(cf.getString("item"+itens+".list_enchants.fortune") != null)
					{
						mt.addEnchant(Enchantment.LOOT_BONUS_BLOCKS,
								cf.getInt("item"+itens+".list_enchants.fortune"), true);
					}
					
					if(cf.getString("item"+itens+".list_enchants.efficiency") != null)
					{
						mt.addEnchant(Enchantment.DIG_SPEED,
								cf.getInt("item"+itens+".list_enchants.efficiency"), true);
					}
					
					if(cf.getString("item"+itens+".list_enchants.smite") != null)
					{
						mt.addEnchant(Enchantment.DAMAGE_UNDEAD,
								cf.getInt("item"+itens+".list_enchants.smite"), true);
					}
					
					if(cf.getString("item"+itens+".list_enchants.looting") != null)
					{
						mt.addEnchant(Enchantment.LOOT_BONUS_MOBS,
								cf.getInt("item"+itens+".list_enchants.looting"), true);
					}
					
					if(cf.getString("item"+itens+".list_enchants.baneofarthropods") != null)
					{
						mt.addEnchant(Enchantment.DAMAGE_ARTHROPODS,
								cf.getInt("item"+itens+".list_enchants.baneofarthropods"), true);
					}
					
					if(cf.getString("item"+itens+".list_enchants.knockback") != null)
					{
						mt.addEnchant(Enchantment.KNOCKBACK,
								cf.getInt("item"+itens+".list_enchants.knockback"), true);
					}
					
					if(cf.getString("item"+itens+".list_enchants.silktouch") != null)
					{
						mt.addEnchant(Enchantment.SILK_TOUCH,
								cf.getInt("item"+itens+".list_enchants.silktouch"), true);
					}
					
					if(cf.getString("item"+itens+".list_enchants.projectileprotection") != null)
					{
						mt.addEnchant(Enchantment.PROTECTION_PROJECTILE,
								cf.getInt("item"+itens+".list_enchants.projectileprotection"), true);
					}
					
					if(cf.getString("item"+itens+".list_enchants.thorns") != null)
					{
						mt.addEnchant(Enchantment.THORNS,
								cf.getInt("item"+itens+".list_enchants.thorns"), true);
					}
					
					if(cf.getString("item"+itens+".list_enchants.featherfalling") != null)
					{
						mt.addEnchant(Enchantment.PROTECTION_FALL,
								cf.getInt("item"+itens+".list_enchants.featherfalling"), true);
					}
					
					if(cf.getString("item"+itens+".list_enchants.respiration") != null)
					{
						mt.addEnchant(Enchantment.OXYGEN,
								cf.getInt("item"+itens+".list_enchants.respiration"), true);
					}
					
					if(cf.getString("item"+itens+".list_enchants.aquaaffinity") != null)
					{
						mt.addEnchant(Enchantment.WATER_WORKER,
								cf.getInt("item"+itens+".list_enchants.aquaaffinity"), true);
					}
					
					if(cf.getString("item"+itens+".list_enchants.power") != null)
					{
						mt.addEnchant(Enchantment.ARROW_DAMAGE,
								cf.getInt("item"+itens+".list_enchants.power"), true);
					}
					
					if(cf.getString("item"+itens+".list_enchants.flame") != null)
					{
						mt.addEnchant(Enchantment.ARROW_FIRE,
								cf.getInt("item"+itens+".list_enchants.flame"), true);
					}
					
					if(cf.getString("item"+itens+".list_enchants.punch") != null)
					{
						mt.addEnchant(Enchantment.ARROW_KNOCKBACK,
								cf.getInt("item"+itens+".list_enchants.punch"), true);
					}
					
					if(cf.getString("item"+itens+".list_enchants.infinite") != null)
					{
						mt.addEnchant(Enchantment.ARROW_INFINITE,
								cf.getInt("item"+itens+".list_enchants.infinite"), true);
					}					
				}
				
				it.setItemMeta(mt);
				// Entry N lands in slot N-1, the same numbering verifyItem walks when matching a
				// click.
				inv.setItem(i, it);
			}
		}
	}
	
	/**
	 * Expects the clicked slot to hold an item with meta, because the display name is read without
	 * a null check.
	 */
	public static void ifClickedCategory(InventoryClickEvent e, Player p)
	{
		// The ten branches test the clicked name against each category title in turn, and the
		// first match wins; a name that matches none does nothing. Each branch opens a new 54-slot
		// inventory titled with that category's title, filled from the matching file, with the
		// back button at slot 49 in the middle of the bottom row.
		if (e.getCurrentItem().getItemMeta().getDisplayName().equals(Msg.TITLE_CAT_1))
		{
			Inventory inv = Bukkit.createInventory(null, 54, Msg.TITLE_CAT_1);
			API.loadItems(pl.getCat1(), inv);
			API.setItemBack(inv, 49);
			// The current menu is closed before the new one opens.
			p.closeInventory();
			p.openInventory(inv);
		}
		else if (e.getCurrentItem().getItemMeta().getDisplayName().equals(Msg.TITLE_CAT_2))
		{
			Inventory inv = Bukkit.createInventory(null, 54, Msg.TITLE_CAT_2);
			API.loadItems(pl.getCat2(), inv);
			API.setItemBack(inv, 49);
			p.closeInventory();
			p.openInventory(inv);
		}
		else if (e.getCurrentItem().getItemMeta().getDisplayName().equals(Msg.TITLE_CAT_3))
		{
			Inventory inv = Bukkit.createInventory(null, 54, Msg.TITLE_CAT_3);
			API.loadItems(pl.getCat3(), inv);
			API.setItemBack(inv, 49);
			p.closeInventory();
			p.openInventory(inv);
		}
		else if (e.getCurrentItem().getItemMeta().getDisplayName().equals(Msg.TITLE_CAT_4))
		{
			Inventory inv = Bukkit.createInventory(null, 54, Msg.TITLE_CAT_4);
			API.loadItems(pl.getCat4(), inv);
			API.setItemBack(inv, 49);
			p.closeInventory();
			p.openInventory(inv);
		}
		else if (e.getCurrentItem().getItemMeta().getDisplayName().equals(Msg.TITLE_CAT_5))
		{
			Inventory inv = Bukkit.createInventory(null, 54, Msg.TITLE_CAT_5);
			API.loadItems(pl.getCat5(), inv);
			API.setItemBack(inv, 49);
			p.closeInventory();
			p.openInventory(inv);
		}
		else if (e.getCurrentItem().getItemMeta().getDisplayName().equals(Msg.TITLE_CAT_6))
		{
			Inventory inv = Bukkit.createInventory(null, 54, Msg.TITLE_CAT_6);
			API.loadItems(pl.getCat6(), inv);
			API.setItemBack(inv, 49);
			p.closeInventory();
			p.openInventory(inv);
		}
		else if (e.getCurrentItem().getItemMeta().getDisplayName().equals(Msg.TITLE_CAT_7))
		{
			Inventory inv = Bukkit.createInventory(null, 54, Msg.TITLE_CAT_7);
			API.loadItems(pl.getCat7(), inv);
			API.setItemBack(inv, 49);
			p.closeInventory();
			p.openInventory(inv);
		}
		else if (e.getCurrentItem().getItemMeta().getDisplayName().equals(Msg.TITLE_CAT_8))
		{
			Inventory inv = Bukkit.createInventory(null, 54, Msg.TITLE_CAT_8);
			API.loadItems(pl.getCat8(), inv);
			API.setItemBack(inv, 49);
			p.closeInventory();
			p.openInventory(inv);
		}
		else if (e.getCurrentItem().getItemMeta().getDisplayName().equals(Msg.TITLE_CAT_9))
		{
			Inventory inv = Bukkit.createInventory(null, 54, Msg.TITLE_CAT_9);
			API.loadItems(pl.getCat9(), inv);
			API.setItemBack(inv, 49);
			p.closeInventory();
			p.openInventory(inv);
		}
		else if (e.getCurrentItem().getItemMeta().getDisplayName().equals(Msg.TITLE_CAT_10))
		{
			Inventory inv = Bukkit.createInventory(null, 54, Msg.TITLE_CAT_10);
			API.loadItems(pl.getCat10(), inv);
			API.setItemBack(inv, 49);
			p.closeInventory();
			p.openInventory(inv);
		}
	}
	
	/**
	 * Compares the clicked name with back_name after the same '&' translation that setItemBack
	 * applies. A match closes the category menu and rebuilds the main shop.
	 */
	public static void ifClickBackItem(InventoryClickEvent e, Player p)
	{
		if (e.getCurrentItem().getItemMeta().getDisplayName().equals(pl.getConfigShop().getString("back_name").replace("&", "§")))
		{
			p.closeInventory();
			API.openShop(p);
		}
	}
	
	/**
	 * Walks every entry of the category file, rebuilds its item and acts on each entry whose
	 * display name equals the clicked item's.
	 */
	public static void verifyItem(FileConfiguration cf, Player p, InventoryClickEvent e)
	{
		for(int i = 0; i < 45 ; i++)
		{
			int itens = i + 1;
			if(cf.getString("item"+itens) != null)
			{
				ItemStack it = new ItemStack(cf.getInt("item"+itens+".id"), cf.getInt("item"+itens+".amount"), (short) cf.getInt("item"+itens+".data"));
				ItemMeta mt = it.getItemMeta();
				
				if(cf.getString("item"+itens+".name") != null)
				{
					mt.setDisplayName(cf.getString("item"+itens+".name").replace("&", "§"));
				}				
				// This lore holds only the entry's own lines, without price lines and without
				// checking active_lore. Matching uses only the display name, so the lore affects
				// just the item the buyer receives.
				ArrayList<String> lore = new ArrayList<String>();
				for(String str : cf.getStringList("item"+itens+".lore"))
				{
					lore.add(str.replace("&", "§"));
				}
				mt.setLore(lore);
				
				if(cf.getBoolean("item"+itens+".enable_enchants"))
				{
					if(cf.getString("item"+itens+".list_enchants.sharpness") != null)
					{
						mt.addEnchant(Enchantment.DAMAGE_ALL,
								cf.getInt("item"+itens+".list_enchants.sharpness"), true);
					}
					
					if(cf.getString("item"+itens+".list_enchants.unbreaking") != null)
					{
						mt.addEnchant(Enchantment.DURABILITY,
								cf.getInt("item"+itens+".list_enchants.unbreaking"), true);
					}
					
					if(cf.getString("item"+itens+".list_enchants.protection") != null)
					{
						mt.addEnchant(Enchantment.PROTECTION_ENVIRONMENTAL,
								cf.getInt("item"+itens+".list_enchants.protection"), true);
					}
					
					if(cf.getString("item"+itens+".list_enchants.fireprotection") != null)
					{
						mt.addEnchant(Enchantment.PROTECTION_FIRE,
								cf.getInt("item"+itens+".list_enchants.fireprotection"), true);
					}
					
					if(cf.getString("item"+itens+".list_enchants.blastprotection") != null)
					{
						mt.addEnchant(Enchantment.PROTECTION_EXPLOSIONS,
								cf.getInt("item"+itens+".list_enchants.blastprotection"), true);
					}
					
					if(cf.getString("item"+itens+".list_enchants.fireaspect") != null)
					{
						mt.addEnchant(Enchantment.FIRE_ASPECT,
								cf.getInt("item"+itens+".list_enchants.fireaspect"), true);
					}
					
					if(cf.getString("item"+itens+".list_enchants.fortune") != null)
					{
						mt.addEnchant(Enchantment.LOOT_BONUS_BLOCKS,
								cf.getInt("item"+itens+".list_enchants.fortune"), true);
					}
					
					if(cf.getString("item"+itens+".list_enchants.efficiency") != null)
					{
						mt.addEnchant(Enchantment.DIG_SPEED,
								cf.getInt("item"+itens+".list_enchants.efficiency"), true);
					}
					
					if(cf.getString("item"+itens+".list_enchants.smite") != null)
					{
						mt.addEnchant(Enchantment.DAMAGE_UNDEAD,
								cf.getInt("item"+itens+".list_enchants.smite"), true);
					}
					
					if(cf.getString("item"+itens+".list_enchants.looting") != null)
					{
						mt.addEnchant(Enchantment.LOOT_BONUS_MOBS,
								cf.getInt("item"+itens+".list_enchants.looting"), true);
					}
					
					if(cf.getString("item"+itens+".list_enchants.baneofarthropods") != null)
					{
						mt.addEnchant(Enchantment.DAMAGE_ARTHROPODS,
								cf.getInt("item"+itens+".list_enchants.baneofarthropods"), true);
					}
					
					if(cf.getString("item"+itens+".list_enchants.knockback") != null)
					{
						mt.addEnchant(Enchantment.KNOCKBACK,
								cf.getInt("item"+itens+".list_enchants.knockback"), true);
					}
					
					if(cf.getString("item"+itens+".list_enchants.silktouch") != null)
					{
						mt.addEnchant(Enchantment.SILK_TOUCH,
								cf.getInt("item"+itens+".list_enchants.silktouch"), true);
					}
					
					if(cf.getString("item"+itens+".list_enchants.projectileprotection") != null)
					{
						mt.addEnchant(Enchantment.PROTECTION_PROJECTILE,
								cf.getInt("item"+itens+".list_enchants.projectileprotection"), true);
					}
					
					if(cf.getString("item"+itens+".list_enchants.thorns") != null)
					{
						mt.addEnchant(Enchantment.THORNS,
								cf.getInt("item"+itens+".list_enchants.thorns"), true);
					}
					
					if(cf.getString("item"+itens+".list_enchants.featherfalling") != null)
					{
						mt.addEnchant(Enchantment.PROTECTION_FALL,
								cf.getInt("item"+itens+".list_enchants.featherfalling"), true);
					}
					
					if(cf.getString("item"+itens+".list_enchants.respiration") != null)
					{
						mt.addEnchant(Enchantment.OXYGEN,
								cf.getInt("item"+itens+".list_enchants.respiration"), true);
					}
					
					if(cf.getString("item"+itens+".list_enchants.aquaaffinity") != null)
					{
						mt.addEnchant(Enchantment.WATER_WORKER,
								cf.getInt("item"+itens+".list_enchants.aquaaffinity"), true);
					}
					
					if(cf.getString("item"+itens+".list_enchants.power") != null)
					{
						mt.addEnchant(Enchantment.ARROW_DAMAGE,
								cf.getInt("item"+itens+".list_enchants.power"), true);
					}
					
					if(cf.getString("item"+itens+".list_enchants.flame") != null)
					{
						mt.addEnchant(Enchantment.ARROW_FIRE,
								cf.getInt("item"+itens+".list_enchants.flame"), true);
					}
					
					if(cf.getString("item"+itens+".list_enchants.punch") != null)
					{
						mt.addEnchant(Enchantment.ARROW_KNOCKBACK,
								cf.getInt("item"+itens+".list_enchants.punch"), true);
					}
					
					if(cf.getString("item"+itens+".list_enchants.infinite") != null)
					{
						mt.addEnchant(Enchantment.ARROW_INFINITE,
								cf.getInt("item"+itens+".list_enchants.infinite"), true);
					}					
				}
				
				it.setItemMeta(mt);
				
				// The display name is the only identity test. The loop does not stop at a match,
				// so two entries sharing a name would both be processed for one click.
				if(e.getCurrentItem().getItemMeta().getDisplayName().equals(mt.getDisplayName()))
				{
					// The menu closes on any matching click, whether or not the purchase goes
					// through.
					p.closeInventory();
					// The balance must be at least the price: balance 100 against price 100 passes
					// and leaves 0, while 99 is refused.
					if(pl.getPlayers().getInt(p.getName()) >= cf.getInt("item"+itens+".price"))
					{
						if(cf.getBoolean("item"+itens+".give_item"))
						{
							// firstEmpty is -1 when no slot is free. In that case the buyer is
							// refused and not charged, so the deduction only happens once the item
							// fits.
							if(p.getInventory().firstEmpty() != -1)
							{
								p.getInventory().addItem(it);
								// The price is deducted after the item is added, and the balance
								// is saved at once.
								pl.getPlayers().set(p.getName(), pl.getPlayers().getInt(p.getName()) - cf.getInt("item"+itens+".price"));
								pl.savePlayers();
								pl.reloadPlayers();
								// The purchase lines go to the buyer with %item%, %player% and
								// %price% filled in; %item% reads the entry's name, so that key
								// must be set.
								for(String str : cf.getStringList("item"+itens+".purchase"))
								{
									p.sendMessage(str.replace("&", "§")
											.replace("%item%", cf.getString("item"+itens+".name")
													.replace("&", "§"))
													.replace("%player%", p.getName())
													.replace("%price%", cf.getInt("item"+itens+".price") + ""));
								}
								// The broadcast lines go to every online player, the buyer
								// included.
								for(Player pb : Bukkit.getOnlinePlayers())
								{
									for(String str : cf.getStringList("item"+itens+".purchase_broadcast"))
									{
										pb.sendMessage(str.replace("&", "§")
												.replace("%item%", cf.getString("item"+itens+".name")
														.replace("&", "§"))
														.replace("%player%", p.getName())
														.replace("%price%", cf.getInt("item"+itens+".price") + ""));
									}
								}
								// Console commands replace %name%, %price% and %player% and
								// translate '&'.
								if(cf.getBoolean("item"+itens+".execute_command_via_console"))
								{
									for(String str : cf.getStringList("item"+itens+".commands_console"))
									{
										Bukkit.dispatchCommand(Bukkit.getConsoleSender(), str.replace("&", "§").replace("%name%", cf.getString("item"+itens+".name").replace("&", "§")).replace("%price%", cf.getInt("item"+itens+".price") + "").replace("%player%", p.getName()));
									}
								}
								if(cf.getBoolean("item"+itens+".execute_command_via_player"))
								{
									for(String str : cf.getStringList("item"+itens+".commands_player"))
									{
										// Commands run as the buyer replace only %price% and
										// %player%, with no colour translation, and run with the
										// buyer's own permissions.
										Bukkit.dispatchCommand(p, str.replace("%price%", cf.getInt("item"+itens+".price") + "").replace("%player%", p.getName()));
									}
								}
								p.playSound(p.getLocation(), Sound.LEVEL_UP, 1, 1);
							}
							else
							{
								p.sendMessage(Msg.INV_IS_FULL);
								p.playSound(p.getLocation(), Sound.VILLAGER_NO, 1, 1);
							}
						}
						else
						{
							// Without give_item the price is charged and only the messages and
							// commands follow, so nothing is given and no free slot is needed.
							pl.getPlayers().set(p.getName(), pl.getPlayers().getInt(p.getName()) - cf.getInt("item"+itens+".price"));
							pl.savePlayers();
							pl.reloadPlayers();
							for(String str : cf.getStringList("item"+itens+".purchase"))
							{
								p.sendMessage(str.replace("&", "§")
										.replace("%item%", cf.getString("item"+itens+".name")
												.replace("&", "§"))
												.replace("%player%", p.getName())
												.replace("%price%", cf.getInt("item"+itens+".price") + ""));
							}
							for(Player pb : Bukkit.getOnlinePlayers())
							{
								for(String str : cf.getStringList("item"+itens+".purchase_broadcast"))
								{
									pb.sendMessage(str.replace("&", "§")
											.replace("%item%", cf.getString("item"+itens+".name")
													.replace("&", "§"))
													.replace("%player%", p.getName())
													.replace("%price%", cf.getInt("item"+itens+".price") + ""));
								}
							}
							if(cf.getBoolean("item"+itens+".execute_command_via_console"))
							{
								for(String str : cf.getStringList("item"+itens+".commands_console"))
								{
									Bukkit.dispatchCommand(Bukkit.getConsoleSender(), str.replace("&", "§").replace("%name%", cf.getString("item"+itens+".name").replace("&", "§")).replace("%price%", cf.getInt("item"+itens+".price") + "").replace("%player%", p.getName()));
								}
							}
							if(cf.getBoolean("item"+itens+".execute_command_via_player"))
							{
								for(String str : cf.getStringList("item"+itens+".commands_player"))
								{
									Bukkit.dispatchCommand(p, str.replace("%price%", cf.getInt("item"+itens+".price") + "").replace("%player%", p.getName()));
								}
							}
							p.playSound(p.getLocation(), Sound.LEVEL_UP, 1, 1);
						}
					}
					else
					{
						p.sendMessage(Msg.INSUFFICIENT_CASH);
						p.playSound(p.getLocation(), Sound.VILLAGER_NO, 1, 1);
					}
				}
			}
		}
	}
	
    /**
     * Asks the remote service whether the shop is active, passing the URL-encoded argument as the
     * secret parameter along with an isactive flag.
     */
    public static int shopActive(String s){ 
        try{
        	String urlLink = "http://shop-service.example/Class/conn?secret="+URLEncoder.encode(s, "UTF-8")+"&isactive";
        	URL url = new URL(urlLink);
        	HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        	conn.setRequestMethod("GET");        	
        	// getInputStream blocks the calling thread until the service answers.
        	BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
        	StringBuffer sb = new StringBuffer();
        	// The response lines are joined without separators, so a body of "1" followed by a
        	// newline parses as 1.
        	String line; while ((line = in.readLine()) != null){ sb.append(line); }in.close();
        	// A reply that is not a plain integer throws NumberFormatException out of the method,
        	// because only malformed-URL and I/O errors are caught below.
        	return Integer.valueOf(sb.toString());
        }
        catch (MalformedURLException e){ Bukkit.getConsoleSender().sendMessage("§4ocorreu algum erro!"); }
        catch(IOException e){Bukkit.getConsoleSender().sendMessage("§4ocorreu algum erro!");}    
        // Malformed-URL and I/O failures log a fixed message to the console and end up returning
        // 0.
        return 0; }
    
    /**
     * Same request and parsing as shopActive, but it sends the URL-encoded product code c instead
     * of the isactive flag and returns the service's integer for that product.
     */
    public static int verifyProduct(String s, String c){
    	try{
    		String urlLink = "http://shop-service.example/Class/conn?secret="+URLEncoder.encode(s, "UTF-8")+"&product="+URLEncoder.encode(c, "UTF-8");
    		URL url = new URL(urlLink); HttpURLConnection conn = (HttpURLConnection) url.openConnection(); conn.setRequestMethod("GET");
    		BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream())); StringBuffer sb = new StringBuffer();
    		String line;	while ((line = in.readLine()) != null){ sb.append(line); }
    		in.close(); return Integer.valueOf(sb.toString()); }
    	catch(MalformedURLException e){	Bukkit.getConsoleSender().sendMessage("§4ocorreu algum erro!"); }
    	catch(IOException e){ Bukkit.getConsoleSender().sendMessage("§4ocorreu algum erro!"); }
    	return 0; }
	
    /**
     * Like verifyProduct with an extra used flag added to the query, so the service can record the
     * product as consumed. It returns the parsed reply, or 0 after a logged malformed-URL or I/O
     * failure.
     */
    public static int setUsedProduct(String s, String c){
    	try{
    		String urlLink = "http://shop-service.example/Class/conn?secret="+URLEncoder.encode(s, "UTF-8")+"&product="+URLEncoder.encode(c, "UTF-8")+"&used";
    		URL url = new URL(urlLink); HttpURLConnection conn = (HttpURLConnection) url.openConnection(); conn.setRequestMethod("GET");
    		BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream())); StringBuffer sb = new StringBuffer();
			String line; while ((line = in.readLine()) != null) { sb.append(line); } in.close(); return Integer.valueOf(sb.toString());
		}
		catch (MalformedURLException e){ Bukkit.getConsoleSender().sendMessage("§4ocorreu algum erro!"); }
		catch (IOException e){ Bukkit.getConsoleSender().sendMessage("§4ocorreu algum erro!");}
    	return 0; }
	
}
