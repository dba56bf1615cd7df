/*
 * Builds achievement definitions from the "achievements" config section and keeps them in a static
 * map keyed by consecutive ids, each with a type, arena mode, goal count and coin reward. loadAll
 * must run before getAll or notifyProgress see any entries. notifyProgress checks a player's new
 * count against every matching achievement the account lacks, unlocking on an exact match and
 * sending at most one progress message. buildIcon turns an entry into an item string for the menu.
 * main prints a 30-entry config block to standard output: 2 modes × 5 levels × wins, kills and
 * assists.
 */
package me.welmetec.skywars.commons.achievement;

import com.google.common.collect.ImmutableList;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import me.welmetec.skywars.Language;
import me.welmetec.skywars.SkyWars;
import me.welmetec.skywars.AchievementType;
import me.welmetec.skywars.ArenaMode;
import me.welmetec.skywars.Account;
import me.welmetec.skywars.ConfigFile;
import me.welmetec.skywars.PrefixedLogger;
import me.welmetec.skywars.StringUtil;

import org.bukkit.configuration.ConfigurationSection;

public class Achievement {
	
	private int id;
	private String name;
	private String iconTemplate;
	private ArenaMode mode;
	private AchievementType type;
	private int points;
	private int goal;
	
	/**
	 * {type} and {mode} are resolved once here, the icon with lowercase names plus the resolved
	 * {name}; {material}, {color} and {progress} stay in the template until buildIcon fills them
	 * per player.
	 */
	private Achievement(int id, String name, String icon, AchievementType type, ArenaMode mode, int points, int amount){
		this.id=id;
		this.name=name.replace("{type}", type.getName()).replace("{mode}", mode.getName());
		this.type=type;
		this.iconTemplate=icon.replace("{type}", type.getName().toLowerCase()).replace("{mode}", mode.getName().toLowerCase()).replace("{name}", this.name);
		this.mode=mode;
		this.points=points;
		this.goal=amount;
	}
	
	/**
	 * Only counts that are multiples of 5 give a message: with goal 50, current 15 yields "15/50"
	 * and 17 yields an empty string, which notifyProgress treats as nothing to send.
	 */
	private String getMessage(int current){
		if(current%5==0)
			return Language.achievement$progress_message.replace("{name}", this.name).replace("{progress}", current+"/"+this.goal);
		return "";
	}
	
	public static void main(String[] args) {
		System.out.println("achievements:");
		int index = 0;
		String[] names = new String[]{
			"solo", "dupla"
		};
		String[] modeNames = new String[]{
			"SOLO", "TEAM"
		};
		// Key prefixes take the mode's first letter, so the keys read winS1..winS5, abateT1 and so
		// on; the level picks the goal, 1→10, 2→50, 3→100, 4→500, otherwise 1200, and the Roman
		// suffix I–V.
		for(int i = 0; i<2; i++) {
			String mode = modeNames[i];
			for(int level = 1; level<6; level++) {
				System.out.println(" win"+mode.substring(0,1)+level+":");
				System.out.println("  amount: "+(level == 1 ? 10 : (level == 2 ? 50 : (level == 3 ? 100 : (level == 4 ? 500 : 1200)))));
				System.out.println("  coins: "+(level*1000));
				System.out.println("  type: WINS");
				System.out.println("  mode: "+mode);
				System.out.println("  name: '{type} no modo {mode} "+(level < 4 ? StringUtil.repeat("I", level) : (level == 4 ? "IV" : "V"))+"'");
				// The "\\n" prints a literal backslash-n into the quoted value rather than a line
				// break, keeping each entry on one output line.
				System.out.println("  icon: '{material} : 1 : display={color}{name} : lore=&7Vença "+(level == 1 ? 10 : (level == 2 ? 50 : (level == 3 ? 100 : (level == 4 ? 500 : 1200))))+" partidas no modo "+names[index]+"\\n&8+"+(level*1000)+" Coins\\n \\n{color}Progresso: &a{progress}'");
				System.out.println(" abate"+mode.substring(0,1)+level+":");
				System.out.println("  amount: "+(level == 1 ? 50 : (level == 2 ? 250 : (level == 3 ? 1000 : (level == 4 ? 5000 : 10000)))));
				System.out.println("  coins: "+(level*500));
				System.out.println("  type: KILLS");
				System.out.println("  mode: "+mode);
				System.out.println("  name: '{type} no modo {mode} "+(level < 4 ? StringUtil.repeat("I", level) : (level == 4 ? "IV" : "V"))+"'");
				System.out.println("  icon: '{material} : 1 : display={color}{name} : lore=&7Mate "+(level == 1 ? 50 : (level == 2 ? 250 : (level == 3 ? 1000 : (level == 4 ? 5000 : 10000))))+" jogadores no modo "+names[index]+"\\n&8+"+(level*500)+" Coins\\n \\n{color}Progresso: &a{progress}'");
				System.out.println(" assist"+mode.substring(0,1)+level+":");
				System.out.println("  amount: "+(level == 1 ? 50 : (level == 2 ? 250 : (level == 3 ? 1000 : (level == 4 ? 5000 : 10000)))));
				System.out.println("  coins: "+(level*100));
				System.out.println("  type: ASSISTS");
				System.out.println("  mode: "+mode);
				System.out.println("  name: '{type} no modo {mode} "+(level < 4 ? StringUtil.repeat("I", level) : (level == 4 ? "IV" : "V"))+"'");
				System.out.println("  icon: '{material} : 1 : display={color}{name} : lore=&7Consiga "+(level == 1 ? 50 : (level == 2 ? 250 : (level == 3 ? 1000 : (level == 4 ? 5000 : 10000))))+" assistências no modo "+names[index]+"\\n&8+"+(level*100)+" Coins\\n \\n{color}Progresso: &a{progress}'");
			}
			index++;
		}
	}
	
