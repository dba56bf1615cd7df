/* Stand-in for the Bukkit API (Minecraft server 1.8): org.bukkit.inventory.ItemStack, a stack of a
 * material with an amount, a durability (data value) and meta (name, lore, enchantments...). */
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_8_R3.inventory.CraftItemFactory;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack implements Cloneable {
    private int type;
    private int amount;
    private short durability;
    private ItemMeta meta;

    protected ItemStack() {
    }

    public ItemStack(int type) {
        this(type, 1);
    }

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(int type, int amount) {
        this(type, amount, (short) 0);
    }

    public ItemStack(Material type, int amount) {
        this(type.getId(), amount);
    }

    public ItemStack(int type, int amount, short damage) {
        this.type = type;
        this.amount = amount;
        this.durability = damage;
    }

    public ItemStack(Material type, int amount, short damage) {
        this(type.getId(), amount, damage);
    }

    public ItemStack(ItemStack stack) {
        this.type = stack.getTypeId();
        this.amount = stack.getAmount();
        this.durability = stack.getDurability();
        if (stack.hasItemMeta()) {
            setItemMeta(stack.getItemMeta());
        }
    }

    public Material getType() {
        return Material.getMaterial(type);
    }

    public void setType(Material type) {
        setTypeId(type.getId());
    }

    public int getTypeId() {
        return type;
    }

    public void setTypeId(int type) {
        this.type = type;
        if (meta != null) {
            meta = CraftItemFactory.instance().asMetaFor(meta, getType());
        }
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public short getDurability() {
        return durability;
    }

    public int getMaxStackSize() {
        Material material = getType();
        return material == null ? -1 : material.getMaxStackSize();
    }

    public int getEnchantmentLevel(Enchantment ench) {
        return meta == null ? 0 : meta.getEnchantLevel(ench);
    }

    public void addEnchantment(Enchantment ench, int level) {
        // Bukkit also throws when the enchantment cannot be applied to this item, even when the
        // level is within bounds; this stub only checks the level bounds.
        if (level < ench.getStartLevel() || level > ench.getMaxLevel()) {
            throw new IllegalArgumentException("Enchantment level is either too low or too high (given " + level
                    + ", bounds are " + ench.getStartLevel() + " to " + ench.getMaxLevel() + ")");
        }
        addUnsafeEnchantment(ench, level);
    }

    public void addUnsafeEnchantment(Enchantment ench, int level) {
        ItemMeta itemMeta = getItemMeta();
        itemMeta.addEnchant(ench, level, true);
        setItemMeta(itemMeta);
    }

    /** A copy of this stack's meta (a new empty meta of the right kind when it has none). */
    public ItemMeta getItemMeta() {
        return meta == null ? CraftItemFactory.instance().getItemMeta(getType()) : meta.clone();
    }

    public boolean hasItemMeta() {
        return meta != null && !CraftItemFactory.instance().isEmpty(meta);
    }

    public boolean setItemMeta(ItemMeta itemMeta) {
        if (itemMeta == null) {
            this.meta = null;
            return true;
        }
        if (!CraftItemFactory.instance().isApplicable(itemMeta, getType())) {
            return false;
        }
        // Bukkit clones the meta when asMetaFor returns the very object it was given; this stub
        // keeps whatever asMetaFor returns, so the caller's meta may stay shared with the stack.
        this.meta = CraftItemFactory.instance().asMetaFor(itemMeta, getType());
        return true;
    }

    public boolean isSimilar(ItemStack stack) {
        if (stack == null) {
            return false;
        }
        if (stack == this) {
            return true;
        }
        return getTypeId() == stack.getTypeId() && getDurability() == stack.getDurability()
                && hasItemMeta() == stack.hasItemMeta() && (!hasItemMeta() || meta.equals(stack.meta));
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ItemStack)) {
            return false;
        }
        ItemStack stack = (ItemStack) obj;
        return getAmount() == stack.getAmount() && isSimilar(stack);
    }

    @Override
    public int hashCode() {
        int hash = 1;
        hash = hash * 31 + getTypeId();
        hash = hash * 31 + getAmount();
        hash = hash * 31 + (getDurability() & 0xffff);
        hash = hash * 31 + (hasItemMeta() ? meta.hashCode() : 0);
        return hash;
    }

    @Override
    public ItemStack clone() {
        try {
            ItemStack itemStack = (ItemStack) super.clone();
            if (meta != null) {
                itemStack.meta = meta.clone();
            }
            return itemStack;
        } catch (CloneNotSupportedException e) {
            throw new Error(e);
        }
    }

    @Override
    public String toString() {
        StringBuilder toString = new StringBuilder("ItemStack{").append(getType()).append(" x ").append(getAmount());
        // Bukkit's toString prints no durability; this stub adds ", data N" when it is not zero,
        // so its text can differ from Bukkit's output.
        if (durability != 0) {
            toString.append(", data ").append(durability);
        }
        if (hasItemMeta()) {
            toString.append(", ").append(meta);
        }
        return toString.append('}').toString();
    }
}
