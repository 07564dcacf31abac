// Stand-in for the Bukkit 1.8.8 API (not the real server): only the material the plug-in looks up by id.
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

	public static Material getMaterial(int id){
		for(Material m : values()){
			if(m.id == id)
				return m;
		}
		return null;
	}
}
