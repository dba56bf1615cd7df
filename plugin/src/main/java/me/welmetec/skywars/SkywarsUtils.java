/*
 * Static helpers that prepare players. Placeholder methods substitute name tokens into message
 * text. setupPlayerForMode first resets health, food, experience, potion effects, cooldowns and
 * inventory, then applies the game mode, flight and hotbar items for one mode string. Any "-lobby"
 * mode places configurable items and teleports to the lobby on multi-arena servers. "-lobbyf" also
 * applies the player's group and may broadcast a join message. refreshVisibility redraws the lobby
 * visibility item and shows or hides players in both directions. All items are built from text
 * specs through ItemSerializer.deserialize.
 */
package me.welmetec.skywars;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public final class SkywarsUtils {

    public static int countOnlinePlayers() {
        return Bukkit.getOnlinePlayers().size();
    }

    /**
     * Works from a plain name, so both display tokens become that name after the §7 colour code,
     * e.g. "{coloredName} joined" with "Steve" gives "§7Steve joined".
     */
    public static String replaceNamePlaceholders(final String player, String from) {
        return from.replace("{player}", player)
                .replace("{playerdisplay}", "§7" + player)
                .replace("{coloredName}", "§7" + player);
    }

    /**
     * Fills the second player's tokens from player, then passes the text to BoxPack.replacePlayer
     * with me for the remaining tokens.
     */
    public static String replaceTwoPlayerPlaceholders(Player me, Player player, String from) {
        return BoxPack.replacePlayer(me, from.replace("{player2}", player.getName())
                .replace("{playerdisplay2}", player.getDisplayName())
                .replace("{coloredName2}", BoxPack.getColoredName(player)));
    }

    /**
     * String.replace is literal and swaps every occurrence of each token.
     */
    public static String replacePlayerPlaceholders(final Player player, String from) {
        return from.replace("{player}", player.getName())
                .replace("{playerdisplay}", player.getDisplayName())
                .replace("{coloredName}", BoxPack.getColoredName(player));
    }

    public static String getColoredDisplayName(final Player player) {
        // Puts whatever StringUtil.getLastColors returns for the display name in front of the
        // plain account name.
        return StringUtil.getLastColors(player.getDisplayName()) + player.getName();
    }

    public static void setupPlayerForMode(Player player, final String mode) {
        Account acc = SkyWars.getArenaManager().findAccountByPlayer(player);

        // Without an account the player is kicked and none of the reset below is applied.
        if (acc == null) {
            player.kickPlayer("§c§lSKY WARS\n \n§cUnexpected error ocurred please re-enter in the server");
            return;
        }

        player.setMaxHealth(20.0);
        player.setHealth(20.0);
        player.setFoodLevel(20);
        player.setExhaustion(0);
        player.setExp(0);
        player.setLevel(0);
        // Only spectators stop colliding with entities; every other mode turns collisions back on.
        player.spigot().setCollidesWithEntities(!mode.equals("-arenaspec"));
        Cooldowns.getInstance().reset(player.getName());

        for (PotionEffect potionEffect : player.getActivePotionEffects())
            player.removePotionEffect(potionEffect.getType());

        player.getInventory().clear();
        // Four null entries empty all four armour slots.
        player.getInventory().setArmorContents(new ItemStack[4]);

        int radius, k;

        if (mode.startsWith("-lobby")) {
            ItemStack it;

            // Slot settings are 1-based; subtracting 1 gives a hotbar index, and any setting
            // outside 1 to 9 skips the item, e.g. 5 places it at index 4, while 0 or 10 place
            // nothing.
            if ((radius = Language.account$lobby$slot$servers - 1) < 9 && radius >= 0) {
                it = ItemSerializer.deserialize("COMPASS : 1 : display=" + Language.account$lobby$item$servers);
                player.getInventory().setItem(radius, it);
            }

            if ((radius = Language.account$lobby$slot$profile - 1) < 9 && radius >= 0) {
                it = ItemSerializer.deserialize("SKULL_ITEM:3 : 1 : display=" + Language.account$lobby$item$profile);
                player.getInventory().setItem(radius, ItemSerializer.applySkullOwner(player, it));
            }

            if ((radius = Language.account$lobby$slot$store - 1) < 9 && radius >= 0) {
                it = ItemSerializer.deserialize("EMERALD : 1 : display=" + Language.account$lobby$item$store);
                player.getInventory().setItem(radius, it);
            }

            if ((radius = Language.account$lobby$slot$cosmetics - 1) < 9 && radius >= 0) {
                it = ItemSerializer.deserialize("RAW_FISH:3 : 1 : display=" + Language.account$lobby$item$cosmetics);
                player.getInventory().setItem(radius, it);
            }

            if ((radius = Language.account$lobby$slot$players - 1) < 9 && radius >= 0) {
                // Damage value 10 when the account can see players, else 8; refreshVisibility uses
                // the same choice, so the item matches after a toggle.
                k = acc.canSeePlayers() ? 10 : 8;
                it = ItemSerializer.deserialize("INK_SACK:" + k + " : 1 : display=" + (acc.canSeePlayers() ? Language.account$lobby$item$players_on : Language.account$lobby$item$players_off));
                player.getInventory().setItem(radius, it);
            }

            if ((radius = Language.account$lobby$slot$lobbies - 1) < 9 && radius >= 0) {
                it = ItemSerializer.deserialize("NETHER_STAR : 1 : display=" + Language.account$lobby$item$lobbies);
                player.getInventory().setItem(radius, it);
            }

            // The held slot is set to 4 whatever the item settings are.
            player.getInventory().setHeldItemSlot(4);
            player.setGameMode(GameMode.ADVENTURE);
            player.setAllowFlight(player.hasPermission("talonskywars.lobby.fly"));

            // On other server types the player stays where they are.
            if (SkyWars.getServerType() == ServerType.MULTIARENA)
                player.teleport(ArenaManager.getLobbyLocation());

            // Only the "-lobbyf" variant, which joinLobby passes, applies the group and may
            // broadcast; other lobby modes skip both.
            if (mode.equals("-lobbyf")) {
                PlayerGroup group = PlayerGroup.findForPlayer(player);
                group.applyTo(player);

                if (group.isBroadcast()) {
                    for (Player pl : Bukkit.getOnlinePlayers()) {
                        Account acc2 = SkyWars.getArenaManager().findAccountByPlayer(pl);

                        // Players without an account are skipped here, and only accounts whose
                        // getSettings() is null get the broadcast.
                        if (acc2 != null && acc2.getSettings() == null)
                            pl.sendMessage(BoxPack.replacePlayer(player, Language.account$lobby$broadcast));
                    }
                }
            }

            BoxPack.updateVisibility(acc);
        } else if (mode.equals("-arenaw")) {
            player.setGameMode(GameMode.ADVENTURE);
            player.setAllowFlight(false);
            player.getInventory().setItem(0, ItemSerializer.deserialize("NETHER_STAR : 1 : display=" + Language.arena$player$item$kits));
            player.getInventory().setItem(1, ItemSerializer.deserialize("EXP_BOTTLE : 1 : display=" + Language.arena$player$item$abilities));
            player.getInventory().setItem(8, ItemSerializer.deserialize("BED : 1 : display=" + Language.arena$player$item$leave));
        } else if (mode.equals("-arenag")) {
            player.setGameMode(GameMode.SURVIVAL);
            player.setAllowFlight(false);
        } else if (mode.equals("-arenaspec")) {
            player.setGameMode(GameMode.ADVENTURE);
            player.setAllowFlight(true);
            player.setFlying(true);
            player.addPotionEffect(new PotionEffect(PotionEffectType.INVISIBILITY, Integer.MAX_VALUE, 255));
            player.getInventory().setItem(3, ItemSerializer.deserialize("PAPER : 1 : display=" + Language.arena$player$item$play));
            player.getInventory().setItem(5, ItemSerializer.deserialize("BED : 1 : display=" + Language.arena$player$item$leave));
        } else if (mode.equals("-setup")) {
            player.setGameMode(GameMode.CREATIVE);
            player.getInventory().setHeldItemSlot(4);
            player.getInventory().setItem(0, ItemSerializer.deserialize("BLAZE_ROD : 1 : display=&aBorda &8(Clique direito/esquerdo)"));
            player.getInventory().setItem(7, ItemSerializer.deserialize("STAINED_CLAY:5 : 1 : display=&aConfirmar &8(Clique direito)"));
            player.getInventory().setItem(8, ItemSerializer.deserialize("STAINED_CLAY:14 : 1 : display=&cCancelar &8(Clique direito)"));
        } else if (mode.equals("-setupchest")) {
            player.setGameMode(GameMode.CREATIVE);
            player.getInventory().setHeldItemSlot(4);
            player.getInventory().setItem(0, ItemSerializer.deserialize("BLAZE_ROD : 1 : display=&aVarinha Mágica &8(Clique direito/esquerdo)" +
                    " : lore=&7Clique com o esquerdo para mudar\n&7o tipo do baú para o atual.\n \n&7Clique com o direito para ver\n&7o tipo do baú atual."));
            player.getInventory().setItem(8, ItemSerializer.deserialize("STAINED_CLAY:14 : 1 : display=&cCancelar &8(Clique direito)"));
        } else if (mode.equals("-setupspawn")) {
            player.setGameMode(GameMode.CREATIVE);
            player.getInventory().setHeldItemSlot(4);
            player.getInventory().setItem(0, ItemSerializer.deserialize("STAINED_CLAY:5 : 1 : display=&aAdicionar &8(Clique direito)"));
            player.getInventory().setItem(8, ItemSerializer.deserialize("STAINED_CLAY:14 : 1 : display=&cCancelar &8(Clique direito)"));
        }

        // Sends the changed inventory to the client.
        player.updateInventory();
    }

    /**
     * Applies acc's setting to its own player p and applies every other player's setting to how p
     * appears to them.
     */
    public static void refreshVisibility(final Account acc) {
        Player p = acc.getPlayer();

        // Uses the same 1-to-9 slot rule as setupPlayerForMode.
        int k, radius = Language.account$lobby$slot$players - 1;

        if (radius < 9 && radius >= 0) {
            k = acc.canSeePlayers() ? 10 : 8;
            ItemStack it = ItemSerializer.deserialize("INK_SACK:" + k + " : 1 : display=" + (acc.canSeePlayers() ? Language.account$lobby$item$players_on : Language.account$lobby$item$players_off));
            p.getInventory().setItem(radius, it);
        }

        for (Player p2 : Bukkit.getOnlinePlayers()) {
            // Players in another world hide p and are hidden from p, through the fall-through to
            // the final hidePlayer.
            if (!p2.getWorld().equals(p.getWorld()))
                p.hidePlayer(p2);
            else if (!p2.equals(p)) {
                if (acc.canSeePlayers()) p.showPlayer(p2);
                else p.hidePlayer(p2);

                Account acc2 = SkyWars.getArenaManager().findAccountByPlayer(p2);

                // An online player without an account is kicked, and their view of p is left
                // unchanged.
                if (acc2 == null) {
                    p2.kickPlayer("§c§lSKY WARS\n \n§cUnexpected error ocurred please re-enter in the server");
                    continue;
                }

                // Same-world players see p only if their own account allows it; otherwise control
                // falls through to hide p from them.
                if (acc2.canSeePlayers()) {
                    p2.showPlayer(p);
                    continue;
                }
            } else continue;

            p2.hidePlayer(p);
        }
    }
}
