/* Stand-in for the Minecraft server internals (net.minecraft.server, v1_8_R3, the version the stand-in server runs):
 * a packet sent to a client. PlayerConnection.sendPacket delivers the ones the plug-in uses. */
package net.minecraft.server.v1_8_R3;

public interface Packet {
}
