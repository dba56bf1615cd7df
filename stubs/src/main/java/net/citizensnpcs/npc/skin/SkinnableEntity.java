/* Stand-in for the Citizens plug-in (net.citizensnpcs, not served): an NPC entity that can wear a player skin. */
package net.citizensnpcs.npc.skin;

import com.mojang.authlib.GameProfile;

import net.citizensnpcs.api.npc.NPC;

public interface SkinnableEntity {
    NPC getNPC();

    GameProfile getProfile();

    String getSkinName();
}
