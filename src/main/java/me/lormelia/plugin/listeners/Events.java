package me.lormelia.plugin.listeners;

import me.lormelia.plugin.DShop;
import me.lormelia.plugin.utils.API;
import me.lormelia.plugin.utils.Msg;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;

/**
 * Cancels every click in the shop and category screens, so nothing can be taken out of them, and
 * hands the clicks on named items to API.
 */
public class Events implements Listener {
	static DShop pl = DShop.plugin;

	@EventHandler
	public void onInventoryClick(InventoryClickEvent e){
		Player p = (Player) e.getWhoClicked();
		String title = e.getInventory().getTitle();
		String[] titles = {Msg.TITLE_CAT_1, Msg.TITLE_CAT_2, Msg.TITLE_CAT_3, Msg.TITLE_CAT_4, Msg.TITLE_CAT_5,
				Msg.TITLE_CAT_6, Msg.TITLE_CAT_7, Msg.TITLE_CAT_8, Msg.TITLE_CAT_9, Msg.TITLE_CAT_10};
		FileConfiguration[] cats = {pl.getCat1(), pl.getCat2(), pl.getCat3(), pl.getCat4(), pl.getCat5(),
				pl.getCat6(), pl.getCat7(), pl.getCat8(), pl.getCat9(), pl.getCat10()};
		// The API methods read the clicked item's name, so an empty slot or an unnamed item is only
		// cancelled.
		boolean named = e.getCurrentItem() != null && e.getCurrentItem().getItemMeta().getDisplayName() != null;
		
		if(title.equals(Msg.TITLE_SHOP)){
			e.setCancelled(true);
			if(named){
				API.ifClickedCategory(e, p);
			}
		}
		for(int i = 0; i < titles.length; i++){
			if(title.equals(titles[i])){
				e.setCancelled(true);
				if(named){
					API.ifClickBackItem(e, p);
					API.verifyItem(cats[i], p, e);
				}
			}
		}
	}
}
