/*
 * Shows armor-stand leaderboards, each displaying the player at one rank of the tskywar table,
 * ranked by combined kills or combined wins. initialize loads boards from the "topboards" list in
 * the npc config into a static map keyed by id, then refreshes every board on a repeating task.
 * create and delete keep that map and the config list in step. update saves accounts, queries the
 * top rows, and spawns the stands on its first run or renames them on later runs.
 */
package me.welmetec.skywars;

import com.google.common.collect.ImmutableList;

import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import javax.sql.rowset.CachedRowSet;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.EntityType;
import org.bukkit.metadata.FixedMetadataValue;

public final class BoardLeaderboard {
	
	private String id;
	private int position;
	private Location location;
	/**
	 * Concatenated straight into the ORDER BY clause, while scoreColumns holds the comma-separated
	 * column names summed for the displayed score.
	 */
	private String sortExpression;
	private String scoreColumns;
	
	/**
	 * Stays null until the first update, and that null check decides whether update spawns stands
	 * or refreshes them.
	 */
	private ArmorStand headStand;
	/**
	 * Index 0 is the player-name stand and index 1 the position label, in the order update adds
	 * them.
	 */
	private List<ArmorStand> stands = new ArrayList<>();
	
	private BoardLeaderboard(String id, Location location, int position, String type) {
		this.id = id;
		this.location = location;
		
		// Any type other than "kills", compared without case, falls back to wins.
		if (type.equalsIgnoreCase("kills")) {
			this.sortExpression = "solokills + teamkills";
			this.scoreColumns = "solokills, teamkills";
		}
		else {
			this.sortExpression = "solowins + teamwins";
			this.scoreColumns = "solowins, teamwins";
		}
		
		// Ranks outside 1..5 become 5, so 0 or 7 both show rank 5 and the leather armor tier.
		if (position > 5 || position <= 0)
			position = 5;
		
		this.position = position;
	}
	
	private static final DecimalFormat format = new DecimalFormat("#,###");
	
	public final void update() {
		for (Account account : SkyWars.getArenaManager().getAccounts())
			account.save();
		
		try {
			// LIMIT equals the rank, so the wanted row is the last one returned; position 3
			// fetches up to three rows and the loop stops on the third.
			CachedRowSet rs = DatabaseBackend.getInstance().query("SELECT * FROM tskywar " + "ORDER BY " + sortExpression + " DESC" + " LIMIT " + position + ";");

			String value = null;
			
			if (rs != null) {
				rs.beforeFirst();
				
				int i = 1;
				
				while (rs.next()) {
					// With fewer rows than the rank, value stays null and the placeholder below is
					// used.
					if (i == position) {
						int total = 0;
						
						// Splitting "solowins, teamwins" on commas and stripping spaces yields
						// solowins and teamwins, whose values are added.
						for (String knutt : scoreColumns.split(","))
							total += rs.getInt(knutt.replace(" ", ""));
						
						// Built as "name : total" and later split on " : ", with index 0 as the
						// name and index 1 as the count.
						value = rs.getString("coloredName") + " : " + format.format(total);
						break;
					}
					i++;
				}
			}
			
			if (value == null) value = "&7Ninguém : 0";
			
			String player = StringUtil.translateAlternateColorCodes('&', value.split(" : ")[0]);
			
			if (this.headStand == null) {
				this.headStand = location.getWorld().spawn(location, ArmorStand.class);
				
				this.headStand.setMetadata("SW_ARMOR", new FixedMetadataValue(SkyWars.getInstance(), true));
				
				this.headStand.setBasePlate(false);
				this.headStand.setSmall(true);
				this.headStand.setArms(true);
				this.headStand.setCustomNameVisible(true);
				
				// Armor follows rank: 1 diamond, 2 iron, 3 gold, 4 chainmail, 5 leather.
				String tier = position == 1 ? "DIAMOND_" : position == 2 ? "IRON_" : position == 3 ? "GOLD_" : position == 4 ? "CHAINMAIL_" : "LEATHER_";
				
				this.headStand.setHelmet(ItemSerializer.deserialize("SKULL_ITEM:3 : 1 : owner=" + StringUtil.stripColors(player)));
				
				this.headStand.setChestplate(ItemSerializer.deserialize(tier + "CHESTPLATE : 1"));
				this.headStand.setLeggings(ItemSerializer.deserialize(tier + "LEGGINGS : 1"));
				this.headStand.setBoots(ItemSerializer.deserialize(tier + "BOOTS : 1"));
				
				this.headStand.setCustomName((scoreColumns.contains("kills") ? Language.leaderboard$kills : Language.leaderboard$wins).replace("{count}", value.split(" : ")[1]));
				
				//Entidade para o nick
				
				double y = 0.33;
				
				// A Y such as 64.5 lifts the name stand to 65.23 and the label to 65.56; other
				// heights use a 0.33 offset.
				if (String.valueOf(location.getY()).endsWith(".5"))
					y = 0.73;
				
				stands.add(spawnNameStand(location.clone().add(0, y, 0), player));
				
				stands.add(spawnNameStand(location.clone().add(0, y + 0.33, 0), Language.leaderboard$position.replace("{position}", position + "")));
			}
			else {
				// Later refreshes change only the name, count and head; the position label and
				// armor keep their first values.
				stands.get(0).setCustomName(player);
				this.headStand.setCustomName((scoreColumns.contains("kills") ? Language.leaderboard$kills : Language.leaderboard$wins).replace("{count}", value.split(" : ")[1]));
				this.headStand.setHelmet(ItemSerializer.deserialize("SKULL_ITEM:3 : 1 : owner=" + StringUtil.stripColors(player)));
			}
		}
		catch (SQLException ex) {
			SkyWars.LOGGER.log(Level.WARNING, "[TopBoard] Falha ao atualizar LeaderBoard: ", ex);
		}
	}
	
