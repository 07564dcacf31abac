/*
 * Runs the built plug-in once for the whole class: start() brings up the shop web service, routes
 * the plug-in's HTTP through it, starts the console in a temporary folder and joins Admin and Bob.
 * All tests share that server, its printed output and the plugins/DShop files, so each one types
 * its own console lines, compares what is printed and reads players.yml to see stored balances.
 * ativarCreditsAPaidCode swaps in a second web service and puts the shared one back in finally,
 * and stop() checks the shutdown banner after every test has run.
 */
package me.lormelia.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.sun.net.httpserver.HttpServer;

import standin.ShopService;

/**
 * The jobs of the plug-in on one server, each test with players of its own. Admin is an operator,
 * Bob is not.
 */
public class DShopTest {
	@ClassRule
	public static TemporaryFolder dir = new TemporaryFolder();
	/**
	 * The shared web service; a test that routes requests elsewhere must hand the proxy back to
	 * it.
	 */
	static HttpServer shop;
	static Console console;
	/**
	 * Output of the first tick alone, taken before the joins in start(), so
	 * startUnpacksTheFilesAndRunsFree can check how it ends.
	 */
	static String started;

	/**
	 * The sword's printed form up to its open lore list: the shop copy goes on with a price line,
	 * while the copy given to a buyer closes the list at once.
	 */
	static final String SWORD = "276:0 x1 \"§bEspada de Cash\" lore=[§7Afiada como nenhuma";
	static final String ENCHANTS = "enchants={DAMAGE_ALL=5, DURABILITY=3}";

	@BeforeClass
	public static void start() throws Exception {
		shop = ShopService.start(0);
		// Set before the console starts, so requests the plug-in makes while enabling already
		// reach this service.
		Console.useShopService(shop);
		console = new Console(dir.getRoot());
		started = console.start();
		// Admin is made operator because the test player answers every permission check with its
		// operator flag.
		console.run("join Admin", "op Admin", "join Bob");
	}

	@AfterClass
	public static void stop(){
		// Checked here rather than in a test, because stopping disables the plug-in for every test
		// after it.
		assertTrue(console.run("stop").contains("§c-=-=-=-=-=- DESLIGADO -=-=-=-=-"));
		shop.stop(0);
	}

	@Test
	public void startUnpacksTheFilesAndRunsFree() throws Exception {
		assertTrue(started, started.contains("§a-=-=-=-=-= INICIADO -=-=-=-=-="));
		// Holds because started ends before the join lines, which went to later reads.
		assertTrue(started, started.endsWith("§aMODO FREE ATIVADO!\n"));
		for(String name : new String[]{"config.yml", "players.yml", "config-shop.yml", "category_1.yml", "category_10.yml"}){
			assertTrue(name, new File(dir.getRoot(), "plugins/DShop/" + name).isFile());
		}
		assertTrue(console.file("category_10.yml").contains("category_actived: false"));
	}

	@Test
	public void ownCashStoresANewPlayerAsZero() throws Exception {
		// Ana's join line is dropped so only the reply remains; asking for one's own cash stores a
		// zero balance for a player not yet in the file.
		assertEquals("[Ana] §aVoce tem §f0 §acash.\n", console.run("join Ana", "Ana /cash").replace("Ana joined\n", ""));
		assertTrue(console.file("players.yml").contains("Ana: 0"));
	}

	@Test
	public void cashOfAnotherOnlinePlayerWhateverTheCase(){
		console.run("join Bia", "Admin /cash add Bia 30");
		// The test server looks players up by lower-cased name, so bia finds Bia; Ghost never
		// joined.
		assertEquals("[Bob] §aO jogador §fBia §atem §f30 §acash.\n", console.run("Bob /cash bia"));
		assertEquals("[Bob] §cEste jogador nao existe ou esta offline.\n", console.run("Bob /cash Ghost"));
	}

	@Test
	public void aPlayerWhoIsNoAdminHasNoAdminWords(){
		assertEquals("[Bob] §cVoce nao tem permissao.\n", console.run("Bob /cash help"));
		// Refused before the arguments are read, so the missing amount gives no usage message.
		assertEquals("[Bob] §cVoce nao tem permissao.\n", console.run("Bob /cash add Bob"));
	}

	@Test
	public void helpListsTheCommands(){
		String out = console.run("Admin /cash help");
		assertTrue(out, out.startsWith("[Admin] §a/cash §f- ver seu cash\n"));
		// Eight lines: the first is checked, the rest only counted.
		assertEquals(8, out.split("\n").length);
	}

	@Test
	public void reloadRereadsTheFiles() throws Exception {
		console.run("join Rui", "Rui /cash");
		Path players = new File(dir.getRoot(), "plugins/DShop/players.yml").toPath();
		// Rewrites Rui's stored 0 to 77 behind the plug-in's back; /cash shows 77 only if reload
		// reads the file again.
		Files.write(players, new String(Files.readAllBytes(players), "UTF-8").replace("Rui: 0", "Rui: 77").getBytes("UTF-8"));
		assertEquals("[Admin] §aDShop recarregado!\n", console.run("Admin /cash reload"));
		assertEquals("[Rui] §aVoce tem §f77 §acash.\n", console.run("Rui /cash"));
	}

