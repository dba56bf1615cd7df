/* Stand-in for CraftBukkit (v1_8_R3): the meta of a skull item; like CraftBukkit's it keeps the
 * owner as a GameProfile in a declared field named `profile` (001 puts a textured profile there by
 * reflection). */
package org.bukkit.craftbukkit.v1_8_R3.inventory;

import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

import com.mojang.authlib.GameProfile;

public class CraftMetaSkull extends CraftMetaItem implements SkullMeta {
    private GameProfile profile;

    public CraftMetaSkull() {
    }

    public CraftMetaSkull(ItemMeta meta) {
        super(meta);
        if (meta instanceof CraftMetaSkull) {
            this.profile = ((CraftMetaSkull) meta).profile;
        }
    }

    @Override
    public String getOwner() {
        return profile == null ? null : profile.getName();
    }

    @Override
    public boolean hasOwner() {
        return profile != null && profile.getName() != null && !profile.getName().isEmpty();
    }

    @Override
    public boolean setOwner(String owner) {
        // CraftBukkit returns false and keeps the old owner for a name longer than 16 characters;
        // this stub has no length limit and always returns true.
        this.profile = owner == null || owner.isEmpty() ? null : new GameProfile(null, owner);
        return true;
    }

    @Override
    public boolean isEmpty() {
        return super.isEmpty() && profile == null;
    }

    @Override
    public CraftMetaSkull clone() {
        return (CraftMetaSkull) super.clone();
    }

    @Override
    public boolean equals(Object obj) {
        if (!super.equals(obj)) {
            return false;
        }
        String owner = getOwner();
        String other = ((CraftMetaSkull) obj).getOwner();
        return owner == null ? other == null : owner.equals(other);
    }

    @Override
    public int hashCode() {
        return super.hashCode() * 31 + (getOwner() == null ? 0 : getOwner().hashCode());
    }

    @Override
    public String toString() {
        String s = super.toString();
        return hasOwner() ? s.substring(0, s.length() - 1) + (s.endsWith("{}") ? "" : " ") + "owner=" + getOwner() + "}" : s;
    }
}
