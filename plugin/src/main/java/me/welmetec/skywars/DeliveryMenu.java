/*
 * Holds one account's delivery menu: a 54-slot inventory plus a map from delivery id to the time
 * in milliseconds when that delivery can next be claimed. The constructor reads those times from a
 * comma-space string in which position equals id, and toString writes them back in id order, so
 * the two round-trip. claimDelivery stores a new cooldown and hands out rewards and console
 * commands. updateItems redraws each icon with either a countdown lore or the plain item. The
 * first instance created registers one shared click listener.
 */
package me.welmetec.skywars;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public final class DeliveryMenu
{

    private Inventory inventory;
    /**
     * Values are compared against System.currentTimeMillis(), so a stored time at or before now
     * means the delivery is available.
     */
    private Map<Integer, Long> cooldowns;
    /**
     * Static and created only by the first constructor call, so the click handler is registered
     * once however many menus exist.
     */
    private static DeliveryMenuListener listener;

    public DeliveryMenu(String deliveries)
    {
        this.cooldowns = new HashMap<>();
        final String[] splitter = deliveries.split(", ");

        for (Map.Entry<Integer, Delivery> entry : Delivery.entries())
        {
            // Position i of the string holds the time for delivery id i. For "5000, , 9000", id 0
            // gets 5000, id 1 gets 0 (empty field) and id 2 gets 9000. Ids past the end also get
            // 0, and a non-numeric field makes Long.valueOf throw.
            if (splitter.length > entry.getKey() && !splitter[entry.getKey()].isEmpty())
            {
                this.cooldowns.put(entry.getKey(), Long.valueOf(splitter[entry.getKey()]));
            }
            else
            {
                this.cooldowns.put(entry.getKey(), 0L);
            }
        }

        this.inventory = Bukkit.createInventory(null, 54, Language.delivery$menu);

        if (listener == null)
        {
            listener = new DeliveryMenuListener();
            Bukkit.getServer().getPluginManager().registerEvents(listener, SkyWars.getInstance());
        }
    }

    public final void destroy()
    {
        this.inventory = null;
        this.cooldowns.clear();
        this.cooldowns = null;
    }

    public final void claimDelivery(Account account, Delivery delivery)
    {
        Player player = account.getPlayer();

        // Nothing happens unless the delivery exists and the player has access to it.
        if (account != null && delivery != null && player != null && delivery.hasAccess(player))
        {
            final Long cooldown = this.cooldowns.get(delivery.getId());

            // Integer division truncates toward zero. With 800 ms left the quotient is 0, so the
            // claim goes through in the final second. With 1500 ms left it is 1 and the claim is
            // refused.
            if ((cooldown - System.currentTimeMillis()) / 1000L < 1L)
            {
                // The cooldown is stored before any reward is given, and getResetTime() is kept as
                // is, then compared later against the current clock.
                this.setCooldown(delivery.getId(), delivery.getResetTime());

                delivery.getRewards().forEach(items -> items.giveReward(account));
                // Each command runs as the console sender, with {player} replaced by the claiming
                // player's name.
                delivery.getCommands().forEach(cmd -> Bukkit.dispatchCommand(Bukkit.getConsoleSender(), cmd.replace("{player}", player.getName())));
            }
        }
    }

    public final void open(Player player)
    {
        this.display(player, true);
    }

    public final void display(Player player, boolean back)
    {
        // Slot 49 holds the back item when back is true and is otherwise cleared to air. The
        // listener reacts to slot 49 only when it holds a non-air item.
        if(back)
            this.inventory.setItem(49, ItemSerializer.deserialize(Language.options$back_item));
        else
            this.inventory.setItem(49, ItemSerializer.deserialize("AIR : 1"));
        player.openInventory(this.inventory);
    }

    public final void refresh(Player player)
    {
        this.updateItems(player, true);
    }

    public final void updateItems(Player player, boolean valid)
    {
        // With valid true, the redraw is skipped for a player not currently viewing this
        // inventory. With false, items are always rebuilt.
        if (valid && !this.inventory.getViewers().contains(player))
            return;

        for (Map.Entry<Integer, Delivery> entry : Delivery.entries())
        {
            long remaining = this.cooldowns.get(entry.getKey());

            // A delivery with at least one whole second left gets the countdown icon; otherwise
            // the normal icon built with the player's access flag is shown.
            if ((remaining - System.currentTimeMillis()) / 1000L > 0L)
            {
                ItemStack item = ItemSerializer.deserialize(entry.getValue().getIconText(false, entry.getValue().hasAccess(player)));
                final ItemMeta meta = item.getItemMeta();
                List<String> lore = meta.getLore();

                // remaining time written as "1d 2h 3m 4s"
                long time = (long) Math.ceil((remaining - System.currentTimeMillis()) / 1000.0);
                // Rounding up makes 1.2 s show as "2s". For 90061 seconds the steps take 1 day
                // (3661 left), 1 hour (61 left), 1 minute (1 left), giving "1d 1h 1m 1s ".
                StringBuilder builder = new StringBuilder(40);

                if (time / 86400L > 0L)
                {
                    long days = time / 86400L;
                    builder.append(days + "d ");
                    time -= days * 86400L;
                }
                if (time / 3600L > 0L)
                {
                    long hours = time / 3600L;
                    builder.append(hours + "h ");
                    time -= hours * 3600L;
                }
                if (time / 60L > 0L)
                {
                    long minutes = time / 60L;
                    builder.append(minutes + "m ");
                    time -= minutes * 60L;
                }
                if (time > 0L)
                    builder.append(time + "s ");

                // Trims the trailing space left after the last unit; an empty builder is replaced
                // by "Expired".
                if (builder.length() > 1)
                    builder.replace(builder.length() - 1, builder.length(), "");
                else
                    builder = new StringBuilder("Expired");

                String content = Language.delivery$iconlore_cooldown.replace("{time}", builder.toString());

                // The cooldown text may hold several lines separated by \n. Each is appended as
                // its own lore line after the icon's existing lore.
                lore.addAll(Arrays.asList(content.split("\n")));
                meta.setLore(lore);
                item.setItemMeta(meta);
                this.inventory.setItem(entry.getValue().getSlot(), item);
            }
            else
            {
                this.inventory.setItem(entry.getValue().getSlot(), entry.getValue().toItemStack(true, entry.getValue().hasAccess(player)));
            }
        }
    }

    private void setCooldown(int id, long milis)
    {
        this.cooldowns.put(id, milis);
    }

    public final String getAvailableText(Player player)
    {
        String msg = "";

        for (Map.Entry<Integer, Delivery> entry : Delivery.entries())
        {
            if (entry.getValue().hasAccess(player))
            {
                final Long cooldown = this.cooldowns.get(entry.getKey());

                // Uses <= 0 on the truncated seconds, so anything under one full second counts as
                // available, the same threshold claimDelivery uses.
                if ((cooldown - System.currentTimeMillis()) / 1000L <= 0L)
                    msg += "\n " + Language.delivery$iconlore_avaibles.replace("{item}", StringUtil.stripColors(entry.getValue().toItemStack(true, true).getItemMeta().getDisplayName()));
            }
        }

        return msg;
    }

    private Map<Integer, Long> getCooldowns()
    {
        return this.cooldowns;
    }

    @Override
    public final String toString()
    {
        List<String> unc = new ArrayList<>(this.cooldowns.size());

        for (Map.Entry<Integer, Long> entry : this.cooldowns.entrySet())
            unc.add(entry.getKey() + " " + entry.getValue());
        
        // Sorts by numeric id so each time lands at the position the constructor reads it from.
        // Ids 2, 0, 1 holding c, a, b produce "a, b, c".
        unc.sort((o1, o2) -> Integer.compare(Integer.parseInt(o1.split(" ")[0]), Integer.parseInt(o2.split(" ")[0])));
        
        List<String> unc1 = new ArrayList<>(unc.size());
        
        // Only the times are kept, joined with ", ", the separator the constructor splits on.
        for(String s : unc)
            unc1.add(s.split(" ")[1]);
        unc.clear();
        String msg = StringUtil.join(unc1, ", ");
        unc1.clear();
        return msg;
    }

}