	@Test
	public void addCreditsAnOnlinePlayer() throws Exception {
		// The admin's line comes first, then the credited player's and the sound, and lower-case
		// caio still names Caio.
		assertEquals("[Admin] §aVoce adicionou §f40 §acash para §fCaio§a.\n[Caio] §aVoce recebeu §f40 §acash.\nCaio hears LEVEL_UP\n",
				console.run("join Caio", "Admin /cash add caio 40").replace("Caio joined\n", ""));
		console.run("Admin /cash add Caio 10");
		// 40 plus the 10 just added.
		assertTrue(console.file("players.yml").contains("Caio: 50"));
		assertEquals("[Admin] §fdez §cis not a number\n", console.run("Admin /cash add Caio dez"));
		assertEquals("[Admin] §cEste jogador nao existe ou esta offline.\n", console.run("Admin /cash add Ghost 5"));
	}

	@Test
	public void removeTakesNoMoreThanTheBalance() throws Exception {
		console.run("join Dani", "Admin /cash add Dani 30");
		// 30 minus 10 leaves Dani with 20.
		assertEquals("[Admin] §aVoce removeu §f10 §acash de §fDani§a.\n[Dani] §cForam removidos §f10 §cde seu cash.\nDani hears WITHER_DEATH\n",
				console.run("Admin /cash remove Dani 10"));
		String refused = "[Admin] §cEste jogador nao tem cash suficiente.\nAdmin hears VILLAGER_NO\n";
		// 21 is one more than the 20 left, so it is refused and the refusal sound goes to Admin.
		assertEquals(refused, console.run("Admin /cash remove Dani 21"));
		assertTrue(console.file("players.yml").contains("Dani: 20"));
		console.run("Admin /cash reset Dani");
		// After the reset the balance is 0, and removing 0 from it gets the same refusal.
		assertEquals(refused, console.run("Admin /cash remove Dani 0"));
	}

	@Test
	public void resetSetsTheBalanceToZero() throws Exception {
		console.run("join Eva", "Admin /cash add Eva 30");
		// The sound goes to the admin here, not to Eva.
		assertEquals("[Admin] §aO cash de §fEva §afoi zerado.\n[Eva] §cSeu cash foi zerado.\nAdmin hears WITHER_SPAWN\n",
				console.run("Admin /cash reset Eva"));
		assertTrue(console.file("players.yml").contains("Eva: 0"));
	}

	@Test
	public void shopShowsBorderAndCategories(){
		String out = console.run("Bob /shop");
		assertTrue(out, out.startsWith("Bob opens \"§8Loja de Cash\"\n"));
		for(int slot : new int[]{0, 1, 7, 8, 9, 17, 36, 44, 45, 46, 52, 53}){
			assertTrue(out, out.contains("\n  " + slot + ": 160:15 x1 \"§8*\""));
		}
		assertTrue(out, out.contains("\n  20: 276:0 x1 \"§bArmas\" lore=[§7Espadas encantadas]"));
		assertTrue(out, out.contains("\n  21: 264:0 x1 \"§eVIP\""));
		for(int slot : new int[]{22, 23, 24, 29, 30, 31, 32, 33}){
			assertTrue(out, out.contains("\n  " + slot + ": 101:0 x1 \"§c-/-\""));
		}
		// 23 lines: the title, the 12 border slots, the 2 categories and the 8 placeholders, so no
		// other slot holds an item.
		assertEquals(23, out.split("\n").length);
	}

	@Test
	public void categoryOpensAndBackReturnsAndNothingIsTakenOut(){
		console.run("join Gui", "Gui /shop");
		// Slot 0 holds a border pane: the click is cancelled, prints nothing and leaves the pane
		// in place.
		assertEquals("", console.run("Gui click 0"));
		String category = console.run("Gui click 20");
		assertTrue(category, category.startsWith("Gui opens \"§bArmas\"\n  0: " + SWORD + ", §7Preco: §f100 §7cash] " + ENCHANTS + "\n"));
		assertTrue(category, category.endsWith("\n  49: 262:0 x1 \"§cVoltar\" lore=[] enchants={}\n"));
		// A click inside the category prints nothing: it is cancelled, so no item moves to Gui's
		// inventory.
		assertEquals("", console.run("Gui click 10"));
		// Slot 49 holds Voltar, which reopens the main shop.
		assertTrue(console.run("Gui click 49").startsWith("Gui opens \"§8Loja de Cash\"\n"));
	}

