/* Stand-in for the Minecraft server internals (net.minecraft.server, v1_8_R3, the version the stand-in server runs):
 * the entity type registry; the plug-in adds its stand classes to the class-to-name map d and the
 * class-to-id map f by reflection, so both are real maps. */
package net.minecraft.server.v1_8_R3;

import java.util.HashMap;
import java.util.Map;

public class EntityTypes {
    private static final Map<String, Class<? extends Entity>> c = new HashMap<String, Class<? extends Entity>>();
    private static final Map<Class<? extends Entity>, String> d = new HashMap<Class<? extends Entity>, String>();
    private static final Map<Class<? extends Entity>, Integer> f = new HashMap<Class<? extends Entity>, Integer>();

    static {
        c.put("ArmorStand", EntityArmorStand.class);
        d.put(EntityArmorStand.class, "ArmorStand");
        f.put(EntityArmorStand.class, 30);
    }
}
