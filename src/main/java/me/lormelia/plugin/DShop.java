/*
 * Bootstraps the plugin: on enable it writes the default config, registers the event listener and
 * the cash, shop and ativar command executors, and copies bundled YAML files (players, shop config
 * and ten categories) into the data folder when they are absent. It then schedules a single
 * premium check on the server scheduler. Each YAML file has a lazily loaded FileConfiguration
 * cache with a getter and a reload method, and only players.yml also has a save method. The static
 * plugin field exposes this instance so other classes, such as DShopAPI, can reach these caches;
 * it is set inside onEnable, so it is null before enabling.
 */
package me.lormelia.plugin;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import me.lormelia.plugin.commands.Commands;
import me.lormelia.plugin.listeners.Events;
import me.lormelia.plugin.utils.API;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class DShop extends JavaPlugin {
	
	/**
	 * Assigned in onEnable and read statically elsewhere; DShopAPI captures it when that class
	 * initializes, so it stays null for any code that runs before enable.
	 */
	public static DShop plugin;
	
	public void onEnable(){
		// Writes the bundled config.yml only when it is missing, so the premium and secret_key
		// values that verifyPremium reads later come from the user's file.
		saveDefaultConfig();
		// Assigned before events and commands are registered, so code those handlers run later can
		// reach this instance through DShop.plugin.
		plugin = this;
		Bukkit.getPluginManager().registerEvents(new Events(), this);
		// Each command gets its own Commands instance, so any instance fields in Commands are not
		// shared between cash, shop and ativar.
		this.getCommand("cash").setExecutor(new Commands());
		this.getCommand("shop").setExecutor(new Commands());
		this.getCommand("ativar").setExecutor(new Commands());
		Bukkit.getConsoleSender().sendMessage("§a-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=");
		Bukkit.getConsoleSender().sendMessage("§a-=-=-=-=-=   DSHOP  -=-=-=-=-=");
		Bukkit.getConsoleSender().sendMessage("§a-=-=-=-=-= INICIADO -=-=-=-=-=");
		Bukkit.getConsoleSender().sendMessage("§a-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=");
		
		// Each block below copies the bundled resource of the same name into the data folder only
		// when the file does not exist yet, so edits made on disk survive restarts; mkdirs creates
		// the data folder on first run and is harmless when it already exists.
		File playerfile = new File(getDataFolder(), "players.yml");
		if(!playerfile.exists()){
			Bukkit.getConsoleSender().sendMessage("§aCreating players.yml");
			getDataFolder().mkdirs();
			copy(getResource("players.yml"), playerfile);
		}
		
		File fileConfigShop = new File(getDataFolder(), "config-shop.yml");
		if(!fileConfigShop.exists()){
			Bukkit.getConsoleSender().sendMessage("§aCreating config-shop.yml");
			getDataFolder().mkdirs();
			copy(getResource("config-shop.yml"), fileConfigShop);
		}
		
		File fileCat1 = new File(getDataFolder(), "category_1.yml");
		if(!fileCat1.exists()){
			Bukkit.getConsoleSender().sendMessage("§aCreating category_1.yml");
			getDataFolder().mkdirs();
			copy(getResource("category_1.yml"), fileCat1);
		}
		
		File fileCat2 = new File(getDataFolder(), "category_2.yml");
		if(!fileCat2.exists()){
			Bukkit.getConsoleSender().sendMessage("§aCreating category_2.yml");
			getDataFolder().mkdirs();
			copy(getResource("category_2.yml"), fileCat2);
		}
		
		File fileCat3 = new File(getDataFolder(), "category_3.yml");
		if(!fileCat3.exists()){
			Bukkit.getConsoleSender().sendMessage("§aCreating category_3.yml");
			getDataFolder().mkdirs();
			copy(getResource("category_3.yml"), fileCat3);
		}
		
		File fileCat4 = new File(getDataFolder(), "category_4.yml");
		if(!fileCat4.exists()){
			Bukkit.getConsoleSender().sendMessage("§aCreating category_4.yml");
			getDataFolder().mkdirs();
			copy(getResource("category_4.yml"), fileCat4);
		}
		
		File fileCat5 = new File(getDataFolder(), "category_5.yml");
		if(!fileCat5.exists()){
			Bukkit.getConsoleSender().sendMessage("§aCreating category_5.yml");
			getDataFolder().mkdirs();
			copy(getResource("category_5.yml"), fileCat5);
		}
		
		File fileCat6 = new File(getDataFolder(), "category_6.yml");
		if(!fileCat6.exists()){
			Bukkit.getConsoleSender().sendMessage("§aCreating category_6.yml");
			getDataFolder().mkdirs();
			copy(getResource("category_6.yml"), fileCat6);
		}
		
		File fileCat7 = new File(getDataFolder(), "category_7.yml");
		if(!fileCat7.exists()){
			Bukkit.getConsoleSender().sendMessage("§aCreating category_7.yml");
			getDataFolder().mkdirs();
			copy(getResource("category_7.yml"), fileCat7);
		}
		
		File fileCat8 = new File(getDataFolder(), "category_8.yml");
		if(!fileCat8.exists()){
			Bukkit.getConsoleSender().sendMessage("§aCreating category_8.yml");
			getDataFolder().mkdirs();
			copy(getResource("category_8.yml"), fileCat8);
		}
		
		File fileCat9 = new File(getDataFolder(), "category_9.yml");
		if(!fileCat9.exists()){
			Bukkit.getConsoleSender().sendMessage("§aCreating category_9.yml");
			getDataFolder().mkdirs();
			copy(getResource("category_9.yml"), fileCat9);
		}
		
		File fileCat10 = new File(getDataFolder(), "category_10.yml");
		if(!fileCat10.exists()){
			Bukkit.getConsoleSender().sendMessage("§aCreating category_10.yml");
			getDataFolder().mkdirs();
			copy(getResource("category_10.yml"), fileCat10);
		}
		// The premium check is not run inline here; it is handed to the scheduler and happens on
		// the task's first execution.
		verifyPremium();
	}
	public void onDisable(){
		Bukkit.getConsoleSender().sendMessage("§c-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-");
		Bukkit.getConsoleSender().sendMessage("§c-=-=-=-=-=-   DSHOP   -=-=-=-=-");
		Bukkit.getConsoleSender().sendMessage("§c-=-=-=-=-=- DESLIGADO -=-=-=-=-");
		Bukkit.getConsoleSender().sendMessage("§c-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-");
	}
	
	/**
	 * Schedules a repeating synchronous task with a delay of 0 and a period of 60 ticks; the key
	 * check runs once and the task then cancels itself.
	 */
	public void verifyPremium(){
		Bukkit.getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {
			
			// Starts at 1, so the first run decrements it to 0 and passes the count == 0 test at
			// once. With a start of 3 instead, runs one and two would only decrement, and the
			// check would happen on run three, 120 ticks after scheduling.
			int count = 1;
			@Override
			public void run() {
				if(count > 0){
					count--;
				}
				if(count == 0){
					// When premium is false, the free-mode message is logged, no key check is made
					// and the plugin stays enabled.
					if(getConfig().getBoolean("premium")){
						Bukkit.getConsoleSender().sendMessage("§aMODO PREMIUM ATIVADO!");
						// The int returned by API.shopActive for the configured key selects the
						// branch: 0 and 1 log an error and disable this plugin, 2 logs success,
						// and any other value logs nothing more. Each comparison calls
						// API.shopActive again.
						if(API.shopActive(getConfig().getString("secret_key")) == 0){
							Bukkit.getConsoleSender().sendMessage("§cSUA LOJA NAO EXISTE");
							Bukkit.getConsoleSender().sendMessage("§cPARA UTILIZAR A VERSAO FREE DESATIVE PREMIUM");
							// Disables through the static plugin field, which onEnable set to this
							// instance.
							getServer().getPluginManager().disablePlugin(plugin);
						} else if(API.shopActive(getConfig().getString("secret_key")) == 1){
							Bukkit.getConsoleSender().sendMessage("§cSUA LOJA ESTA DESATIVADA");
							Bukkit.getConsoleSender().sendMessage("§cPARA UTILIZAR A VERSAO FREE DESATIVE PREMIUM");
							getServer().getPluginManager().disablePlugin(plugin);
						} else if(API.shopActive(getConfig().getString("secret_key")) == 2){
							Bukkit.getConsoleSender().sendMessage("§2SUCESSO!DSHOP PREMIUM ATIVADO");
						}
					}else{
						Bukkit.getConsoleSender().sendMessage("§aMODO FREE ATIVADO!");
					}
					// Reached after every check, premium or not, so the repeating task does not
					// run again after its first check.
					Bukkit.getScheduler().cancelAllTasks();
				}
			}
		}, 0L, 60L);
	}
	
	/**
	 * Streams the bundled resource into the target file and closes both streams once the copy has
	 * completed.
	 */
	private void copy(InputStream from, File to){
		try{
			OutputStream out = new FileOutputStream(to);
			// Each read fills at most 63 bytes. A 150-byte resource could be written in chunks of
			// 63, 63 and 24, and size limits each write, so bytes left over in the buffer from an
			// earlier read are never written.
			byte[] buffer = new byte[63];
			int size = 0;
			while((size = from.read(buffer)) != -1)
				out.write(buffer, 0, size);
			
			out.close();
			from.close();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Each FileConfiguration/File pair below is a lazily filled cache: both stay null until the
	 * matching getter or reload method runs for the first time.
	 */
	private FileConfiguration configPlayer = null;
	private File configPlayerFile = null;

	private FileConfiguration configShop = null;
	private File configShopFile = null;
	
	private FileConfiguration configCat1 = null;
	private File configCat1File = null;
	
	private FileConfiguration configCat2 = null;
	private File configCat2File = null;
	
	private FileConfiguration configCat3 = null;
	private File configCat3File = null;
	
	private FileConfiguration configCat4 = null;
	private File configCat4File = null;
	
	private FileConfiguration configCat5 = null;
	private File configCat5File = null;
	
	private FileConfiguration configCat6 = null;
	private File configCat6File = null;
	
	private FileConfiguration configCat7 = null;
	private File configCat7File = null;
	
	private FileConfiguration configCat8 = null;
	private File configCat8File = null;
	
	private FileConfiguration configCat9 = null;
	private File configCat9File = null;
	
	private FileConfiguration configCat10 = null;
	private File configCat10File = null;
	
	/**
	 * Loads players.yml on the first call and returns the same cached object afterwards, so edits
	 * made through it stay in memory until savePlayers writes them. This path attaches no jar
	 * defaults; only reloadPlayers does.
	 */
	public FileConfiguration getPlayers(){
		if(configPlayer == null){
			configPlayerFile = new File(getDataFolder(), "players.yml");
			configPlayer = YamlConfiguration.loadConfiguration(configPlayerFile);
		}
		return configPlayer;
	}
	
	/**
	 * Does nothing if players.yml was never loaded, because there is no cached data to write. An
	 * IOException is logged at severe level and not rethrown, so callers cannot tell whether the
	 * save succeeded.
	 */
	public void savePlayers(){
		if(configPlayer == null || configPlayerFile == null)
			return;
		try{
			getPlayers().save(configPlayerFile);
		}catch(IOException ex){
			this.getLogger().severe("Could not save players.yml - " + configPlayerFile + ex.getMessage());
		}
	}
	
	/**
	 * Replaces the cached object with a fresh read from disk. Unsaved in-memory edits are dropped,
	 * and objects obtained earlier from getPlayers no longer reflect later changes.
	 */
	public void reloadPlayers(){
		if(configPlayerFile == null)
			configPlayerFile = new File(getDataFolder(), "players.yml");

		configPlayer = YamlConfiguration.loadConfiguration(configPlayerFile);

		// Defaults from the jar answer get calls for keys missing on disk, but Bukkit does not
		// write them on save unless copyDefaults is enabled.
		InputStream defConfigStream = getResource("players.yml");
		if(defConfigStream != null){
			YamlConfiguration defConfig = YamlConfiguration.loadConfiguration(defConfigStream);
			configPlayer.setDefaults(defConfig);
		}
	}
	
	/**
	 * Same lazy pattern as getPlayers, for config-shop.yml. There is no save method, so changes
	 * made through this object last only in memory.
	 */
	public FileConfiguration getConfigShop(){
		if(configShop == null){
			configShopFile = new File(getDataFolder(), "config-shop.yml");
			configShop = YamlConfiguration.loadConfiguration(configShopFile);
		}
		return configShop;
	}
	
	/**
	 * Rereads config-shop.yml from disk, dropping in-memory edits, and attaches the bundled copy
	 * as defaults.
	 */
	public void reloadConfigShop(){
		if (configShopFile == null)
			configShopFile = new File(getDataFolder(), "config-shop.yml");

		configShop = YamlConfiguration.loadConfiguration(configShopFile);

		InputStream defConfigStream = getResource("config-shop.yml");
		if(defConfigStream != null){
			YamlConfiguration defConfig = YamlConfiguration.loadConfiguration(defConfigStream);
			configShop.setDefaults(defConfig);
		}
	}
	
	/**
	 * Categories 1 to 10 each follow the getter and reload pattern of getConfigShop and differ
	 * only in the file name category_N.yml and their own field pair.
	 */
	public FileConfiguration getCat1(){
		if(configCat1 == null){
			configCat1File = new File(getDataFolder(), "category_1.yml");
			configCat1 = YamlConfiguration.loadConfiguration(configCat1File);
		}
		return configCat1;
	}
	
	/**
	 * Rereading replaces configCat1, so callers that still hold the previous object keep seeing
	 * the old values.
	 */
	public void reloadCat1(){
		if (configCat1File == null)
			configCat1File = new File(getDataFolder(), "category_1.yml");

		configCat1 = YamlConfiguration.loadConfiguration(configCat1File);

		InputStream defConfigStream = getResource("category_1.yml");
		if(defConfigStream != null){
			YamlConfiguration defConfig = YamlConfiguration.loadConfiguration(defConfigStream);
			configCat1.setDefaults(defConfig);
		}
	}
	
	public FileConfiguration getCat2(){
		if(configCat2 == null){
			configCat2File = new File(getDataFolder(), "category_2.yml");
			configCat2 = YamlConfiguration.loadConfiguration(configCat2File);
		}
		return configCat2;
	}
	
	public void reloadCat2(){
		if (configCat2File == null)
			configCat2File = new File(getDataFolder(), "category_2.yml");

		configCat2 = YamlConfiguration.loadConfiguration(configCat2File);

		InputStream defConfigStream = getResource("category_2.yml");
		if(defConfigStream != null){
			YamlConfiguration defConfig = YamlConfiguration.loadConfiguration(defConfigStream);
			configCat2.setDefaults(defConfig);
		}
	}
	
	public FileConfiguration getCat3(){
		if(configCat3 == null){
			configCat3File = new File(getDataFolder(), "category_3.yml");
			configCat3 = YamlConfiguration.loadConfiguration(configCat3File);
		}
		return configCat3;
	}

	public void reloadCat3(){
		if (configCat3File == null)
			configCat3File = new File(getDataFolder(), "category_3.yml");

		configCat3 = YamlConfiguration.loadConfiguration(configCat3File);

		InputStream defConfigStream = getResource("category_3.yml");
		if(defConfigStream != null){
			YamlConfiguration defConfig = YamlConfiguration.loadConfiguration(defConfigStream);
			configCat3.setDefaults(defConfig);
		}
	}
	
	public FileConfiguration getCat4(){
		if(configCat4 == null){
			configCat4File = new File(getDataFolder(), "category_4.yml");
			configCat4 = YamlConfiguration.loadConfiguration(configCat4File);
		}
		return configCat4;
	}

	public void reloadCat4(){
		if (configCat4File == null)
			configCat4File = new File(getDataFolder(), "category_4.yml");

		configCat4 = YamlConfiguration.loadConfiguration(configCat4File);

		InputStream defConfigStream = getResource("category_4.yml");
		if(defConfigStream != null){
			YamlConfiguration defConfig = YamlConfiguration.loadConfiguration(defConfigStream);
			configCat4.setDefaults(defConfig);
		}
	}
	
	public FileConfiguration getCat5(){
		if(configCat5 == null){
			configCat5File = new File(getDataFolder(), "category_5.yml");
			configCat5 = YamlConfiguration.loadConfiguration(configCat5File);
		}
		return configCat5;
	}

	public void reloadCat5(){
		if (configCat5File == null)
			configCat5File = new File(getDataFolder(), "category_5.yml");

		configCat5 = YamlConfiguration.loadConfiguration(configCat5File);

		InputStream defConfigStream = getResource("category_5.yml");
		if(defConfigStream != null){
			YamlConfiguration defConfig = YamlConfiguration.loadConfiguration(defConfigStream);
			configCat5.setDefaults(defConfig);
		}
	}
	
	public FileConfiguration getCat6(){
		if(configCat6 == null){
			configCat6File = new File(getDataFolder(), "category_6.yml");
			configCat6 = YamlConfiguration.loadConfiguration(configCat6File);
		}
		return configCat6;
	}

	public void reloadCat6(){
		if (configCat6File == null)
			configCat6File = new File(getDataFolder(), "category_6.yml");

		configCat6 = YamlConfiguration.loadConfiguration(configCat6File);

		InputStream defConfigStream = getResource("category_6.yml");
		if(defConfigStream != null){
			YamlConfiguration defConfig = YamlConfiguration.loadConfiguration(defConfigStream);
			configCat6.setDefaults(defConfig);
		}
	}
	
	public FileConfiguration getCat7(){
		if(configCat7 == null){
			configCat7File = new File(getDataFolder(), "category_7.yml");
			configCat7 = YamlConfiguration.loadConfiguration(configCat7File);
		}
		return configCat7;
	}

	public void reloadCat7(){
		if (configCat7File == null)
			configCat7File = new File(getDataFolder(), "category_7.yml");

		configCat7 = YamlConfiguration.loadConfiguration(configCat7File);

		InputStream defConfigStream = getResource("category_7.yml");
		if(defConfigStream != null){
			YamlConfiguration defConfig = YamlConfiguration.loadConfiguration(defConfigStream);
			configCat7.setDefaults(defConfig);
		}
	}
	
	public FileConfiguration getCat8(){
		if(configCat8 == null){
			configCat8File = new File(getDataFolder(), "category_8.yml");
			configCat8 = YamlConfiguration.loadConfiguration(configCat8File);
		}
		return configCat8;
	}

	public void reloadCat8(){
		if (configCat8File == null)
			configCat8File = new File(getDataFolder(), "category_8.yml");

		configCat8 = YamlConfiguration.loadConfiguration(configCat8File);

		InputStream defConfigStream = getResource("category_8.yml");
		if(defConfigStream != null){
			YamlConfiguration defConfig = YamlConfiguration.loadConfiguration(defConfigStream);
			configCat8.setDefaults(defConfig);
		}
	}
	
	public FileConfiguration getCat9(){
		if(configCat9 == null){
			configCat9File = new File(getDataFolder(), "category_9.yml");
			configCat9 = YamlConfiguration.loadConfiguration(configCat9File);
		}
		return configCat9;
	}

	public void reloadCat9(){
		if (configCat9File == null)
			configCat9File = new File(getDataFolder(), "category_9.yml");

		configCat9 = YamlConfiguration.loadConfiguration(configCat9File);

		InputStream defConfigStream = getResource("category_9.yml");
		if(defConfigStream != null){
			YamlConfiguration defConfig = YamlConfiguration.loadConfiguration(defConfigStream);
			configCat9.setDefaults(defConfig);
		}
	}
	
	/**
	 * Last of the ten category caches. Adding an eleventh would need its own field pair, a getter,
	 * a reload method and a copy block in onEnable.
	 */
	public FileConfiguration getCat10(){
		if(configCat10 == null){
			configCat10File = new File(getDataFolder(), "category_10.yml");
			configCat10 = YamlConfiguration.loadConfiguration(configCat10File);
		}
		return configCat10;
	}

	public void reloadCat10(){
		if (configCat10File == null)
			configCat10File = new File(getDataFolder(), "category_10.yml");

		configCat10 = YamlConfiguration.loadConfiguration(configCat10File);

		InputStream defConfigStream = getResource("category_10.yml");
		if(defConfigStream != null){
			YamlConfiguration defConfig = YamlConfiguration.loadConfiguration(defConfigStream);
			configCat10.setDefaults(defConfig);
		}
	}
	
}
