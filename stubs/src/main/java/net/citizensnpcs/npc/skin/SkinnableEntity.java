/* Stand-in for the Citizens plug-in (net.citizensnpcs, not served): an NPC entity that can wear a player skin. */
package net.citizensnpcs.npc.skin;

import com.mojang.authlib.GameProfile;

import net.citizensnpcs.api.npc.NPC;

import org.bukkit.entity.Player;

public interface SkinnableEntity {
    NPC getNPC();

    Player getBukkitEntity();

    GameProfile getProfile();

    String getSkinName();
}
