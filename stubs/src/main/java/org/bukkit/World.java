/* Stand-in for the Bukkit API (Minecraft server 1.8): org.bukkit.World. The stand-in server's
 * implementation is org.bukkit.craftbukkit.v1_8_R3.CraftWorld. */
package org.bukkit;

import java.util.List;
import java.util.UUID;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * Declares only part of Bukkit's World interface, so code that calls any other World method does
 * not compile against this stub.
 */
public interface World {
    String getName();

    UUID getUID();

    Block getBlockAt(int x, int y, int z);

    Block getBlockAt(Location location);

    int getHighestBlockYAt(int x, int z);

    int getHighestBlockYAt(Location location);

    boolean isChunkLoaded(int x, int z);

    List<Entity> getEntities();

    List<Player> getPlayers();

    Location getSpawnLocation();

    <T extends Entity> T spawn(Location location, Class<T> clazz) throws IllegalArgumentException;

    Entity spawnEntity(Location loc, EntityType type);

    Item dropItem(Location location, ItemStack item);

    boolean createExplosion(Location loc, float power);

    boolean createExplosion(double x, double y, double z, float power);

    void save();

    void setTime(long time);

    void setStorm(boolean hasStorm);

    void setThundering(boolean thundering);

    void setAutoSave(boolean value);

    void setKeepSpawnInMemory(boolean keepLoaded);

    void setAnimalSpawnLimit(int limit);

    void setWaterAnimalSpawnLimit(int limit);

    String getGameRuleValue(String rule);

    boolean setGameRuleValue(String rule, String value);

}
