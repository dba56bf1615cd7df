/* Stand-in for the Minecraft server internals (net.minecraft.server, v1_9_R1): compile-only, the stand-in
 * server runs v1_8_R3. Only the members the plug-in names; a ray-trace hit. */
package net.minecraft.server.v1_9_R1;

public class MovingObjectPosition {
}