	/**
	 * Nulls every field afterwards, so the board must not be updated again.
	 */
	public final void destroy() {
		if (this.headStand != null)
			this.headStand.remove();
		
		for (ArmorStand armor : stands)
			armor.remove();
		
		stands.clear();
		
		this.headStand = null;
		this.stands = null;
		this.location = null;
		this.sortExpression = null;
		this.scoreColumns = null;
		this.id = null;
	}
	
	private Location getLocation() {
		return location;
	}
	
	//
	// ## Métodos estáticos
	//
	
	private static Map<String, BoardLeaderboard> boards = new HashMap<>();
	
	/**
	 * Spawns an invisible stand with gravity off that shows only its name, tagged SW_ARMOR like
	 * the head stand.
	 */
	private static ArmorStand spawnNameStand(Location location, String displayName) {
		ArmorStand armor = location.getWorld().spawn(location, ArmorStand.class);
		
		armor.setVisible(false);
		armor.setGravity(false);
		
		armor.setMetadata("SW_ARMOR", new FixedMetadataValue(SkyWars.getInstance(), true));
		
		armor.setBasePlate(false);
		armor.setArms(false);
		armor.setSmall(true);
		armor.setCustomNameVisible(true);
		armor.setCustomName(StringUtil.translateAlternateColorCodes('&', displayName));
		
		return armor;
	}
	
	public static void initialize() {
		ConfigFile file = ConfigFile.getConfig("npc");
		
		if (!file.contains("topboards"))
			file.set("topboards", new ArrayList<>());
		
		for (String string : file.getStringList("topboards")) {
			// Indices 6–8 hold id, rank and type, so the serialized location fills fields 0–5,
			// matching the layout written by create.
			String id = string.split(", ")[6];
			int position = Integer.parseInt(string.split(", ")[7]);
			String sortexpression = string.split(", ")[8];
			
			BoardLeaderboard board = new BoardLeaderboard(id, ItemSerializer.deserializeLocation(string), position, sortexpression);
			
			boards.put(id, board);
		}
		
		//Destruir todos ArmorStands que pertencem a Leaderboard
		
		Bukkit.getWorlds().forEach(world -> {
			world.getEntities().forEach(entity -> {
				if (entity.getType() == EntityType.ARMOR_STAND) {
					// Removes every armor stand within 2 blocks of any board in the same world, so
					// the first update spawns a single fresh set.
					if (boards.values().stream().filter(o -> o.getLocation().getWorld().equals(entity.getWorld()) && o.getLocation().distance(entity.getLocation()) <= 2).count() > 0L)
						entity.remove();
				}
			});
		});
		
		// With 0 delay the first update runs on the next tick, then every 36000 ticks, which is 30
		// minutes at 20 ticks per second.
		Bukkit.getScheduler().scheduleSyncRepeatingTask(SkyWars.getInstance(), new Runnable() {
			public final void run() {
				boards.values().forEach(board -> board.update());
			}
		}, 0L, 36000L);
	}
	
	public static List<BoardLeaderboard> getBoards() {
		return ImmutableList.copyOf(boards.values());
	}
	
	public static void create(Location location, String id, int position, String type) {
		BoardLeaderboard board = new BoardLeaderboard(id, location, position, type);
		
		boards.put(id, board);
		
		board.update();
		
		ConfigFile file = ConfigFile.getConfig("npc");

		List<String> list = file.getStringList("topboards");
		
		// Stores the clamped rank rather than the argument, so rank 9 is saved as 5.
		list.add(ItemSerializer.serializeLocation(location) + ", " + id + ", " + board.position + ", " + type);
		
		file.set("topboards", list);
	}
	
	public static void delete(BoardLeaderboard boardtop) {
		boards.remove(boardtop.id);
		
		ConfigFile file = ConfigFile.getConfig("npc");
		
		List<String> list = file.getStringList("topboards");
		
		// Matches by prefix because the type follows; the first entry starting with it is removed,
		// and if none matches the list is left unchanged.
		String id = ItemSerializer.serializeLocation(boardtop.location) + ", " + boardtop.id + ", " + boardtop.position + ", ";
		
		for (String array : list) {
			if (array.startsWith(id)) {
				id = array;
				break;
			}
		}
		
		list.remove(id);
		
		file.set("topboards", list);
		
		boardtop.destroy();
	}
	
	public static BoardLeaderboard find(String id) {
		// Returns null for an unknown id.
		return boards.get(id);
	}
}
