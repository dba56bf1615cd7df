/* Stand-in for CraftBukkit (v1_8_R3): a player of the stand-in server. What the client would be
 * shown goes through receive(kind, text): it is kept in `received` ("kind: text") and printed as
 * "[<player>] <kind>: <text>". Kinds used here: chat, title, subtitle, inventory, sidebar,
 * plugin-message, connect (the server's kick prints "kick"). */
package org.bukkit.craftbukkit.v1_8_R3.entity;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.bukkit.craftbukkit.v1_8_R3.inventory.CraftInventory;
import org.bukkit.craftbukkit.v1_8_R3.scoreboard.CraftScoreboard;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerTeleportEvent.TeleportCause;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.plugin.Plugin;
import org.bukkit.scoreboard.Scoreboard;

import net.md_5.bungee.api.chat.BaseComponent;

public class CraftPlayer extends CraftHumanEntity implements Player {
    /** Everything this player was shown, in order, as "kind: text". */
    public final List<String> received = Collections.synchronizedList(new ArrayList<String>());

    private final Server server;
    private final Set<String> permissions = new HashSet<String>();
    private final Set<UUID> hidden = new HashSet<UUID>();
    private final long firstPlayed = System.currentTimeMillis();
    private net.minecraft.server.v1_8_R3.EntityPlayer handle;
    private String displayName;
    private String playerListName;
    private boolean op;
    private boolean allowFlight;
    private boolean flying;
    private float flySpeed = 0.1f;
    private float walkSpeed = 0.2f;
    private float exp;
    private int level;
    private float exhaustion;
    private float saturation = 5;
    private int foodLevel = 20;
    private boolean collidesWithEntities = true;
    private Scoreboard scoreboard = new CraftScoreboard();
    private String lastSidebar;

    /** A player (offline UUID from the name) with no world yet: the server teleports it to a spawn. */
    public CraftPlayer(Server server, String name) {
        super(null, null, EntityType.PLAYER, name);
        this.server = server;
        this.uniqueId = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        this.displayName = name;
        this.playerListName = name;
    }

    /** Shows the player something: kept in `received` as "kind: text" and printed. */
    public void receive(String kind, String text) {
        received.add(kind + ": " + text);
        System.out.println("[" + getName() + "] " + kind + ": " + text);
    }

    public net.minecraft.server.v1_8_R3.EntityPlayer getHandle() {
        if (handle == null) {
            handle = new net.minecraft.server.v1_8_R3.EntityPlayer(this);
        }
        return handle;
    }

    // ---- command sender, permissions ----

    @Override
    public void sendMessage(String message) {
        if (message != null) {
            receive("chat", message);
        }
    }

    @Override
    public void sendMessage(String[] messages) {
        for (String message : messages) {
            sendMessage(message);
        }
    }

    @Override
    public boolean hasPermission(String name) {
        // An operator, or a player holding the node or the literal "*", passes here; Bukkit's own
        // permission check has no "*" wildcard and gives an operator false for a registered node
        // whose default is false.
        return op || permissions.contains(name.toLowerCase()) || permissions.contains("*");
    }

    /** Grants a permission node (the console's @perm). */
    public void addPermission(String node) {
        permissions.add(node.toLowerCase());
    }

    @Override
    public void setOp(boolean value) {
        this.op = value;
    }

    // ---- identity ----

    @Override
    public boolean isOnline() {
        return server.getOnlinePlayers().contains(this);
    }

    @Override
    public Player getPlayer() {
        return isOnline() ? this : null;
    }

    @Override
    public long getFirstPlayed() {
        return firstPlayed;
    }

    @Override
    public long getLastPlayed() {
        // Gives the creation time, the same as getFirstPlayed; CraftBukkit reports when the player
        // last played.
        return firstPlayed;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public void setDisplayName(String name) {
        this.displayName = name == null ? getName() : name;
    }

    // ---- server actions ----

    /** Asks the server to kick the player (PlayerKickEvent, then quit). */
    @Override
    public void kickPlayer(String message) {
        ((CraftServer) server).kickPlayer(this, message);
    }

    /** Says something in chat as this player (the server fires AsyncPlayerChatEvent; "/..." runs a command). */
    @Override
    public void chat(String msg) {
        ((CraftServer) server).chat(this, msg);
    }

    @Override
    public boolean performCommand(String command) {
        return server.dispatchCommand(this, command);
    }

    /** Takes the player out of its world's entity list (the server calls it when the player quits). */
    public void disconnect() {
        if (getWorld() != null) {
            ((org.bukkit.craftbukkit.v1_8_R3.CraftWorld) getWorld()).removeEntity(this);
        }
    }

    /**
     * Moves the player; an inventory it has open closes first, as on the server, and when the world
     * changes PlayerChangedWorldEvent fires.
     */
    @Override
    public boolean teleport(Location location, TeleportCause cause) {
        World from = getWorld();
        if (getOpenTopInventory() != null) {
            closeInventory();
        }
        // No PlayerTeleportEvent fires here, so no listener can cancel or change the move as on
        // CraftBukkit.
        boolean moved = super.teleport(location, cause);
        if (moved && from != null && from != getWorld() && isOnline()) {
            Bukkit.getPluginManager().callEvent(new PlayerChangedWorldEvent(this, from));
        }
        return moved;
    }

    @Override
    protected void opened(InventoryView view) {
        Inventory top = view.getTopInventory();
        receive("inventory", top instanceof CraftInventory ? ((CraftInventory) top).describe() : "'" + top.getTitle() + "'");
    }

    @Override
    public void sendPluginMessage(Plugin source, String channel, byte[] message) {
        List<String> parts = new ArrayList<String>();
        try {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(message));
            while (in.available() > 0) {
                parts.add(in.readUTF());
            }
        } catch (IOException e) {
            parts = null;
        }
        StringBuilder text = new StringBuilder(channel);
        if (parts == null) {
            text.append(" (").append(message.length).append(" bytes)");
        } else {
            for (String part : parts) {
                text.append(' ').append(part);
            }
        }
        receive("plugin-message", text.toString());
        if ("BungeeCord".equals(channel) && parts != null && parts.size() >= 2 && "Connect".equals(parts.get(0))) {
            receive("connect", parts.get(1));
        }
    }

