/*
 * Holds one levelled kit and keeps static registries of solo and team kits loaded from two config
 * files. loadKits fills the registries in file order, numbering each kit's levels from 1 and
 * giving it an id from its position. Lookups then go through getKit, findByIcon and getKits.
 * Ownership and level are stored in the account's kit data, keyed by the kit's team flag and its
 * id. check, owns, getDisplayItem and giveItems therefore all read or write that record rather
 * than state in the kit.
 */
package me.welmetec.skywars;

import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public final class Kit extends AccountCheck {
   private String name;
   private boolean team;
   private String permission;
   private int id;
   private String icon;
   private ItemStack iconCan;
   private ItemStack iconCannot;
   private ItemStack iconBuy;
   /**
    * Maps level number to level, with keys 1..n when loaded, so size() also serves as the highest
    * level for the {max} placeholder.
    */
   private Map<Integer, KitLevel> levels;

   /**
    * Builds the Default kit with no permission, a blank icon template and no levels. Its id is 0,
    * which loadKits never assigns.
    */
   private Kit(String name) {
      this.name = name;
      this.permission = "";
      this.id = 0;
      this.icon = "";
      this.iconBuy = new ItemStack(Material.WOOD_SWORD);
      this.levels = new HashMap<>(0);
   }

   private Kit(
      boolean team,
      String name,
      String permission,
      ItemStack iconcan,
      ItemStack iconcannot,
      String icon,
      ItemStack icon_buy,
      Map<Integer, KitLevel> levels
   ) {
      this.team = team;
      this.name = name;
      this.permission = permission;
      this.iconCan = iconcan;
      this.iconCannot = iconcannot;
      this.icon = icon;
      this.iconBuy = icon_buy;
      this.levels = levels;
      // ids follow load order within the solo or team list, starting at 1
      this.id = team ? teamKits.size() + 1 : soloKits.size() + 1;
   }

   /**
    * Grants the kit at level 1 only when the account doesn't own it yet, and returns whether it
    * did. An owned kit is left as it is and false is returned, so a second call for the same
    * account returns false.
    */
   @Override
   public final boolean check(Account account) {
      if (this.owns(account)) {
         return false;
      }
      account.getKitData().addKit(this.team, this.id);
      return true;
   }

   public final int getId() {
      return this.id;
   }

   public final boolean isTeam() {
      return this.team;
   }

   public final String getName() {
      return this.name;
   }

   public final boolean owns(Account account) {
      // Returns false for a null account. Otherwise it is true when the account's record for this
      // kit's side has an entry for this id.
      return account != null && account.getKitData().hasKit(this.team, String.valueOf(this.id)) ? true : false;
   }

   /**
    * Fills the icon template's placeholders. Example: owned at level 2 of a three-level kit gives
    * {current}=2, {max}=3 and {items}=level 2's description, and a level missing from the map
    * shows ???. Without ownership, {current} is 0 and {items} is ???, while {max} still shows the
    * level count.
    */
   public final ItemStack getDisplayItem(Account account) {
      if (account != null && this.owns(account)) {
         int level = account.getKitData().getLevel(this.team, String.valueOf(this.id));
         return ItemSerializer.deserialize(
            this.icon
               .replace("{current}", String.valueOf(level))
               .replace("{max}", String.valueOf(this.levels.size()))
               .replace("{items}", this.getLevel(level) == null ? "???" : this.getLevel(level).getDesc())
         );
      }
      else {
         return ItemSerializer.deserialize(
            this.icon.replace("{current}", "0").replace("{max}", String.valueOf(this.levels.size())).replace("{items}", "???")
         );
      }
   }

   public final ItemStack getIconCan() {
      return this.iconCan;
   }

   public final ItemStack getIconCannot() {
      return this.iconCannot;
   }

   public final ItemStack getIconBuy() {
      return this.iconBuy;
   }

   /**
    * Returns null for any level outside the loaded keys, including 0.
    */
   public final KitLevel getLevel(int level) {
      return this.levels.get(level);
   }

   private List<ItemStack> getLevelItems(int level) {
      // An unknown level yields an empty list rather than null, so callers can iterate without a
      // check.
      return this.getLevel(level) == null ? new ArrayList<>() : this.getLevel(level).getItems();
   }

   /**
    * Returns the live level map itself, so changes to it affect this kit.
    */
   public final Map<Integer, KitLevel> asMap() {
      return this.levels;
   }

   public final boolean canUse(Account account) {
      // An empty permission lets anyone use the kit without asking the player; otherwise the
      // online player's permission decides.
      return this.permission.isEmpty() || account.getPlayer().hasPermission(this.permission) ? true : false;
   }

   /**
    * Adds the items of the account's recorded level to the player's inventory. Nothing happens
    * when the player is null or when the recorded level is 0 or below.
    */
   public final void giveItems(Account account) {
      Player player;
      if ((player = account.getPlayer()) == null) {
         ;
      } else {
         int level;
         if ((level = account.getKitData().getLevel(this.team, String.valueOf(this.id))) > 0) {
            this.getLevelItems(level).forEach((item) -> player.getInventory().addItem(item));
         }
      }
   }

   @Override
   public final String toString() {
      return this.name;
   }

   /**
    * Keyed by the configured display name. LinkedHashMap keeps file order, which getKits and the
    * first-match lookups rely on.
    */
   private static Map<String, Kit> soloKits = new LinkedHashMap<>();
   private static Map<String, Kit> teamKits = new LinkedHashMap<>();
   /**
    * Shared by both sides and never placed in either map, so getKits and findByIcon never return
    * it.
    */
   private static final Kit defaultKit = new Kit("Default");

   /**
    * Reads the solo config and then the team config from the kits folder. The for header's update
    * clause stores each kit only after its body has parsed it, so the constructor sees the map
    * without that kit. The maps are not cleared first, so a second call adds to them and keeps
    * counting ids.
    */
   public static void loadKits() {
      ConfigFile soloConfig = ConfigFile.getConfig("kitssolo", "plugins/TSkyWars/kits");
      ConfigurationSection section = soloConfig.getSection("kits");

      String kitKey;
      String name;
      String icon;
      String permission;
      ItemStack icon_can;
      ItemStack icon_cannot;
      ItemStack icon_buy;
      ConfigurationSection levelSection;
      Map<Integer, KitLevel> levels;
      for (Iterator<String> kitKeys = section.getKeys(false).iterator(); kitKeys.hasNext(); soloKits.put(name, new Kit(false, name, permission, icon_can, icon_cannot, icon, icon_buy, levels))) {
         kitKey = kitKeys.next();
         name = section.getString(kitKey + ".name");
         permission = section.getString(kitKey + ".permission");
         icon = section.getString(kitKey + ".icon");
         icon_can = ItemSerializer.deserialize(section.getString(kitKey + ".icon_can"));
         icon_cannot = ItemSerializer.deserialize(section.getString(kitKey + ".icon_cannot"));
         icon_buy = ItemSerializer.deserialize(section.getString(kitKey + ".icon_buy"));
         levelSection = section.getConfigurationSection(kitKey + ".levels");
         levels = new HashMap<>(levelSection.getKeys(false).size());
         int lvl = 1;

         // Levels are renumbered 1, 2, 3… in the order their keys appear, whatever the keys are
         // named; e.g. keys a and b become levels 1 and 2.
         for (String levelKey : levelSection.getKeys(false)) {
            List<ItemStack> items = new ArrayList<>(levelSection.getStringList(levelKey + ".items").size());
            for (String item : levelSection.getStringList(levelKey + ".items")) {
               items.add(ItemSerializer.deserialize(item));
            }
            // Each level carries its price, name, description, purchase description and its
            // deserialized item list.
            levels.put(lvl++, new KitLevel(levelSection.getInt(levelKey + ".price"), levelSection.getString(levelKey + ".name"),
               levelSection.getString(levelKey + ".desc"), levelSection.getString(levelKey + ".desc_buy"), items));
         }
      }

      ConfigFile teamConfig = ConfigFile.getConfig("kitsteam", "plugins/TSkyWars/kits");
      section = teamConfig.getSection("kits");

      // Parses exactly as the solo loop does, but stores kits in the team map with the team flag
      // set, so team ids start again at 1.
      for (Iterator<String> kitKeys = section.getKeys(false).iterator(); kitKeys.hasNext(); teamKits.put(name, new Kit(true, name, permission, icon_can, icon_cannot, icon, icon_buy, levels))) {
         kitKey = kitKeys.next();
         name = section.getString(kitKey + ".name");
         permission = section.getString(kitKey + ".permission");
         icon = section.getString(kitKey + ".icon");
         icon_can = ItemSerializer.deserialize(section.getString(kitKey + ".icon_can"));
         icon_cannot = ItemSerializer.deserialize(section.getString(kitKey + ".icon_cannot"));
         icon_buy = ItemSerializer.deserialize(section.getString(kitKey + ".icon_buy"));
         levelSection = section.getConfigurationSection(kitKey + ".levels");
         levels = new HashMap<>(levelSection.getKeys(false).size());
         int lvl = 1;

         for (String levelKey : levelSection.getKeys(false)) {
            List<ItemStack> items = new ArrayList<>(levelSection.getStringList(levelKey + ".items").size());
            for (String item : levelSection.getStringList(levelKey + ".items")) {
               items.add(ItemSerializer.deserialize(item));
            }
            levels.put(lvl++, new KitLevel(levelSection.getInt(levelKey + ".price"), levelSection.getString(levelKey + ".name"),
               levelSection.getString(levelKey + ".desc"), levelSection.getString(levelKey + ".desc_buy"), items));
         }
      }

   }

   /**
    * Returns the first kit on the chosen side with this id, or null if there is none.
    */
   private static Kit findById(boolean team, int id) {
      return (team ? teamKits : soloKits)
         .values()
         .stream()
         .filter((kit) -> kit.id == id)
         .findFirst()
         .orElse(null);
   }

   public static Kit getKit(boolean team, String name) {
      // Default matches in any letter case and returns the same kit for either side. Any other
      // name must match the configured name exactly, or the result is null.
      if (name.equalsIgnoreCase("default")) {
         return defaultKit;
      }
      else {
         return team ? teamKits.get(name) : soloKits.get(name);
      }
   }

   /**
    * Matches the given stack against each kit's icon_can with equals. The first kit in load order
    * wins, and the result is null when none matches.
    */
   public static Kit findByIcon(boolean team, ItemStack icon) {
      return (team ? teamKits : soloKits)
         .values()
         .stream()
         .filter((kit) -> kit.iconCan.equals(icon))
         .findFirst()
         .orElse(null);
   }

   /**
    * Returns an immutable snapshot in load order; later loads don't change a list already handed
    * out.
    */
   public static Collection<Kit> getKits(boolean team) {
      return team ? ImmutableList.copyOf(teamKits.values()) : ImmutableList.copyOf(soloKits.values());
   }
}
