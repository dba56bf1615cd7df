/*
 * Groups pack purchases with shared player-state helpers: giveRewards charges an account's
 * fragments and adds randomly drawn boxes to its history, the placeholder methods substitute
 * player names into message templates, and setState resets a player and then equips the hotbar for
 * the lobby, an arena role or a setup mode. updateVisibility rebuilds the lobby visibility item
 * and applies each account's canSeePlayers choice in both directions between players who share a
 * world. setState calls updateVisibility for lobby options, and both methods kick a player whose
 * account the arena manager cannot find.
 */
package me.welmetec.skywars;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class BoxPack {
	
	private int price;
	/**
	 * Each entry is one comma-separated list of candidate boxes, given by numeric id or by name;
	 * one box is drawn per entry.
	 */
	private List<String> boxes;
	
	public BoxPack(int price, List<String> boxies){
		this.price = price;
		this.boxes = boxies;
	}
	
	public final void giveRewards(Account acc){
		// The price is deducted up front, before any entry is resolved.
		acc.addFragments(-price);
		boolean sended = false;
		for(String box : boxes){
			List<BoxType> boxies = new ArrayList<>();
			for(String id : box.split(", ")){
				BoxType mbox;
				// Numeric tokens are looked up by id and all others by name; e.g. the entry "3,
				// gold" yields box 3 and the box named gold as candidates, and an unknown token is
				// logged and skipped.
				if((mbox = StringUtil.isNumeric(id) ? BoxType.getBoxById(Integer.parseInt(id)) : BoxType.getBox(id)) != null){
					boxies.add(mbox);
				}else{
					BoxType.LOGGER.log(Level.SEVERE, "The box \"" + id + "\" for the packet of MysteryBox is invalid!");
				}
			}
			if(!boxies.isEmpty()){
				sended = true;
				// Picks uniformly among the valid candidates, so two valid boxes each get a
				// one-in-two chance; only the picked id goes into the history.
				BoxType selected = boxies.get(new Random().nextInt(boxies.size()));
				acc.getBoxHistory().addBox(selected.getId());
			}
			boxies.clear();
		}
		// sended stays false only when no entry had a valid box, including when boxes is empty.
		if(!sended){
			acc.getPlayer().sendMessage("§6[TSkyWars] §cO pacote não possui nenhuma §bCaixa Misteriosa §cvalida!");
		}
	}

	public final int getPrice(){
		return price;
	}

	public static int getOnlineCount(){
		return Bukkit.getOnlinePlayers().size();
	}

	/**
	 * Unlike replacePlayer, both display tokens become the bare name in gray, because only a name
	 * string is available here.
	 */
	public static String replacePlayerPlaceholders(String name, String toReplace){
		return toReplace.replace("{player}", name)
				.replace("{playerdisplay}", "§7"+name)
				.replace("{coloredName}", "§7"+name);
	}

	/**
	 * The second player's numbered tokens are replaced first, then replacePlayer handles the first
	 * player's tokens in that result.
	 */
	public static String replaceTwoPlayers(Player player, Player player2, String toReplace){
		return replacePlayer(player, toReplace.replace("{player2}", player2.getName())
				.replace("{playerdisplay2}", player2.getDisplayName())
				.replace("{coloredName2}", getColoredName(player2)));
	}
	
	public static String replacePlayer(Player player, String toReplace){
		return toReplace.replace("{player}", player.getName())
				.replace("{playerdisplay}", player.getDisplayName())
				.replace("{coloredName}", getColoredName(player));
		
	}
	
	/**
	 * Prefixes the plain name with the colour codes that StringUtil.getLastColors takes from the
	 * display name, so the name keeps the colour the display name ends in.
	 */
	public static String getColoredName(Player player){
		return StringUtil.getLastColors(player.getDisplayName()) + player.getName();
	}
	
	/**
	 * Resets health, hunger, experience, cooldowns, potion effects and inventory, then equips by
	 * option: any option starting with -lobby gets the configured lobby hotbar, -arenaw the
	 * waiting items, -arenag plain survival, -arenaspec an invisible flying spectator kit, and the
	 * -setup variants creative-mode tool items; any other option leaves only the reset.
	 */
	@SuppressWarnings("deprecation")
	public static void setState(Player player, String option){
		Account acc = SkyWars.getArenaManager().getAccount(player);
		if(acc == null){
			player.kickPlayer("§c§lSKY WARS\n \n§cUnexpected error ocurred please re-enter in the server");
			return;
		}
		player.setMaxHealth(20.0);
		player.setHealth(20.0);
		player.setFoodLevel(20);
		player.setExhaustion(0.0f);
		player.setExp(0.0f);
		player.setLevel(0);
		player.spigot().setCollidesWithEntities(!option.equals("-arenaspec"));
		Cooldowns.getInstance().reset(player.getName());
		for(PotionEffect pe : player.getActivePotionEffects()){
			player.removePotionEffect(pe.getType());
		}
		player.getInventory().clear();
		player.getInventory().setArmorContents(new ItemStack[4]);
		int slot;
		if(option.startsWith("-lobby")){
			// Lobby slots are configured 1-based: a configured 5 becomes hotbar index 4, and any
			// value outside 1 to 9 leaves that item out.
			if(((slot = Language.account$lobby$slot$servers - 1) < 9) && (slot >= 0)){
				player.getInventory().setItem(slot, ItemSerializer.deserialize("COMPASS : 1 : display=" + Language.account$lobby$item$servers));
			}
			if(((slot = Language.account$lobby$slot$profile - 1) < 9) && (slot >= 0)){
				player.getInventory().setItem(slot, ItemSerializer.applySkullOwner(player, ItemSerializer.deserialize("SKULL_ITEM:3 : 1 : display=" + Language.account$lobby$item$profile)));
			}
			if(((slot = Language.account$lobby$slot$store - 1) < 9) && (slot >= 0)){
				player.getInventory().setItem(slot, ItemSerializer.deserialize("EMERALD : 1 : display=" + Language.account$lobby$item$store));
			}
			if(((slot = Language.account$lobby$slot$cosmetics - 1) < 9) && (slot >= 0)){
				player.getInventory().setItem(slot, ItemSerializer.deserialize("RAW_FISH:3 : 1 : display=" + Language.account$lobby$item$cosmetics));
			}
			if(((slot = Language.account$lobby$slot$players - 1) < 9) && (slot >= 0)){
				player.getInventory().setItem(slot, ItemSerializer.deserialize("INK_SACK:" + (acc.canSeePlayers() ? 10 : 8) + " : 1 : display=" + (acc.canSeePlayers() ? Language.account$lobby$item$players_on : Language.account$lobby$item$players_off)));
			}
			if(((slot = Language.account$lobby$slot$lobbies - 1) < 9) && (slot >= 0)){
				player.getInventory().setItem(slot, ItemSerializer.deserialize("NETHER_STAR : 1 : display=" + Language.account$lobby$item$lobbies));
			}
			player.getInventory().setHeldItemSlot(4);
			player.setGameMode(GameMode.ADVENTURE);
			player.setAllowFlight(player.hasPermission("exampleskywars.lobby.fly"));
			// Only multi-arena servers teleport to the hologram lobby location here.
			if(SkyWars.getServerType() == ServerType.MULTIARENA){
				player.teleport(Hologram.getLobby());
			}
			// Only -lobbyf applies the player's group and may announce the join, so other -lobby
			// options reset without a broadcast.
			if(option.equals("-lobbyf")){
				PlayerGroup group = PlayerGroup.findForPlayer(player);
				group.applyTo(player);
				if(group.isBroadcast()){
					for(Player players : Bukkit.getOnlinePlayers()){
						Account accounts;
						if((accounts = SkyWars.getArenaManager().getAccount(players)) != null){
							// The broadcast reaches only online players whose account has no
							// settings object.
							if(accounts.getSettings() == null){
								players.sendMessage(replacePlayer(player, Language.account$lobby$broadcast));
							}
						}
					}
				}
			}
			// Refreshes the visibility item and who sees whom, since the inventory was cleared
			// above.
			updateVisibility(acc);
		}else if(option.equals("-arenaw")){
			player.setGameMode(GameMode.ADVENTURE);
			player.setAllowFlight(false);
			player.getInventory().setItem(0, ItemSerializer.deserialize("NETHER_STAR : 1 : display=" + Language.arena$player$item$kits));
			player.getInventory().setItem(1, ItemSerializer.deserialize("EXP_BOTTLE : 1 : display=" + Language.arena$player$item$abilities));
			player.getInventory().setItem(8, ItemSerializer.deserialize("BED : 1 : display=" + Language.arena$player$item$leave));
		}else if(option.equals("-arenag")){
			player.setGameMode(GameMode.SURVIVAL);
			player.setAllowFlight(false);
		}else if(option.equals("-arenaspec")){
			player.setGameMode(GameMode.ADVENTURE);
			player.setAllowFlight(true);
			player.setFlying(true);
			// A duration of Integer.MAX_VALUE ticks keeps the invisibility on until it is removed,
			// e.g. by the next setState.
			player.addPotionEffect(new PotionEffect(PotionEffectType.INVISIBILITY, Integer.MAX_VALUE, 255));
			player.getInventory().setItem(3, ItemSerializer.deserialize("PAPER : 1 : display=" + Language.arena$player$item$play));
			player.getInventory().setItem(5, ItemSerializer.deserialize("BED : 1 : display=" + Language.arena$player$item$leave));
		}else if(option.equals("-setup")){
			player.setGameMode(GameMode.CREATIVE);
			player.getInventory().setHeldItemSlot(4);
			player.getInventory().setItem(0, ItemSerializer.deserialize("BLAZE_ROD : 1 : display=&aBorda &8(Clique direito/esquerdo)"));
			player.getInventory().setItem(7, ItemSerializer.deserialize("STAINED_CLAY:5 : 1 : display=&aConfirmar &8(Clique direito)"));
			player.getInventory().setItem(8, ItemSerializer.deserialize("STAINED_CLAY:14 : 1 : display=&cCancelar &8(Clique direito)"));
		}else if(option.equals("-setupchest")){
			player.setGameMode(GameMode.CREATIVE);
			player.getInventory().setHeldItemSlot(4);
			player.getInventory().setItem(0, ItemSerializer.deserialize("BLAZE_ROD : 1 : display=&aVarinha Mágica &8(Clique direito/esquerdo) : " +
					"lore=&7Clique com o esquerdo para mudar"+"\n"+"&7o tipo do baú para o atual."+"\n"+" "+"\n&7Clique com o direito para ver"+"\n"+"&7o tipo do baú atual."));
			player.getInventory().setItem(8, ItemSerializer.deserialize("STAINED_CLAY:14 : 1 : display=&cCancelar &8(Clique direito)"));
		}else if(option.equals("-setupspawn")){
			player.setGameMode(GameMode.CREATIVE);
			player.getInventory().setHeldItemSlot(4);
			player.getInventory().setItem(0, ItemSerializer.deserialize("STAINED_CLAY:5 : 1 : display=&aAdicionar &8(Clique direito)"));
			player.getInventory().setItem(8, ItemSerializer.deserialize("STAINED_CLAY:14 : 1 : display=&cCancelar &8(Clique direito)"));
		}
		// Pushes all the inventory changes above to the client.
		player.updateInventory();
	}
	
	/**
	 * Expects account.getPlayer() to be non-null, since it is dereferenced unchecked; sets the
	 * visibility item, then, for each other player in the same world, sets this player's view by
	 * its own setting and the other player's view by that player's account.
	 */
	public static void updateVisibility(Account account){
		Player player = account.getPlayer();
		int slot;
		if(((slot = Language.account$lobby$slot$players - 1) < 9) && (slot >= 0)){
			player.getInventory().setItem(slot, ItemSerializer.deserialize("INK_SACK:" + (account.canSeePlayers() ? 10 : 8) + " : 1 : display=" + (account.canSeePlayers() ? Language.account$lobby$item$players_on : Language.account$lobby$item$players_off)));
		}
		for(Player players : Bukkit.getOnlinePlayers()){
			if(!players.getWorld().equals(player.getWorld())){
				// players in other worlds never see each other
				player.hidePlayer(players);
				players.hidePlayer(player);
				continue;
			}else if(players.equals(player)){
				continue;
			}
			if(account.canSeePlayers()){
				player.showPlayer(players);
			}else{
				player.hidePlayer(players);
			}
			Account accounts;
			// An online player without an account is kicked instead of having visibility set.
			if((accounts = SkyWars.getArenaManager().getAccount(players)) != null){
				if(accounts.canSeePlayers()){
					players.showPlayer(player);
				}else{
					players.hidePlayer(player);
				}
			}else{
				players.kickPlayer("§c§lSKY WARS\n \n§cUnexpected error ocurred please re-enter in the server");
			}
		}
	}
	
	/**
	 * Leaves price 0 and boxes null; giveRewards needs the two-argument constructor, because it
	 * iterates boxes.
	 */
	public BoxPack(){
		super();
	}

}
