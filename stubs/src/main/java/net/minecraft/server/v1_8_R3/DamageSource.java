/* Stand-in for the Minecraft server internals (net.minecraft.server, v1_8_R3, the version the stand-in server runs):
 * a cause of damage. */
package net.minecraft.server.v1_8_R3;

public class DamageSource {
    public final String translationIndex;

    public DamageSource(String translationIndex) {
        this.translationIndex = translationIndex;
    }
}
