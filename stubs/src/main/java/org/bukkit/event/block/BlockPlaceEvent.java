/* Stand-in for the Bukkit API (Minecraft server 1.8): a player places a block. */
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.event.Cancellable;

public class BlockPlaceEvent extends BlockEvent implements Cancellable {
    private boolean cancel;
    private final Player player;
    private final ItemStack itemInHand;
    /**
     * Always true in this stub, with no setter or constructor argument, unlike Bukkit's setBuild.
     */
    private boolean canBuild = true;

    public BlockPlaceEvent(Block placedBlock, Player player, ItemStack itemInHand) {
        super(placedBlock);
        this.player = player;
        this.itemInHand = itemInHand;
    }

    public Player getPlayer() {
        return player;
    }

    public ItemStack getItemInHand() {
        return itemInHand;
    }

    public boolean canBuild() {
        return canBuild;
    }

    @Override
    public boolean isCancelled() {
        return cancel;
    }

    @Override
    public void setCancelled(boolean cancel) {
        this.cancel = cancel;
    }
}
