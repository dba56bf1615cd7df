/*
 * Tracks the members and spawn points of one arena slot, and bundles static helpers for player
 * setup, message placeholders, gear upgrades and lobby visibility. An instance keeps member UUIDs
 * in join order. For two-player slots it maps each member to spawn 1 or 2, which getSpawn turns
 * into a location. reset clears membership, while destroy clears the cages at the stored spawns.
 * setupPlayer wipes a player's state and then equips them by an action string; on the lobby path
 * it calls updateVisibility and, a few ticks later, applyGroupBroadcast. A missing account makes
 * setupPlayer and updateVisibility kick the player.
 */
package me.welmetec.skywars;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import me.welmetec.collectibles.Collectibles;
import me.welmetec.commons.bukkit.listeners.Listeners;
import me.welmetec.skywars.commons.player.Account;
import me.welmetec.skywars.commons.player.Cage;
import me.welmetec.skywars.commons.player.CooldownStorage;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class Arena3 {

    /**
     * Maximum member count; hasSpace and hasRoomFor compare against it, and the value 2 turns on
     * the second spawn and the slot numbering.
     */
    private int size;
    /**
     * Serialized spawn strings, read back through ItemSerializer.deserializeLocation; holds two
     * entries when size is 2 and one otherwise.
     */
    private List<String> locations;
    /**
     * Spawn slot (1 or 2) per member, filled only for two-player arenas; getSpawn indexes
     * locations with the slot minus one.
     */
    private Map<UUID, Integer> playerIds;
    /**
     * Member UUIDs in join order, including players who have since gone offline; getPlayers
     * filters those out.
     */
    private List<UUID> players;

    public Arena3(int size, String location){
        this.playerIds = new HashMap<>();
        this.players = new ArrayList<>();
        
        this.size = size;

        this.locations = new ArrayList<>();
        
        // Any size other than 2 keeps a single spawn that all members share through getSpawn.
        if (size == 2) {
            locations.add(location);
            
            // second spawn is the first one shifted 5 blocks along the first coordinate
            String[] sizzing = location.split(", ");
            // Only the second comma-separated field changes: a value of 12.5 becomes 7.5, and the
            // other fields are rejoined unchanged. A string with fewer than two fields, or a
            // non-numeric second field, throws here.
            double zLoc = Double.parseDouble(sizzing[1]);
            zLoc -= 5;
            sizzing[1] = String.valueOf((zLoc));
            location = StringUtil.join(sizzing, ", ");
            
            locations.add(location);
        } else {
            locations.add(location);
        }
    }

    /**
     * Clears the cage at every stored spawn; membership is untouched, so reset is a separate call.
     */
    public final void destroy(){
        for(String loc : this.locations){
            Cage.clearCage(ItemSerializer.deserializeLocation(loc));
        }
    }

    public final void reset(){
        // Spawn strings are kept, so the same instance can take a new group of players after this.
        this.playerIds.clear();
        this.players.clear();
    }

    /**
     * Capacity is not checked here, and adding the same player twice lists them twice.
     */
    public final void addPlayer(Player player){
        this.players.add(player.getUniqueId());
    
        if (size == 2) {
            // Slot 1 goes to the new player whenever no member holds it, else slot 2: A joins as 1
            // and B as 2; if A leaves, the next joiner C gets 1 again.
            int id = this.playerIds.containsValue(1) ? 2 : 1;
            this.playerIds.put(player.getUniqueId(), id);
        }
    }
    
    public final void removePlayer(Player player){
        // List.remove drops only the first matching UUID; the slot entry goes too, which frees
        // slot 1 or 2 for the next addPlayer.
        this.players.remove(player.getUniqueId());
        this.playerIds.remove(player.getUniqueId());
    }

    public final boolean containsPlayer(Player player){
        return this.players.contains(player.getUniqueId());
    }

    public final boolean hasSpace(){
        // Counts every stored UUID against size, offline members included.
        if(this.players.size() < this.size){
            return true;
        }
        return false;
    }

    public final boolean hasRoomFor(int size){
        // Checks whether a group of the given count fits: with size 2 and one member, a count of 1
        // passes (1+1 <= 2) and a count of 2 fails (1+2 > 2).
        if(this.players.size()+size <= this.size){
            return true;
        }
        return false;
    }

    public final boolean isAlive(){
        // Unlike hasSpace, this counts only members currently online, because getPlayers skips
        // UUIDs that Bukkit cannot resolve.
        if(this.getPlayers().size() > 0){
            return true;
        }
        return false;
    }

    public final List<Player> getPlayers(){
        final List<Player> result = new ArrayList<>(players.size());
        // Bukkit.getPlayer is called once to filter and again to collect; the result keeps join
        // order.
        this.players.stream()
                     .filter(id -> {
                         if(Bukkit.getPlayer(id) != null){
                            return true;
                         }
                         return false;
                     })
                     .forEach(id -> {
                         result.add(Bukkit.getPlayer(id));
                     });
        return result;
    }
    
    private List<String> getLocations(){
        return this.locations;
    }

    public final Location getSpawn(Player player){
        // With one spawn, every member gets it regardless of slot.
        if (this.locations.size() == 1) {
            return ItemSerializer.deserializeLocation(this.locations.get(0));
        }
        // Members without a slot entry fall back to slot 1; slot 2 reads index 1 of locations.
        int id = this.playerIds.get(player.getUniqueId()) == null ? 1 : this.playerIds.get(player.getUniqueId());
        return ItemSerializer.deserializeLocation(this.locations.get(id -1));
    }

    /**
     * Leaves every field null, so the instance methods need the two-argument constructor.
     */
    public Arena3() {}
    
    /** Util **/

    
    public static int getOnlinePlayerCount(){
        return Bukkit.getOnlinePlayers().size();
    }

    /**
     * Takes a plain name, so the display and colored tokens get the same name with a gray prefix:
     * "{player} hit {coloredName}" with "Bob" gives "Bob hit " followed by a gray "Bob".
     */
    public static String replacePlaceholders(final String player, final String url){
        String replaced = url;
        replaced = replaced.replace("{player}", player);
        replaced = replaced.replace("{playerdisplay}", ChatColor.GRAY+player);
        replaced = replaced.replace("{coloredName}", ChatColor.GRAY+player);
        return replaced;
    }

    public static String replaceTwoPlayers(final Player p1, final Player p2, final String url){
        // Second-player tokens are filled first, then replacePlayer fills the first-player tokens;
        // the "{player}" pattern does not match inside "{player2}" because the closing brace
        // differs.
        String replaced = url;
        replaced = replaced.replace("{player2}", p2.getName());
        replaced = replaced.replace("{playerdisplay2}", p2.getDisplayName());
        replaced = replaced.replace("{coloredName2}", getColoredName(p2));
        replaced = replacePlayer(p1, replaced);
        return replaced;
    }

    public static String replacePlayer(final Player player, final String url){
        String replaced = url;
        replaced = replaced.replace("{player}", player.getName());
        replaced = replaced.replace("{playerdisplay}", player.getDisplayName());
        replaced = replaced.replace("{coloredName}", getColoredName(player));
        return replaced;
    }

    public static String getColoredName(final Player player) {
        // Starts from the account name and swaps in the fake name when the fake-name source chosen
        // by SkyWars.tfake reports one for this player.
        String realName = player.getName();
        if (SkyWars.tfake) {
            if (me.welmetec.fake.bukkit.Bukkit.isFake(player)) {
                realName = me.welmetec.fake.bukkit.Bukkit.getFake(player);
            }
        } else {
            if (Listeners.isFake(player)) {
                realName = Listeners.getFake(player);
            }
        }
        // The prefix comes from StringUtil.getLastColors applied to the display name, with the
        // real or fake name appended after it.
        return StringUtil.getLastColors(player.getDisplayName()) + realName;
    }

    public static void upgradeSword(final Player player){
        final ItemStack s = player.getItemInHand();
        boolean hasUpgraded = false;

        // Only a diamond sword in hand qualifies; sharpness rises one level per call and stops at
        // 3, so level 0 becomes 1, and level 3 stays unchanged with no message.
        if(s != null && s.getType() == Material.DIAMOND_SWORD){
            final int level = s.getEnchantmentLevel(Enchantment.DAMAGE_ALL);
            if(level < 3){
                s.addEnchantment(Enchantment.DAMAGE_ALL, level+1);
                // The modified stack is written back to the hand slot before the inventory
                // refresh.
                player.getInventory().setItemInHand(s);
                hasUpgraded = true;
            }
        }
        if (hasUpgraded) {
            player.updateInventory();
            player.sendMessage(Language.abilities$imparavel$message);
        }
    }

    public static void upgradeArmor(final Player player){
        final ItemStack helmet = player.getInventory().getHelmet();
        final ItemStack shard = player.getInventory().getChestplate();
        final ItemStack leggins = player.getInventory().getLeggings();
        final ItemStack boots = player.getInventory().getBoots();
        boolean hasUpgraded = false;

        // Each worn piece is handled on its own: with a helmet at protection 3 and boots at 1,
        // only the boots move to 2, yet the message still goes out once.
        if(helmet != null && helmet.getType() != Material.AIR){
            final int level = helmet.getEnchantmentLevel(Enchantment.PROTECTION_ENVIRONMENTAL);
            if(level < 3){
                helmet.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, level+1);
                player.getInventory().setHelmet(helmet);
                hasUpgraded = true;
            }
        }
        if(shard != null && shard.getType() != Material.AIR){
            final int level = shard.getEnchantmentLevel(Enchantment.PROTECTION_ENVIRONMENTAL);
            if(level < 3){
                shard.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, level+1);
                player.getInventory().setChestplate(shard);
                hasUpgraded = true;
            }
        }
        if(leggins != null && leggins.getType() != Material.AIR){
            final int level = leggins.getEnchantmentLevel(Enchantment.PROTECTION_ENVIRONMENTAL);
            if(level < 3){
                leggins.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, level+1);
                player.getInventory().setLeggings(leggins);
                hasUpgraded = true;
            }
        }
        if(boots != null && boots.getType() != Material.AIR){
            final int level = boots.getEnchantmentLevel(Enchantment.PROTECTION_ENVIRONMENTAL);
            if(level < 3){
                boots.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, level+1);
                player.getInventory().setBoots(boots);
                hasUpgraded = true;
            }
        }
        // One refresh and one message cover all four pieces; nothing is sent if every piece was
        // empty or already at 3.
        if (hasUpgraded) {
            player.updateInventory();
            player.sendMessage(Language.abilities$blindado$message);
        }
    }

    public static void setupPlayer(final Player player, final String action){
        final Account account = SkyWars.getAccountManager().getAccount(player);

        // Without an account, the player is kicked before any state is touched.
        if (account == null) {
            player.kickPlayer("§c§lSKY WARS\n \n§cUnexpected error ocurred please re-enter in the server");
            return;
        }

        player.setMaxHealth(20D);
        player.setHealth(20D);
        player.setFoodLevel(20);

        player.setExhaustion(0F);
        player.setExp(0F);
        player.setLevel(0);

        player.closeInventory();

        // Entity collision is off only for spectators; every other action turns it back on.
        player.spigot().setCollidesWithEntities(!action.equals("-arenaspec"));
        CooldownStorage.getInstance().reset(player.getName());

        // Removing by type clears every active effect, so leftovers such as spectator invisibility
        // don't carry into the next mode.
        for (PotionEffect pe : player.getActivePotionEffects())  {
            player.removePotionEffect(pe.getType());
        }

        player.getInventory().clear();
        // An empty four-slot array strips all worn armor.
        player.getInventory().setArmorContents(new ItemStack[4]);

        // The prefix check covers both "-lobby" and "-lobbyf", which differ only in the delayed
        // group step below.
        if (action.startsWith("-lobby")) {
            int slot;
            
            // Configured slots are one-based: a setting of 5 fills hotbar index 4, while a setting
            // of 0 or anything above 9 falls outside 0..8 and the item is skipped.
            if ((slot = Language.account$lobby$slot$servers - 1) < 9 && slot >= 0) player.getInventory().setItem(slot, ItemSerializer.deserialize("COMPASS : 1 : display="+Language.account$lobby$item$servers));
            if ((slot = Language.account$lobby$slot$profile  - 1) < 9 && slot >= 0) player.getInventory().setItem(slot, ItemSerializer.applySkullOwner(player, ItemSerializer.deserialize("SKULL_ITEM:3 : 1 : display="+Language.account$lobby$item$profile)));
            if ((slot = Language.account$lobby$slot$store - 1) < 9 && slot >= 0) player.getInventory().setItem(slot, ItemSerializer.deserialize("EMERALD : 1 : display="+Language.account$lobby$item$store));
            if ((slot = Language.account$lobby$slot$cosmetics - 1) < 9 && slot >= 0) player.getInventory().setItem(slot, ItemSerializer.deserialize("RAW_FISH:3 : 1 : display="+Language.account$lobby$item$cosmetics));
            // Dye data 10 or 8 and the matching label show whether the account currently sees
            // other players; updateVisibility redraws the same item.
            if ((slot = Language.account$lobby$slot$players - 1) < 9 && slot >= 0) player.getInventory().setItem(slot, ItemSerializer.deserialize("INK_SACK:"+(account.canSeePlayers() ? 10 : 8)+" : 1 : display="+(account.canSeePlayers() ? Language.account$lobby$item$players_on : Language.account$lobby$item$players_off)));
            
            if ((slot = Language.account$lobby$slot$lobbies - 1) < 9 && slot >= 0) player.getInventory().setItem(slot, ItemSerializer.deserialize("NETHER_STAR : 1 : display="+Language.account$lobby$item$lobbies));
            
            // Index 4 is the middle of the nine hotbar slots.
            player.getInventory().setHeldItemSlot(4);

            player.setGameMode(GameMode.ADVENTURE);
            player.setAllowFlight(player.hasPermission("talonskywars.lobby.fly"));

            // Other server types leave the player where they are.
            if (SkyWars.getServerType() == ServerType.MULTIARENA) {
                player.teleport(AccountManager2.getLobby());
            } else if (SkyWars.getServerType() == ServerType.LOBBY) {
                player.teleport(SkyWarsLobby.getLobbyLocation());
            }

            if (action.equals("-lobbyf")) {
                final PlayerGroup group = PlayerGroup.findForPlayer(player);

                // The group is resolved now but applied three ticks later through the scheduler.
                Bukkit.getScheduler().scheduleSyncDelayedTask(SkyWars.getInstance(), () -> {
                    applyGroupBroadcast(group, player);
                }, 3L);
            } else {
                // Collectibles start only on the plain lobby path, and only when that feature is
                // enabled.
                if (SkyWars.tcollectibles){
                    Collectibles.start(player);
                }
            }
            // Runs after the hotbar fill and the teleport, so the visibility item and the world
            // comparison use the final state.
            updateVisibility(account);
        } else if (action.equals("-arenaw")) {
            if (SkyWars.tcollectibles){
                // Stops any collectibles task left running from the lobby.
                Collectibles.cancelTask(player);
            }
            player.setGameMode(GameMode.ADVENTURE);

            player.setAllowFlight(false);

            int slot;
            if ((slot = Language.arena$player$slot$kits - 1) < 9 && slot >= 0) player.getInventory().setItem(slot, ItemSerializer.deserialize("NETHER_STAR : 1 : display="+Language.arena$player$item$kits));
            if ((slot = Language.arena$player$slot$abilities - 1) < 9 && slot >= 0) player.getInventory().setItem(slot, ItemSerializer.deserialize("EXP_BOTTLE : 1 : display="+Language.arena$player$item$abilities));
            if ((slot = Language.arena$player$slot$leave - 1) < 9 && slot >= 0) player.getInventory().setItem(slot, ItemSerializer.deserialize("BED : 1 : display="+Language.arena$player$item$leave));
        } else if (action.equals("-arenag")) {
            // The inventory was cleared above, so players enter the game with an empty inventory.
            player.setGameMode(GameMode.SURVIVAL);

            player.setAllowFlight(false);
        } else if (action.equals("-arenaspec")) {
            player.setGameMode(GameMode.ADVENTURE);
            player.setAllowFlight(true);
            player.setFlying(true);

            // A duration of Integer.MAX_VALUE ticks keeps invisibility on until effects are
            // cleared, as happens on the next setupPlayer.
            player.addPotionEffect(new PotionEffect(PotionEffectType.INVISIBILITY, Integer.MAX_VALUE, 255));

            int slot;
            if ((slot = Language.arena$player$slot$play - 1) < 9 && slot >= 0) player.getInventory().setItem(slot, ItemSerializer.deserialize("PAPER : 1 : display="+Language.arena$player$item$play));
            if ((slot = Language.arena$player$slot$leavespec - 1) < 9 && slot >= 0) player.getInventory().setItem(slot, ItemSerializer.deserialize("BED : 1 : display="+Language.arena$player$item$leave));
        } else if (action.equals("-setup")) {
            player.setGameMode(GameMode.CREATIVE);
            
            player.getInventory().setHeldItemSlot(0);
            
            // Setup tools use fixed slots 0, 7 and 8, not configured ones.
            player.getInventory().setItem(0, ItemSerializer.deserialize("BLAZE_ROD : 1 : display=&aBorda &8(Clique direito/esquerdo)"));
            player.getInventory().setItem(7, ItemSerializer.deserialize("STAINED_CLAY:5 : 1 : display=&aConfirmar &8(Clique direito)"));
            player.getInventory().setItem(8, ItemSerializer.deserialize("STAINED_CLAY:14 : 1 : display=&cCancelar &8(Clique direito)"));
        } else if (action.equals("-setupchest")) {
            player.setGameMode(GameMode.CREATIVE);
            
            player.getInventory().setHeldItemSlot(0);
            
            player.getInventory().setItem(0, ItemSerializer.deserialize("BLAZE_ROD : 1 : display=&aVarinha Mágica &8(Clique direito/esquerdo) : lore=&7Clique com o esquerdo para mudar\n&7o tipo do baú para o atual.\n \n&7Clique com o direito para ver\n&7o tipo do baú atual."));
            player.getInventory().setItem(8, ItemSerializer.deserialize("STAINED_CLAY:14 : 1 : display=&cCancelar &8(Clique direito)"));
        } else if (action.equals("-setupspawn")) {
            player.setGameMode(GameMode.CREATIVE);
            
            player.getInventory().setHeldItemSlot(0);
            
            player.getInventory().setItem(0, ItemSerializer.deserialize("STAINED_CLAY:5 : 1 : display=&aAdicionar &8(Clique direito)"));
            player.getInventory().setItem(8, ItemSerializer.deserialize("STAINED_CLAY:14 : 1 : display=&cCancelar &8(Clique direito)"));
        }

        // An action string not matched above still gets the full reset and this refresh.
        player.updateInventory();
    }

    public static void updateVisibility(final Account account) {
        // Reads the slot setting the same way as setupPlayer: one-based, and used only within
        // hotbar 0..8.
        final Player player = account.getPlayer();
        int slot;
        
        if ((slot = Language.account$lobby$slot$players - 1) < 9 && slot >= 0) player.getInventory().setItem(slot, ItemSerializer.deserialize("INK_SACK:"+(account.canSeePlayers() ? 10 : 8)+" : 1 : display="+(account.canSeePlayers() ? Language.account$lobby$item$players_on : Language.account$lobby$item$players_off)));
        
        for (Player players : Bukkit.getOnlinePlayers()) {
            // players in other worlds never see each other
            if (!players.getWorld().equals(player.getWorld())) {
                player.hidePlayer(players);
                players.hidePlayer(player);
                continue;
            }

            // Placed after the world check, which never hides a player from themself, since they
            // share a world.
            if (players.equals(player)) continue;
            
            // This player's own setting decides whether they see the other player.
            if (account.canSeePlayers()){
                player.showPlayer(players);
            } else {
                player.hidePlayer(players);
            }
            
            // The other player's account decides whether they see this player.
            final Account accounts = SkyWars.getAccountManager().getAccount(players);
            
            if (accounts == null) {
                // An online player without an account is kicked and skipped.
                players.kickPlayer("§c§lSKY WARS\n \n§cUnexpected error ocurred please re-enter in the server");
                continue;
            }

            if (accounts.canSeePlayers()) {
                players.showPlayer(player);
                continue;
            }
            
            players.hidePlayer(player);
        }
    }
    
    static void applyGroupBroadcast(final PlayerGroup group, final Player player) {
        // The group is applied to the player even when broadcast is off.
        group.applyTo(player);

        if (group.isBroadcast()) {
            for (Player players : Bukkit.getOnlinePlayers()) {
                final Account account = SkyWars.getAccountManager().getAccount(players);

                // Only players whose account exists and is not ready get the join message, with
                // {player} tokens filled from the joining player.
                if (account != null && !account.isReady()) {
                    players.sendMessage(replacePlayer(player, Language.account$lobby$broadcast));
                }
            }
        }
    }
}