	@Test
	public void buyTakesThePriceAndGivesTheItem() throws Exception {
		// An item without a name in the same category
		Files.write(new File(dir.getRoot(), "plugins/DShop/category_1.yml").toPath(),
				"item2:\n  id: 1\n  amount: 1\n  price: 10\n".getBytes("UTF-8"), StandardOpenOption.APPEND);
		// The reload makes the plug-in read the appended item2; Fabio gets 120, so paying 100 for
		// the sword leaves 20.
		console.run("Admin /cash reload", "join Fabio", "Admin /cash add Fabio 120", "Fabio /shop", "Fabio click 20");
		String out = console.run("Fabio click 0");
		// The item arrives before the purchase message; the announcement to Admin and the sound
		// follow.
		assertTrue(out, out.startsWith("Fabio receives " + SWORD + "] " + ENCHANTS + "\n"
				+ "[Fabio] §aVoce comprou §bEspada de Cash §apor §f100 §acash.\n"));
		assertTrue(out, out.contains("[Admin] §fFabio §acomprou §bEspada de Cash§a!\n"));
		assertTrue(out, out.endsWith("Fabio hears LEVEL_UP\n"));
		assertTrue(console.file("players.yml").contains("Fabio: 20"));
	}

	@Test
	public void buyRunsTheCommandsOfAnItemThatIsNotGiven() throws Exception {
		// Hugo gets 50, and the check below sees him left at 0, so this item costs exactly 50.
		console.run("join Hugo", "Admin /cash add Hugo 50", "Hugo /shop", "Hugo click 21");
		String out = console.run("Hugo click 0");
		// Neither command belongs to an enabled plug-in, so the server only prints them: the first
		// runs as the console, the second as Hugo.
		assertTrue(out, out.contains("CONSOLE runs /give Hugo 264 10\nHugo runs /kit vip\n"));
		assertFalse(out, out.contains("receives"));
		assertTrue(console.file("players.yml").contains("Hugo: 0"));
	}

	@Test
	public void buyNeedsEnoughCashAndAnEmptySlot() throws Exception {
		console.run("join Ivo", "Admin /cash add Ivo 99", "Ivo /shop", "Ivo click 20");
		// 99 is one short of the sword's 100.
		assertEquals("[Ivo] §cVoce nao tem cash suficiente!\nIvo hears VILLAGER_NO\n", console.run("Ivo click 0"));
		Player ivo = Bukkit.getPlayerExact("Ivo");
		for(int slot = 0; slot < 36; slot++){
			ivo.getInventory().setItem(slot, new ItemStack(1, 1, (short) 0));
		}
		// Discards anything printed so far so the next read starts clean.
		console.take();
		// Brings Ivo to exactly 100, so only the full inventory can block the next purchase.
		console.run("Admin /cash add Ivo 1", "Ivo /shop", "Ivo click 20");
		assertEquals("[Ivo] §cSeu inventario esta cheio!\nIvo hears VILLAGER_NO\n", console.run("Ivo click 0"));
		// The refused purchase took no cash.
		assertTrue(console.file("players.yml").contains("Ivo: 100"));
	}

	@Test
	public void ativarAsksTheBillingServiceAboutTheCode(){
		assertEquals("[Bob] §cO pagamento deste codigo ainda nao foi concluido\n", console.run("Bob /ativar ABC123"));
		assertEquals("[Bob] §c/ativar §f<codigo>\n", console.run("Bob /ativar"));
		// Two words are refused like none: /ativar takes exactly one code.
		assertEquals("[Bob] §c/ativar §f<codigo>\n", console.run("Bob /ativar ABC 123"));
	}

	@Test
	public void ativarCreditsAPaidCode() throws Exception {
		HttpServer paid = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		paid.createContext("/Class/conn", exchange -> {
			// The plug-in's query ending in &used gets one fixed answer, any other query gets 500,
			// the amount credited below.
			byte[] answer = (exchange.getRequestURI().getQuery().endsWith("&used") ? "22000" : "500").getBytes();
			exchange.sendResponseHeaders(200, answer.length);
			exchange.getResponseBody().write(answer);
			exchange.close();
		});
		paid.start();
		// Every request now goes to paid until finally restores the shared service for the other
		// tests.
		Console.useShopService(paid);
		try{
			String out = console.run("join Jo", "Jo /ativar PAGO1");
			assertTrue(out, out.startsWith("Jo joined\n[Jo] §aVoce ativou §f500 §acash!\n[Admin] §fJo §aativou §f500 §acash!\n"));
			assertTrue(console.file("players.yml").contains("Jo: 500"));
		}finally{
			Console.useShopService(shop);
			paid.stop(0);
		}
	}

	@Test
	public void commandsFromTheConsoleAreRefused(){
		// With no player name in front, the line is dispatched as the console.
		assertEquals("§cComando apenas para players!\n", console.run("cash"));
	}

	@Test
	public void apiForOtherPlugins(){
		console.run("join Lia");
		Player lia = Bukkit.getPlayerExact("Lia");
		// Lia starts at 0; after adding 30, taking 31 fails and taking 30 succeeds, which leaves
		// 0.
		assertEquals(0, DShopAPI.getCash(lia));
		assertTrue(DShopAPI.addCash(lia, 30));
		assertFalse(DShopAPI.removeCash(lia, 31));
		assertTrue(DShopAPI.removeCash(lia, 30));
		assertEquals(0, DShopAPI.getCash(lia));
	}
}
