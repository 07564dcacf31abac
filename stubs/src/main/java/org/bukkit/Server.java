// Stand-in for a Bukkit 1.8.8 server (not the real one): the Server of the API, and the host program that
// loads plugins/*.jar, runs ticks on its main thread and reads console lines (see README.md).
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {
	private final File folder;
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final ConsoleCommandSender console = new ConsoleCommandSender();
	private final Map<String, Player> players = new LinkedHashMap<String, Player>();
	private final List<JavaPlugin> plugins = new ArrayList<JavaPlugin>();
	private boolean running = true;

	/**
	 * The server works in folder: a plug-in's data folder is folder/plugins/NAME.
	 */
	public Server(File folder){
		this.folder = folder;
		Bukkit.server = this;
	}

	public PluginManager getPluginManager(){
		return pluginManager;
	}

	public ConsoleCommandSender getConsoleSender(){
		return console;
	}

	public BukkitScheduler getScheduler(){
		return scheduler;
	}

	public Player getPlayerExact(String name){
		return players.get(name.toLowerCase());
	}

	public Collection<Player> getOnlinePlayers(){
		return Collections.unmodifiableCollection(players.values());
	}

	/**
	 * Loads a plug-in jar (or a folder laid out as one) as a server does: reads its plugin.yml, creates its
	 * main class through a class loader over it, registers its commands and enables it.
	 */
	public JavaPlugin loadPlugin(File file) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[]{file.toURI().toURL()}, getClass().getClassLoader());
		Map<?, ?> description;
		try(InputStream in = loader.findResource("plugin.yml").openStream()){
			description = (Map<?, ?>) new Yaml().load(in);
		}
		JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main"), true, loader).newInstance();
		Map<?, ?> commands = (Map<?, ?>) description.get("commands");
		plugin.init(new File(folder, "plugins/" + description.get("name")),
				commands == null ? Collections.emptySet() : commands.keySet());
		plugins.add(plugin);
		plugin.setEnabled(true);
		return plugin;
	}

	/**
	 * Runs the command of an enabled plug-in; a command that no plug-in owns is only printed.
	 */
	public boolean dispatchCommand(CommandSender sender, String commandLine){
		String[] words = commandLine.trim().split(" +");
		for(JavaPlugin plugin : plugins){
			PluginCommand command = plugin.getCommand(words[0]);
			if(plugin.isEnabled() && command != null && command.getExecutor() != null){
				try{
					command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
				}catch(Throwable t){
					t.printStackTrace(System.out);
				}
				return true;
			}
		}
		System.out.println(sender.getName() + " runs /" + commandLine);
		return false;
	}

	public void tick(){
		scheduler.tick();
	}

	public boolean isRunning(){
		return running;
	}

	/**
	 * One console line: join NAME, op NAME, NAME /COMMAND ARGS, NAME click SLOT, stop; else a console command.
	 */
	public void line(String line){
		String[] words = line.trim().split(" +");
		Player player = words.length > 1 ? getPlayerExact(words[0]) : null;
		if(words[0].equals("stop")){
			stop();
		}else if(words[0].equals("join") && words.length == 2){
			players.put(words[1].toLowerCase(), new Player(words[1]));
			System.out.println(words[1] + " joined");
		}else if(words[0].equals("op") && words.length == 2 && getPlayerExact(words[1]) != null){
			getPlayerExact(words[1]).setOp(true);
			System.out.println(words[1] + " is now an operator");
		}else if(player != null && words[1].startsWith("/")){
			dispatchCommand(player, line.trim().substring(words[0].length()).trim().substring(1));
		}else if(player != null && words[1].equals("click") && words.length == 3){
			click(player, Integer.parseInt(words[2]));
		}else{
			dispatchCommand(console, line);
		}
	}

	/**
	 * A click that no listener cancels takes the item out of the screen into the player's inventory.
	 */
	private void click(Player player, int slot){
		Inventory screen = player.getOpenScreen();
		if(screen == null){
			System.out.println(player.getName() + " has no screen open");
			return;
		}
		InventoryClickEvent event = new InventoryClickEvent(player, screen, slot);
		pluginManager.callEvent(event);
		if(!event.isCancelled() && screen.getItem(slot) != null && player.getInventory().addItem(screen.getItem(slot)).isEmpty())
			screen.setItem(slot, null);
	}

	public void stop(){
		for(JavaPlugin plugin : plugins){
			pluginManager.disablePlugin(plugin);
		}
		running = false;
	}

	/**
	 * Runs in the server's folder: loads plugins/*.jar, then ticks 20 times a second and runs the console
	 * lines read from stdin between ticks, until stop or the end of input.
	 */
	public static void main(String[] args) throws Exception {
		System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
		Server server = new Server(new File("."));
		File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
		if(jars != null){
			Arrays.sort(jars);
			for(File jar : jars){
				server.loadPlugin(jar);
			}
		}
		BlockingQueue<String> lines = new LinkedBlockingQueue<String>();
		Thread reader = new Thread(() -> {
			try(BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))){
				for(String line; (line = in.readLine()) != null; ){
					lines.put(line);
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			lines.add("stop");
		});
		reader.setDaemon(true);
		reader.start();
		while(server.isRunning()){
			server.tick();
			for(String line; server.isRunning() && (line = lines.poll()) != null; ){
				server.line(line);
			}
			Thread.sleep(50);
		}
	}
}
