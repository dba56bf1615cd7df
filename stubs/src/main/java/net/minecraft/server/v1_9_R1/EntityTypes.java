/* Stand-in for the Minecraft server internals (net.minecraft.server, v1_9_R1): compile-only, the stand-in
 * server runs v1_8_R3. Only the members the plug-in names; the entity type registry with its class-to-name (d) and class-to-id (f) maps. */
package net.minecraft.server.v1_9_R1;

import java.util.HashMap;
import java.util.Map;

public class EntityTypes {
    private static final Map<Class<? extends Entity>, String> d = new HashMap<Class<? extends Entity>, String>();
    private static final Map<Class<? extends Entity>, Integer> f = new HashMap<Class<? extends Entity>, Integer>();
}
