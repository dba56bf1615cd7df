/*
 * Finds, by reflection and once at class load, the server's internal team packet class, the path
 * to a player's connection and the packet's fields for the running server version. TeamPacket
 * creates packets with newPacket and fills them through the static Field handles, and sendPacket
 * hands a packet to one player's connection. Any failure during setup is printed and leaves the
 * handles null.
 */
package me.welmetec.skywars;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collection;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

final class PacketSender {
    private static Method handleMethod;
    private static Method sendPacketMethod;
    private static Field playerConnectionField;
    private static Class<?> packetClass;
    static Field membersField;
    static Field prefixField;
    static Field suffixField;
    static Field teamNameField;
    static Field modeField;
    static Field visibilityField;
    static Field displayNameField;
    static {
        try {
            // The version key is the fourth dot-separated segment of the server class's package
            // name, and every class below is looked up under that key.
            String key = Bukkit.getServer().getClass().getPackage().getName().split("\\.")[3];
            packetClass = Class.forName("net.minecraft.server." + key + ".PacketPlayOutScoreboardTeam");
            Class<?> typeNMSPlayer = Class.forName("net.minecraft.server." + key + ".EntityPlayer");
            Class<?> typeCraftPlayer = Class.forName("org.bukkit.craftbukkit." + key + ".entity.CraftPlayer");
            Class<?> typePlayerConnection = Class.forName("net.minecraft.server." + key + ".PlayerConnection");
            handleMethod = typeCraftPlayer.getMethod("getHandle");
            playerConnectionField = typeNMSPlayer.getField("playerConnection");
            sendPacketMethod = typePlayerConnection.getMethod("sendPacket", Class.forName("net.minecraft.server." + key + ".Packet"));
            ProtocolVersion current = null;
            ProtocolVersion[] array;
            // Checks each ProtocolVersion whose name occurs in the key; when several match, the
            // last one in enum order wins.
            int length = (array = ProtocolVersion.values()).length;
            int i = 0;
            while (i < length) {
                ProtocolVersion packetData = array[i];
                if (key.contains(packetData.name())) {
                    current = packetData;
                }
                ++i;
            }
            // When nothing matches, all the field handles stay null.
            if (current != null) {
                prefixField = findField(current.getPrefix());
                suffixField = findField(current.getSuffix());
                membersField = findField(current.getMembers());
                teamNameField = findField(current.getTeamName());
                modeField = findField(current.getMode());
                visibilityField = findField(current.getVisibility());
                displayNameField = findField(current.getDisplayName());
            }
        }
        catch (Exception error) {
            error.printStackTrace();
        }
    }

    /**
     * getDeclaredField also finds private fields, and setAccessible lets TeamPacket read and write
     * them.
     */
    private static Field findField(String name) throws Exception {
        Field field = packetClass.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /**
     * Uses the no-argument constructor and returns null on any failure instead of throwing.
     */
    static Object newPacket() {
        try {
            return packetClass.newInstance();
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    @SuppressWarnings("unused")
    private static void sendToArray(Player[] players, Object packet) {
        Player[] array = players;
        int length = players.length;
        int i = 0;
        while (i < length) {
            Player player = array[i];
            sendPacket(player, packet);

            ++i;
        }
    }

    public static void sendToCollection(Collection<? extends Player> players, Object packet) {
        for (Player player : players) {
            sendPacket(player, packet);
        }
    }

    /**
     * Goes from the Bukkit player to the internal player, then to its connection, then calls
     * sendPacket. An error is printed, so the other players in sendToCollection still get the
     * packet.
     */
    public static void sendPacket(Player player, Object packet) {
        try {
            Object nmsPlayer = handleMethod.invoke(player);
            Object connection = playerConnectionField.get(nmsPlayer);
            sendPacketMethod.invoke(connection, packet);
        }
        catch (Exception error) {
            error.printStackTrace();
        }
    }
}
