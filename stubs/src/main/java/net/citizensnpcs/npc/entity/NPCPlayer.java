/* Stand-in for the Citizens plug-in (net.citizensnpcs, not served): the entity of a player NPC: a player of the stand-in server
 * that never joined (not in the online players), with a game profile for its skin. */
package net.citizensnpcs.npc.entity;

import java.util.UUID;

import com.mojang.authlib.GameProfile;

import net.citizensnpcs.api.npc.NPC;
import net.citizensnpcs.npc.skin.SkinnableEntity;

import org.bukkit.Server;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;

public class NPCPlayer extends CraftPlayer implements SkinnableEntity {
    private final NPC npc;
    private final GameProfile profile;

    public NPCPlayer(Server server, String name, NPC npc) {
        super(server, name);
        this.npc = npc;
        // NPC players get a random version-2 style id, as Citizens gives them.
        UUID id = UUID.randomUUID();
        this.uniqueId = new UUID(id.getMostSignificantBits() & ~0xF000L | 0x2000L, id.getLeastSignificantBits());
        this.profile = new GameProfile(uniqueId, name);
    }

    @Override
    public NPC getNPC() {
        return npc;
    }

    @Override
    public GameProfile getProfile() {
        return profile;
    }

    @Override
    public String getSkinName() {
        String name = npc.data().get("cached-skin-uuid-name");
        return name == null ? getName() : name;
    }
}
