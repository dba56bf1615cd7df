/* Stand-in for the Bukkit API (Minecraft server 1.8): org.bukkit.World. The stand-in server's
 * implementation is org.bukkit.craftbukkit.v1_8_R3.CraftWorld. */
package org.bukkit;

import java.io.File;
import java.util.List;
import java.util.UUID;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public interface World {
    String getName();

    UUID getUID();

    File getWorldFolder();

    Block getBlockAt(int x, int y, int z);

    Block getBlockAt(Location location);

    int getBlockTypeIdAt(int x, int y, int z);

    int getHighestBlockYAt(int x, int z);

    int getHighestBlockYAt(Location location);

    Block getHighestBlockAt(int x, int z);

    boolean isChunkLoaded(int x, int z);

    List<Entity> getEntities();

    List<Player> getPlayers();

    Location getSpawnLocation();

    boolean setSpawnLocation(int x, int y, int z);

    <T extends Entity> T spawn(Location location, Class<T> clazz) throws IllegalArgumentException;

    Entity spawnEntity(Location loc, EntityType type);

    Item dropItem(Location location, ItemStack item);

    Item dropItemNaturally(Location location, ItemStack item);

    boolean createExplosion(Location loc, float power);

    boolean createExplosion(double x, double y, double z, float power);

    void playEffect(Location location, Effect effect, int data);

    void save();

    long getTime();

    void setTime(long time);

    boolean hasStorm();

    void setStorm(boolean hasStorm);

    boolean isThundering();

    void setThundering(boolean thundering);

    boolean isAutoSave();

    void setAutoSave(boolean value);

    boolean getKeepSpawnInMemory();

    void setKeepSpawnInMemory(boolean keepLoaded);

    void setAnimalSpawnLimit(int limit);

    void setWaterAnimalSpawnLimit(int limit);

    void setMonsterSpawnLimit(int limit);

    String getGameRuleValue(String rule);

    boolean setGameRuleValue(String rule, String value);

    String[] getGameRules();

    boolean isGameRule(String rule);
}
