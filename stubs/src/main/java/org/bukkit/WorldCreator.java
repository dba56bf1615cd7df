/* Stand-in for the Bukkit API (Minecraft server 1.8): org.bukkit.WorldCreator; createWorld() asks
 * the server to load or create the world folder of that name. */
package org.bukkit;

public class WorldCreator {
    private final String name;
    private boolean generateStructures = true;

    public WorldCreator(String name) {
        if (name == null) {
            throw new IllegalArgumentException("World name cannot be null");
        }
        this.name = name;
    }

    public static WorldCreator name(String name) {
        return new WorldCreator(name);
    }

    public String name() {
        return name;
    }

    public WorldCreator generateStructures(boolean generate) {
        this.generateStructures = generate;
        return this;
    }

    public boolean generateStructures() {
        return generateStructures;
    }

    public World createWorld() {
        return Bukkit.createWorld(this);
    }
}
