/* Stand-in for the Bukkit API (Minecraft server 1.8): org.bukkit.entity.EntityType. */
package org.bukkit.entity;

public enum EntityType {
    DROPPED_ITEM(1, false, Item.class),
    EXPERIENCE_ORB(2, false, null),
    LEASH_HITCH(8, false, null),
    PAINTING(9, false, null),
    ARROW(10, false, Arrow.class),
    SNOWBALL(11, false, Snowball.class),
    FIREBALL(12, false, null),
    SMALL_FIREBALL(13, false, null),
    ENDER_PEARL(14, false, EnderPearl.class),
    ENDER_SIGNAL(15, false, null),
    THROWN_EXP_BOTTLE(17, false, null),
    ITEM_FRAME(18, false, null),
    WITHER_SKULL(19, false, null),
    PRIMED_TNT(20, false, null),
    FALLING_BLOCK(21, false, null),
    FIREWORK(22, false, Firework.class),
    ARMOR_STAND(30, true, ArmorStand.class),
    MINECART_COMMAND(40, false, null),
    BOAT(41, false, null),
    MINECART(42, false, null),
    MINECART_CHEST(43, false, null),
    MINECART_FURNACE(44, false, null),
    MINECART_TNT(45, false, null),
    MINECART_HOPPER(46, false, null),
    MINECART_MOB_SPAWNER(47, false, null),
    CREEPER(50, true, LivingEntity.class),
    SKELETON(51, true, LivingEntity.class),
    SPIDER(52, true, LivingEntity.class),
    GIANT(53, true, LivingEntity.class),
    ZOMBIE(54, true, LivingEntity.class),
    SLIME(55, true, LivingEntity.class),
    GHAST(56, true, LivingEntity.class),
    PIG_ZOMBIE(57, true, LivingEntity.class),
    ENDERMAN(58, true, LivingEntity.class),
    CAVE_SPIDER(59, true, LivingEntity.class),
    SILVERFISH(60, true, LivingEntity.class),
    BLAZE(61, true, LivingEntity.class),
    MAGMA_CUBE(62, true, LivingEntity.class),
    ENDER_DRAGON(63, true, LivingEntity.class),
    WITHER(64, true, LivingEntity.class),
    BAT(65, true, LivingEntity.class),
    WITCH(66, true, LivingEntity.class),
    ENDERMITE(67, true, LivingEntity.class),
    GUARDIAN(68, true, LivingEntity.class),
    PIG(90, true, LivingEntity.class),
    SHEEP(91, true, LivingEntity.class),
    COW(92, true, LivingEntity.class),
    CHICKEN(93, true, LivingEntity.class),
    SQUID(94, true, LivingEntity.class),
    WOLF(95, true, LivingEntity.class),
    MUSHROOM_COW(96, true, LivingEntity.class),
    SNOWMAN(97, true, LivingEntity.class),
    OCELOT(98, true, LivingEntity.class),
    IRON_GOLEM(99, true, LivingEntity.class),
    HORSE(100, true, LivingEntity.class),
    RABBIT(101, true, LivingEntity.class),
    VILLAGER(120, true, LivingEntity.class),
    ENDER_CRYSTAL(200, false, null),
    SPLASH_POTION(-1, false, null),
    EGG(-1, false, null),
    FISHING_HOOK(-1, false, null),
    LIGHTNING(-1, false, null),
    WEATHER(-1, false, null),
    PLAYER(-1, true, Player.class),
    COMPLEX_PART(-1, false, null),
    UNKNOWN(-1, false, null);

    private final short typeId;
    private final boolean alive;
    private final Class<? extends Entity> clazz;

    EntityType(int typeId, boolean alive, Class<? extends Entity> clazz) {
        this.typeId = (short) typeId;
        this.alive = alive;
        this.clazz = clazz;
    }

    public short getTypeId() {
        return typeId;
    }

    public boolean isAlive() {
        return alive;
    }

    public boolean isSpawnable() {
        return typeId != -1;
    }

    /**
     * Null here for many types that have a class in Bukkit, and mobs give LivingEntity rather than
     * their own interface.
     */
    public Class<? extends Entity> getEntityClass() {
        return clazz;
    }

    /**
     * Returns the constant name, such as DROPPED_ITEM, where Bukkit returns the save name, such as
     * Item.
     */
    public String getName() {
        return name();
    }

    public static EntityType fromName(String name) {
        for (EntityType type : values()) {
            if (type.name().equalsIgnoreCase(name)) {
                return type;
            }
        }
        return null;
    }

    /**
     * fromId(-1) gives SPLASH_POTION, the first constant with id -1, where Bukkit gives null.
     */
    public static EntityType fromId(int id) {
        for (EntityType type : values()) {
            if (type.typeId == id) {
                return type;
            }
        }
        return null;
    }
}