    @Override
    public void sendTitle(String title, String subtitle) {
        if (title != null) {
            receive("title", title);
        }
        if (subtitle != null) {
            receive("subtitle", subtitle);
        }
    }

    /**
     * This and the next two methods do nothing here; CraftBukkit sends each to the client as a
     * packet.
     */
    @Override
    public void playSound(Location location, Sound sound, float volume, float pitch) {
    }

    @Override
    public <T> void playEffect(Location loc, Effect effect, T data) {
    }

    @Override
    public void updateInventory() {
    }

    // ---- visibility ----

    @Override
    public void hidePlayer(Player player) {
        if (player != null && player != this) {
            hidden.add(player.getUniqueId());
        }
    }

    @Override
    public void showPlayer(Player player) {
        if (player != null) {
            hidden.remove(player.getUniqueId());
        }
    }

    @Override
    public boolean canSee(Player player) {
        return !hidden.contains(player.getUniqueId());
    }

    // ---- scoreboard ----

    @Override
    public Scoreboard getScoreboard() {
        return scoreboard;
    }

    @Override
    public void setScoreboard(Scoreboard scoreboard) {
        if (scoreboard == null) {
            throw new IllegalArgumentException("Scoreboard cannot be null");
        }
        this.scoreboard = scoreboard;
        updateSidebar();
    }

    /** Shows the sidebar of the player's scoreboard ("sidebar: title | line | ...") when it changed since last shown. */
    public void updateSidebar() {
        String sidebar = scoreboard instanceof CraftScoreboard ? ((CraftScoreboard) scoreboard).renderSidebar() : null;
        if (sidebar == null ? lastSidebar != null : !sidebar.equals(lastSidebar)) {
            lastSidebar = sidebar;
            receive("sidebar", sidebar == null ? "(none)" : sidebar);
        }
    }

    // ---- state ----

    @Override
    public void setExp(float exp) {
        this.exp = exp;
    }

    @Override
    public int getLevel() {
        return level;
    }

    @Override
    public void setLevel(int level) {
        this.level = level;
    }

    @Override
    public void setExhaustion(float value) {
        this.exhaustion = value;
    }

    @Override
    public int getFoodLevel() {
        return foodLevel;
    }

    @Override
    public void setFoodLevel(int value) {
        this.foodLevel = value;
    }

    @Override
    public boolean getAllowFlight() {
        return allowFlight;
    }

    @Override
    public void setAllowFlight(boolean flight) {
        if (flying && !flight) {
            flying = false;
        }
        this.allowFlight = flight;
    }

    @Override
    public boolean isFlying() {
        return flying;
    }

    @Override
    public void setFlying(boolean value) {
        if (!allowFlight && value) {
            throw new IllegalArgumentException("Cannot make player fly if getAllowFlight() is false");
        }
        this.flying = value;
    }

    @Override
    public Player.Spigot spigot() {
        return new Player.Spigot() {

            @Override
            public void setCollidesWithEntities(boolean collides) {
                collidesWithEntities = collides;
            }

            @Override
            public void sendMessage(BaseComponent component) {
                receive("chat", component.toPlainText());
            }

            @Override
            public void sendMessage(BaseComponent... components) {
                receive("chat", BaseComponent.toPlainText(components));
            }
        };
    }

    @Override
    public boolean equals(Object obj) {
        // Equal by unique id alone, so two CraftPlayer objects made for the same name are equal;
        // CraftBukkit also compares entity ids and accepts any OfflinePlayer.
        return obj instanceof Player && getUniqueId().equals(((Player) obj).getUniqueId());
    }

    @Override
    public int hashCode() {
        return 97 * 5 + getUniqueId().hashCode();
    }

    @Override
    public String toString() {
        return "CraftPlayer{name=" + getName() + "}";
    }
}