	/**
	 * Percentage is truncated to an int: current 37 of goal 50 gives 74. Owned achievements take
	 * the unlocked lore, material and &a colour; the rest take the percentage lore, locked
	 * material and &c.
	 */
	public final String buildIcon(boolean has, int current) {
		String iconlore = has? Language.achievement$iconlore_unlocked : Language.achievement$iconlore_percentage;
		String progress = iconlore.replace("{percentage}", ""+((int)((current*100.0)/(double)goal)
		)).replace("{current}", String.valueOf(current)).replace("{amount}", goal+"");
		return this.iconTemplate
				.replace("{material}", has? Language.achievement$icon_unlocked : Language.achievement$icon_locked)
				.replace("{color}", has? "&a" : "&c")
				.replace("{progress}", progress);
	}
	
	public final int getId() {
		return this.id;
	}
	
	public final ArenaMode getMode() {
		return this.mode;
	}
	
	public final AchievementType getType() {
		return this.type;
	}
	
	private static PrefixedLogger LOGGER = SkyWars.LOGGER.createChild("Achievements");
	
	private static Map<Integer, Achievement> achievementsById = new HashMap<>();
	
	/**
	 * Candidates are sorted by ascending goal, so the lowest unmet goal is considered first for
	 * the single progress message.
	 */
	public static void notifyProgress(Account account, ArenaMode mode, AchievementType type, int current) {
		boolean sended = false;
		// Pegar os achievement existentes de acordo com o tipo e o modo de jogo.
		List<Achievement> achievements = getAll().stream().filter(a -> mode == a.mode && type == a.type && !account.hasAchievement(a)).collect(Collectors.toList());
		achievements.sort((o1, o2) -> Integer.compare(o1.goal, o2.goal));
		
		for(Achievement achievement : achievements) {
			if(achievement != null) {
				// Desbloqueou a conquista.
				if(current == achievement.goal) {
					account.addAchievement(achievement);
					
					account.getPlayer().sendMessage(Language.achievement$unlocked_message.replace("{name}", achievement.name));
					account.addCoins(achievement.points);
				}else{
					// sended limits a call to one progress message even when several achievements
					// share the type and mode.
					if(!sended) {
						String msg = achievement.getMessage(current);
						if(!msg.isEmpty()) {
							account.getPlayer().sendMessage(msg);
							sended = true;
						}
					}
				}
			}
		}
		achievements.clear();
	}
	
	/**
	 * Each call adds entries after the existing ones without clearing the map. A missing amount
	 * defaults to 50 and missing coins to 0; an entry whose type or mode does not resolve is
	 * logged and skipped, consuming no id.
	 */
	public static void loadAll() {
		ConfigFile configFile = ConfigFile.getConfig("achievements");
		ConfigurationSection section = configFile.getSection("achievements");
		// achievements
		for(String key : section.getKeys(false)) {
			int amount = section.getInt(key+".amount", 50);
			int coins = section.getInt(key+".coins", 0);
			AchievementType type = AchievementType.fromName(section.getString(key+".type"));
			if(type == null) {
				LOGGER.warning("Invalid AchievementType \"" + section.getString(key+".type") + "\" for achievement (key=" + key + ")");
				continue;
			}
			ArenaMode mode = ArenaMode.forName(section.getString(key+".mode"));
			if(mode == null) {
				LOGGER.warning("Invalid ArenaMode \"" + section.getString(key+".mode") + "\" for achievement (key=" + key + ")");
				continue;
			}
			// Using the current size as the id keeps ids consecutive from 0 with no gaps, even
			// when entries are skipped.
			int id = achievementsById.size();
			achievementsById.put(id, new Achievement(id, section.getString(key+".name"), section.getString(key+".icon"), type, mode, coins, amount));
		}
	}
	
	private static Achievement getById(int id) {
		return achievementsById.get(id);
	}
	
	/**
	 * Returns a copy, so callers iterating it cannot alter the map.
	 */
	public static Collection<Achievement> getAll(){
		return ImmutableList.copyOf(achievementsById.values());
	}

	private String getName() {
		return this.name;
	}
	
	private int getPoints() {
		return this.points;
	}

	private int getAmount() {
		return this.goal;
	}
	
}
