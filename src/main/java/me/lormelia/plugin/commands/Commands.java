/*
 * Routes /shop, /ativar and /cash from players to API helpers, reading the secret key from the
 * config and cash balances from the players file. /ativar checks a code with verifyProduct, marks
 * it used with setUsedProduct, then credits the stored balance and tells everyone online. /cash
 * branches on API.isAdmin and on the argument count.
 */
package me.lormelia.plugin.commands;

import me.lormelia.plugin.DShop;
import me.lormelia.plugin.utils.API;
import me.lormelia.plugin.utils.Msg;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Handles /shop, /ativar and /cash for players only; a console sender gets false.
 */
public class Commands implements CommandExecutor {
	/**
	 * This is captured once when the class loads, so DShop.plugin must already be set before
	 * Commands is first used.
	 */
	static DShop pl = DShop.plugin;

	@SuppressWarnings("static-access")
	public boolean onCommand(CommandSender sender, Command cmd, String Label, String[] args) {

		// Non-player senders get a console message and false.
		if (!(sender instanceof Player)) {
			Bukkit.getConsoleSender().sendMessage("§cComando apenas para players!");
			return false;
		}

		if ((sender instanceof Player)) {
			Player p = (Player) sender;

			if (cmd.getName().equalsIgnoreCase("shop")) {
				API.openShop(p);
			}

			if (cmd.getName().equalsIgnoreCase("ativar")) {
				if (API.countArgs(args, 1)) {
					// The returned code decides the reply: 20000, 21000, 22000 and 23000 each end
					// with a rejection message, and any other value becomes the amount to credit.
					int retorno = API.verifyProduct(pl.getConfig().getString("secret_key"), args[0]);
					if(retorno == 20000){
						p.sendMessage("§cEste codigo nao foi encontrado em nenhuma loja");
					}else if(retorno == 21000){
						p.sendMessage("§cEste codigo nao existe em nosso banco de dados");
					}else if(retorno == 22000){
						p.sendMessage("§cO pagamento deste codigo ainda nao foi concluido");
					}else if(retorno == 23000){
						p.sendMessage("§cEste codigo ja foi utilizado");
					}else if(API.setUsedProduct(pl.getConfig().getString("secret_key"), args[0]) == 22000){
						
						// Credit happens only when setUsedProduct returned 22000. A player with no
						// entry is first given 0, saved and reloaded, so the getInt below reads a
						// stored value.
						if(pl.getPlayers().getString(p.getName()) == null){
							pl.getPlayers().set(p.getName(), 0);
							pl.savePlayers();
							pl.reloadPlayers();
						}
						
						int cash = pl.getPlayers().getInt(p.getName());
						// For example, a stored balance of 150 and a verifyProduct result of 500
						// leaves 650.
						int cashAdd = cash+retorno;
						pl.getPlayers().set(p.getName(), cashAdd);
						pl.savePlayers();
						pl.reloadPlayers();
						
						p.sendMessage(Msg.ACTIVE_CASH.replace("%cash%", retorno+""));
						for(Player pb : Bukkit.getOnlinePlayers()){
							pb.sendMessage(Msg.ACTIVE_CASH_BROADCAST.replace("%player%", p.getName()).replace("%cash%", retorno+""));
						}
					}
				} else if (args.length <= 0 || args.length > 1) {
					p.sendMessage("§c/ativar §f<codigo>");
				}
			}

			if (cmd.getName().equalsIgnoreCase("cash")) {

				// When non-admins give arguments, those arguments go to verifyCashPlayer rather
				// than being read as subcommands.
				if (!API.isAdmin(p)) {
					if (API.countArgs(args, 0)) {
						API.verifyCash(args, p);
					} else if (args.length > 0) {
						API.verifyCashPlayer(args, p);
					}
				} else {

					if (API.countArgs(args, 0)) {
						// /cash // mostrar quantia do cash
						API.verifyCash(args, p);
					} else if (API.countArgs(args, 1)) {
						// /cash <jogador> //mostrar quantia do cash de um
						// jogador

						if (API.command(args, "help")) {
							API.sendListMessage(Msg.LIST_COMMANDS, p);
						} else if (API.command(args, "reload")) {
							API.reloadPlugin(p);
						} else {
							API.verifyCashPlayer(args, p);
						}
					} else if (API.countArgs(args, 3)) {
						// /cash add <jogador> <quantia> // adicionar cash para
						// um jogador
						if (API.command(args, "add")) {
							API.addCash(args, p);
						} else if (API.command(args, "remove")) {
							API.removeCash(args, p);
						}
					} else if (API.countArgs(args, 2)) {
						// /cash reset <jogador> // definir cash para 0.
						if (API.command(args, "reset")) {
							API.resetCash(args, p);
						}
					}

				}
			}
		}
		return true;
	}
}
