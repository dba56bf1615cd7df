/* Stand-in for CraftBukkit (v1_8_R3): the item factory that picks the kind of item meta a material
 * carries (skull, firework, leather armour, potion, or plain). */
package org.bukkit.craftbukkit.v1_8_R3.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public final class CraftItemFactory {
    private static final CraftItemFactory INSTANCE = new CraftItemFactory();

    private CraftItemFactory() {
    }

    public static CraftItemFactory instance() {
        return INSTANCE;
    }

    /** A new empty meta for the material, or null for air. */
    public ItemMeta getItemMeta(Material material) {
        return asMetaFor(null, material);
    }

    public boolean isApplicable(ItemMeta meta, Material material) {
        return meta instanceof CraftMetaItem && material != null && material != Material.AIR;
    }

    public boolean isEmpty(ItemMeta meta) {
        return meta == null || meta instanceof CraftMetaItem && ((CraftMetaItem) meta).isEmpty();
    }

    /** A meta of the kind the material carries, with the fields of the given meta (copied). */
    public ItemMeta asMetaFor(ItemMeta meta, Material material) {
        if (material == null || material == Material.AIR) {
            return null;
        }
        switch (material) {
        case SKULL_ITEM:
            return new CraftMetaSkull(meta);
        case FIREWORK:
            return new CraftMetaFirework(meta);
        case LEATHER_HELMET:
        case LEATHER_CHESTPLATE:
        case LEATHER_LEGGINGS:
        case LEATHER_BOOTS:
            return new CraftMetaLeatherArmor(meta);
        case POTION:
            return new CraftMetaPotion(meta);
        default:
            return new CraftMetaItem(meta);
        }
    }
}
