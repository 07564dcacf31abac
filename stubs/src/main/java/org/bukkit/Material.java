// Stand-in for the Bukkit 1.8.8 API (not the real server): only the material the plug-in names, with its 1.8 item id.
package org.bukkit;

public enum Material {
	IRON_FENCE(101);

	private final int id;

	Material(int id){
		this.id = id;
	}

	public int getId(){
		return id;
	}
}
