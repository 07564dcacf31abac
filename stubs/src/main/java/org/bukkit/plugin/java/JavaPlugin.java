// Stand-in for the Bukkit 1.8.8 API (not the real server): a plug-in's main class, its data folder, config and commands.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {
	private final Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>();
	private File dataFolder;
	private boolean enabled;
	private FileConfiguration config;

	/**
	 * Called by the server stand-in when it loads the plug-in, before enabling it.
	 */
	public void init(File dataFolder, Iterable<?> commandNames){
		this.dataFolder = dataFolder;
		for(Object name : commandNames){
			commands.put(name.toString().toLowerCase(), new PluginCommand(name.toString()));
		}
	}

	public void onEnable(){
	}

	public void onDisable(){
	}

	public boolean isEnabled(){
		return enabled;
	}

	public void setEnabled(boolean enabled){
		if(this.enabled != enabled){
			this.enabled = enabled;
			if(enabled)
				onEnable();
			else
				onDisable();
		}
	}

	public File getDataFolder(){
		return dataFolder;
	}

	public InputStream getResource(String filename){
		return getClass().getClassLoader().getResourceAsStream(filename);
	}

	public void saveDefaultConfig(){
		File file = new File(dataFolder, "config.yml");
		if(!file.exists()){
			dataFolder.mkdirs();
			try(InputStream in = getResource("config.yml")){
				Files.copy(in, file.toPath());
			}catch(IOException e){
				e.printStackTrace();
			}
		}
	}

	public FileConfiguration getConfig(){
		if(config == null)
			reloadConfig();
		return config;
	}

	public void reloadConfig(){
		config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
		InputStream defaults = getResource("config.yml");
		if(defaults != null)
			config.setDefaults(YamlConfiguration.loadConfiguration(defaults));
	}

	/**
	 * Unlike Bukkit, which gives a plug-in logger named after the plug-in, this stub returns a JDK
	 * logger named after the data folder.
	 */
	public Logger getLogger(){
		return Logger.getLogger(dataFolder.getName());
	}

	public Server getServer(){
		return Bukkit.getServer();
	}

	public PluginCommand getCommand(String name){
		return commands.get(name.toLowerCase());
	}
}
