package me.lormelia.plugin;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.Server;

import com.sun.net.httpserver.HttpServer;

/**
 * Starts the plug-in on the server stand-in in a folder, types console lines and collects what is
 * printed.
 */
class Console {
	final ByteArrayOutputStream out = new ByteArrayOutputStream();
	final File folder;
	final Server server;

	Console(File folder) throws Exception {
		System.setOut(new PrintStream(out, true, "UTF-8"));
		this.folder = folder;
		this.server = new Server(folder);
	}

	/** Points the plug-in's shop web-service URL at this server, as stubs/start does. */
	static void useShopService(HttpServer server){
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
	}

	/** Loads the built plug-in as the server loads a jar, and runs the first tick. */
	String start() throws Exception {
		server.loadPlugin(new File("target/classes"));
		server.tick();
		return take();
	}

	String run(String... lines){
		for(String line : lines){
			server.line(line);
		}
		return take();
	}

	String take(){
		String text = new String(out.toByteArray(), StandardCharsets.UTF_8);
		out.reset();
		return text;
	}

	String file(String name) throws Exception {
		return new String(Files.readAllBytes(new File(folder, "plugins/DShop/" + name).toPath()), StandardCharsets.UTF_8);
	}
}
