/*
 * Holds one kit level's price, name, descriptions and item list. It also hosts the party invite
 * command, which runs a chain of checks and messages the sender about the first one that fails.
 */
package me.welmetec.skywars;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class KitLevel {
   private int price;
   private String name;
   private String desc;
   private String descBuy;
   private List<ItemStack> items;

   public KitLevel(int price, String name, String desc, String desc_buy, List<ItemStack> items) {
      this.price = price;
      this.name = name;
      this.desc = desc;
      this.descBuy = desc_buy;
      this.items = items;
   }

   public final int getPrice() {
      return this.price;
   }

   public final String getName() {
      return this.name;
   }

   public final String getDesc() {
      return this.desc;
   }

   public final String getDescBuy() {
      return this.descBuy;
   }

   public final List<ItemStack> getItems() {
      return this.items;
   }

   /**
    * The checks run in this order: an argument is present, the target is online by exact name, and
    * the target is not the sender. Then the leader, free-slot, target-already-in-a-party and
    * pending-invite checks follow. The invite is sent only when all of them pass.
    */
   public static void invite(Player player, String[] args) {
      if (args.length == 0) {
         player.sendMessage("§cUtilize /party convidar <jogador>.");
      }
      else {
         Player target;
         if ((target = Bukkit.getPlayerExact(args[0])) == null) {
            player.sendMessage("§cEste usuário não existe.");
         }
         else if (target.equals(player)) {
            player.sendMessage("§cVocê não pode convidar você mesmo para a party.");
         }
         else {
            Party party;
            // The party is created before the leader check, so a sender without one gets a party
            // even when a later check stops the invite.
            if ((party = Party.getParty(player)) == null) {
               party = Party.createParty(player);
            }

            if (!party.isLeader(player)) {
               player.sendMessage("§cApenas o líder da party pode convidar jogadores.");
            }
            else if (party.getSize() >= party.getMaxSize()) {
               player.sendMessage("§cA sua party não possui slots suficientes.");
            }
            else if (Party.getParty(target) != null) {
               player.sendMessage(BoxPack.replacePlayer(target, "§cO jogador {coloredName} §cjá está em uma Party."));
            }
            else if (party.hasInvite(target)) {
               player.sendMessage(BoxPack.replacePlayer(target, "§cO jogador {coloredName} §cjá está convidado a sua Party."));
            }
            else {
               party.invite(target);
               player.sendMessage(BoxPack.replacePlayer(target, "§aSeu convite de party foi enviado para {coloredName}§a."));
            }
         }
      }
   }

   /**
    * Leaves every field at its default, which means null strings and list and a price of 0.
    */
   public KitLevel() {
   }
}
