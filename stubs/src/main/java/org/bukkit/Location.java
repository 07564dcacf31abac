// Stand-in for the Bukkit 1.8.8 API (not the real server): a place in the world, which the stand-in does not model.
package org.bukkit;

public class Location {
}
