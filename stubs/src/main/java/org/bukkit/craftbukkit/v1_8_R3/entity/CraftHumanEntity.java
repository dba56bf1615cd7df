/* Stand-in for CraftBukkit (v1_8_R3): a human entity: its own inventory, the inventory it has open,
 * the game mode. Opening an inventory while another is open, or closing one, fires
 * InventoryCloseEvent for the one that closes, as the server does. */
package org.bukkit.craftbukkit.v1_8_R3.entity;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_8_R3.CraftWorld;
import org.bukkit.craftbukkit.v1_8_R3.inventory.CraftInventory;
import org.bukkit.craftbukkit.v1_8_R3.inventory.CraftInventoryPlayer;
import org.bukkit.craftbukkit.v1_8_R3.inventory.CraftInventoryView;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class CraftHumanEntity extends CraftLivingEntity implements HumanEntity {
    private final String name;
    private final CraftInventoryPlayer inventory;
    private final CraftInventory enderChest;
    private final CraftInventoryView defaultView;
    private InventoryView openView;
    private GameMode mode = GameMode.SURVIVAL;

    public CraftHumanEntity(CraftWorld world, Location location, EntityType type, String name) {
        super(world, location, type);
        this.name = name;
        this.inventory = new CraftInventoryPlayer(this);
        this.enderChest = new CraftInventory(this, InventoryType.ENDER_CHEST);
        this.defaultView = new CraftInventoryView(this, new CraftInventory(this, InventoryType.CRAFTING), inventory);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public PlayerInventory getInventory() {
        return inventory;
    }

    /** The open view (its top is the opened inventory), or the player's own crafting view when none is open. */
    @Override
    public InventoryView getOpenInventory() {
        return openView != null ? openView : defaultView;
    }

    /** The inventory opened with openInventory, or null when none is open. */
    public Inventory getOpenTopInventory() {
        return openView == null ? null : openView.getTopInventory();
    }

    @Override
    public InventoryView openInventory(Inventory inventory) {
        closeInventory();
        CraftInventoryView view = new CraftInventoryView(this, inventory, this.inventory);
        openView = view;
        inventory.getViewers().add(this);
        opened(view);
        return view;
    }

    @Override
    public void openInventory(InventoryView inventory) {
        closeInventory();
        openView = inventory;
        inventory.getTopInventory().getViewers().add(this);
        opened(inventory);
    }

    /** Called after an inventory opened (a player shows it). */
    protected void opened(InventoryView view) {
    }

    /** Closes the open inventory: fires InventoryCloseEvent (the view is already detached), then the viewer goes. */
    @Override
    public void closeInventory() {
        InventoryView view = openView;
        if (view == null) {
            return;
        }
        openView = null;
        Bukkit.getPluginManager().callEvent(new InventoryCloseEvent(view));
        view.getTopInventory().getViewers().remove(this);
    }

    @Override
    public ItemStack getItemInHand() {
        return inventory.getItemInHand();
    }

    @Override
    public void setItemInHand(ItemStack item) {
        inventory.setItemInHand(item);
    }

    @Override
    public GameMode getGameMode() {
        return mode;
    }

    @Override
    public void setGameMode(GameMode mode) {
        if (mode == null) {
            throw new IllegalArgumentException("Mode cannot be null");
        }
        this.mode = mode;
    }
}
