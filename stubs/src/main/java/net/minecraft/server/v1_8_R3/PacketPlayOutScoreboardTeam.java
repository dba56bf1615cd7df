/* Stand-in for the Minecraft server internals (net.minecraft.server, v1_8_R3, the version the stand-in server runs):
 * the scoreboard team packet, with the declared fields the plug-in fills by reflection (a name,
 * b display name, c prefix, d suffix, e name-tag visibility, f colour, g members, h mode, i option flags).
 * The stand-in client ignores it. */
package net.minecraft.server.v1_8_R3;

import java.util.ArrayList;
import java.util.Collection;

public class PacketPlayOutScoreboardTeam implements Packet {
    private String a = "";
    private String b = "";
    private String c = "";
    private String d = "";
    private String e = "always";
    private int f = -1;
    private Collection<String> g = new ArrayList<String>();
    private int h;
    private int i;

    public PacketPlayOutScoreboardTeam() {
    }
}
