/* Stand-in for the Bukkit API (Minecraft server 1.8): org.bukkit.entity.Player. The stand-in
 * server's implementation is org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer. */
package org.bukkit.entity;

import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.Plugin;
import org.bukkit.scoreboard.Scoreboard;

public interface Player extends HumanEntity, CommandSender, OfflinePlayer {
    String getDisplayName();

    void setDisplayName(String name);

    void kickPlayer(String message);

    void chat(String msg);

    boolean performCommand(String command);

    void playSound(Location location, Sound sound, float volume, float pitch);

    <T> void playEffect(Location loc, Effect effect, T data);

    void sendTitle(String title, String subtitle);

    void updateInventory();

    void setExp(float exp);

    int getLevel();

    void setLevel(int level);

    void setExhaustion(float value);

    int getFoodLevel();

    void setFoodLevel(int value);

    boolean getAllowFlight();

    void setAllowFlight(boolean flight);

    void hidePlayer(Player player);

    void showPlayer(Player player);

    boolean canSee(Player player);

    boolean isFlying();

    void setFlying(boolean value);

    Scoreboard getScoreboard();

    void setScoreboard(Scoreboard scoreboard);

    void sendPluginMessage(Plugin source, String channel, byte[] message);

    @Override
    Spigot spigot();

    class Spigot extends Entity.Spigot {

        public void setCollidesWithEntities(boolean collides) {
            throw new UnsupportedOperationException("Not supported yet.");
        }

        public void sendMessage(net.md_5.bungee.api.chat.BaseComponent component) {
            throw new UnsupportedOperationException("Not supported yet.");
        }

        public void sendMessage(net.md_5.bungee.api.chat.BaseComponent... components) {
            throw new UnsupportedOperationException("Not supported yet.");
        }
    }
}
