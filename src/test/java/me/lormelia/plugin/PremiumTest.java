/*
 * Starts the plug-in in its own temporary folder, with a config.yml written first that turns
 * premium on, and checks that the shop service's refusal disables the plug-in during start.
 * Afterwards no enabled plug-in owns /cash, so the server only prints it as run by Bob.
 */
package me.lormelia.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.sun.net.httpserver.HttpServer;

import standin.ShopService;

public class PremiumTest {
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@Test
	public void premiumAsksTheLicenceServerWhichRefusesAndThePluginStops() throws Exception {
		HttpServer shop = ShopService.start(0);
		Console.useShopService(shop);
		File config = new File(dir.getRoot(), "plugins/DShop/config.yml");
		config.getParentFile().mkdirs();
		Files.write(config.toPath(), "premium: true\nsecret_key: 'chave-de-teste'\n".getBytes("UTF-8"));
		Console console = new Console(dir.getRoot());

		String out = console.start();
		shop.stop(0);
		assertTrue(out, out.contains("§aMODO PREMIUM ATIVADO!\n§cSUA LOJA NAO EXISTE\n"));
		assertFalse(out, out.contains("ocorreu algum erro"));
		assertTrue(out, out.contains("DESLIGADO"));
		assertEquals("Bob joined\nBob runs /cash\n", console.run("join Bob", "Bob /cash"));
	}
}
