// Stand-in for the Bukkit 1.8.8 API (not the real server): the sounds the plug-in plays.
package org.bukkit;

public enum Sound {
	LEVEL_UP, VILLAGER_NO, WITHER_DEATH, WITHER_SPAWN
}
