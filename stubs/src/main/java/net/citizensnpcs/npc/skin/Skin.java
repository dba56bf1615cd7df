/* Stand-in for the Citizens plug-in (net.citizensnpcs, not served): a player skin. The skin of an NPC comes from its data
 * ("player-skin-textures", "player-skin-signature"); applying it puts it in the entity's profile as
 * the "textures" property. */
package net.citizensnpcs.npc.skin;

import com.mojang.authlib.properties.Property;

import net.citizensnpcs.api.npc.NPC;

public class Skin {
    private final String name;
    private final String textures;
    private final String signature;

    private Skin(String name, String textures, String signature) {
        this.name = name;
        this.textures = textures;
        this.signature = signature;
    }

    /**
     * The skin the entity's NPC data names.
     */
    public static Skin get(SkinnableEntity entity) {
        NPC npc = entity.getNPC();
        String textures = npc.data().get("player-skin-textures");
        String signature = npc.data().get("player-skin-signature");
        return new Skin(entity.getSkinName(), textures, signature);
    }

    public String getSkinName() {
        return name;
    }

    /**
     * Puts the skin in the entity's profile. The stand-in has no client to re-send the entity to.
     */
    public void applyAndRespawn(SkinnableEntity entity) {
        if (textures == null) {
            return;
        }
        entity.getProfile().getProperties().removeAll("textures");
        entity.getProfile().getProperties().put("textures", new Property("textures", textures, signature));
    }
}
