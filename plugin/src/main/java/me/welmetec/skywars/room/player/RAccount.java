/*
 * Holds one player's SkyWars selections (solo and team kit, solo and team ability, and cage),
 * along with the current arena and recent hits, on top of the base account. The constructor reads
 * the selections from stats slot 13 and save writes them back there, so the two must agree on the
 * format. Stat counters, the expiry timestamp and the favourite-map list live directly in the
 * player's SKYWARS stats container and are read or written on each call. recordHit and
 * getRecentlyHitAccounts share the lastHit map, which setArena empties. After destroy the object
 * must not be used, because lastHit is then null.
 */
package me.welmetec.skywars.room.player;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import me.welmetec.commons.bukkit.achievement.Achievement;
import me.welmetec.skywars.PlayerGroup;
import me.welmetec.commons.bukkit.player.stats.StatsContainer;
import me.welmetec.commons.bukkit.player.stats.StatsType;
import me.welmetec.skywars.Arena2;
import me.welmetec.skywars.GameSetup;
import me.welmetec.skywars.LootTable;
import me.welmetec.skywars.StringUtil;
import me.welmetec.skywars.commons.player.Ability;
import me.welmetec.skywars.commons.player.Account;
import me.welmetec.skywars.commons.player.Cage;
import me.welmetec.skywars.commons.player.Kit;

import org.bukkit.entity.Player;

/**
 * Conta, utilizada utilizar habilidades e kits, status: wins, loses, etc.
 */
public class RAccount extends Account {
	public static final DecimalFormat format = new DecimalFormat("#,###");

	private Arena2 arena;

	private Cage selectedCage;
	private Kit selectedKitSolo, selectedKitTeam;
	private Ability selectedAbilitySolo, selectedAbilityTeam;

	/**
	 * Ultimos players que este player bateu
	 */
	private Map<UUID, Long> lastHit = new HashMap<>();

	/**
	 * Slot 13 holds "kitSolo:kitTeam ; abilitySolo:abilityTeam ; cage", for example
	 * "Default:Default ; Default:Default ; Default". Each name is looked up and replaced by the
	 * "Default" entry when it is not found, not owned or, for the cage, not available. A stored
	 * value missing any of these parts makes the array indexing throw, and the constructor passes
	 * that on.
	 */
	public RAccount(UUID uniqueId, String name) throws Exception {
		super(uniqueId, name);

		String[] options = getBukkitAccount().getPlayerStatistics(StatsType.SKYWARS).getString(13).split(" ; ");

		selectedKitSolo = Kit.getKitByName(false, options[0].split(":")[0]);

		if (selectedKitSolo == null || !selectedKitSolo.isOwnedBy(this)) {
			selectedKitSolo = Kit.getKitByName(false, "Default");
		}

		selectedKitTeam = Kit.getKitByName(true, options[0].split(":")[1]);

		if (selectedKitTeam == null || !selectedKitTeam.isOwnedBy(this)) {
			selectedKitTeam = Kit.getKitByName(true, "Default");
		}

		selectedAbilitySolo = Ability.findByName(false, options[1].split(":")[0]);

		if (selectedAbilitySolo == null || !selectedAbilitySolo.isOwnedBy(this)) {
			selectedAbilitySolo = Ability.findByName(false, "Default");
		}

		selectedAbilityTeam = Ability.findByName(true, options[1].split(":")[1]);

		if (selectedAbilityTeam == null || !selectedAbilityTeam.isOwnedBy(this)) {
			selectedAbilityTeam = Ability.findByName(true, "Default");
		}

		selectedCage = Cage.getCageByName(options[2].split(":")[0]);

		if (selectedCage == null || !selectedCage.isAvailableFor(this)) {
			selectedCage = Cage.getCageByName("Default");
		}
	}

	public final void updateDeliveries() {
		Player player = getPlayer();
		getBukkitAccount().getDeliveries().update(player, false);
	}

	public final void renewExpiry() {
		// Slot 11 holds a millisecond timestamp, since isExpired compares it with
		// currentTimeMillis.
		getBukkitAccount().getPlayerStatistics(StatsType.SKYWARS).setObject(11, LootTable.LootItem.getExpireIn(1));
	}

	@Override
	public final void save() {
		StatsContainer container = getBukkitAccount().getPlayerStatistics(StatsType.SKYWARS);
		// The slot 13 string is built from each selection's toString. The constructor looks the
		// parts up by name, so toString must yield that name for the choices to survive a reload.
		container.setObject(13, selectedKitSolo + ":" + selectedKitTeam + " ; " + selectedAbilitySolo + ":"
				+ selectedAbilityTeam + " ; " + selectedCage);
	}

	@Override
	public final void destroy() {
		selectedKitSolo = selectedKitTeam = null;
		selectedAbilitySolo = selectedAbilityTeam = null;
		selectedCage = null;
		lastHit.clear();
		lastHit = null;
		arena = null;
	}

	/**
	 * Registrar o ultimo hit
	 */
	public final void recordHit(UUID uniqueId) {
		// Stores the moment the hit stops counting, 8 seconds ahead. A repeat hit on the same
		// player overwrites it and restarts the window. Entries are never pruned here; only
		// setArena and destroy empty the map.
		lastHit.put(uniqueId, System.currentTimeMillis() + 8000);
	}

	@Override
	public final void selectCage(Cage cage) {
		this.selectedCage = cage;
	}

	@Override
	public final void selectSoloKit(Kit kit) {
		this.selectedKitSolo = kit;
	}

	@Override
	public final void selectTeamKit(Kit kit) {
		this.selectedKitTeam = kit;
	}

	@Override
	public final void selectSoloAbility(Ability ability) {
		this.selectedAbilitySolo = ability;
	}

	@Override
	public final void selectTeamAbility(Ability ability) {
		this.selectedAbilityTeam = ability;
	}

	public final void setArena(Arena2 arena) {
		this.arena = arena;
		// Hits from a previous arena are dropped so they cannot count in the new one.
		lastHit.clear();
	}

	// @formatter:off
	/**
	 * Adicionar um novo mapa dos favoritos do player
	 */
	public final void addMapFavorite(String id) {
		StatsContainer container = getBukkitAccount().getPlayerStatistics(StatsType.SKYWARS);

		String mapFavorites;

		// Slot 12 is a comma-separated id list, and an empty slot takes the id alone so the list
		// never starts with a comma: "" then "a" gives "a", and adding "b" gives "a,b". No check
		// is made, so the same id can be added twice.
		if ((mapFavorites = container.getString(12)).isEmpty()) {
			mapFavorites = (mapFavorites + id);
		} else {
			mapFavorites = (mapFavorites + "," + id);
		}

		container.setObject(12, mapFavorites);
	}

	/**
	 * Remover um mapa dos favoritos do player
	 */
	public final void removeMapFavorite(String id) {
		StatsContainer container = getBukkitAccount().getPlayerStatistics(StatsType.SKYWARS);

		List<String> list = new ArrayList<>(Arrays.asList(container.getString(12).split(",")));

		// List.remove(Object) drops only the first matching id, so a duplicate entry survives.
		list.remove(id);
		container.setObject(12, StringUtil.join(list, ","));
	}

	/**
	 * Each stat adder adds 1 to its stat and then runs the achievement check for that same
	 * index. The check must follow the add so it sees the new value.
	 */
	public final void addSoloKill() {
		 // Slots 0 to 9 pair solo (even) and team (odd) counters: kills 0/1, wins 2/3, assists
		 // 4/5, games 6/7 and deaths 8/9.
		 getBukkitAccount().getPlayerStatistics(StatsType.SKYWARS).add(0, 1);
		 Achievement.check(
				 getBukkitAccount(),
				 StatsType.SKYWARS, 0);
	}

	public final void addTeamKill() {
		 getBukkitAccount().getPlayerStatistics(StatsType.SKYWARS).add(1, 1);
		 Achievement.check(
				 getBukkitAccount(),
				 StatsType.SKYWARS, 1);
	}

	public final void addSoloWin() {
		 getBukkitAccount().getPlayerStatistics(StatsType.SKYWARS).add(2, 1);
		 Achievement.check(
				 getBukkitAccount(),
				 StatsType.SKYWARS, 2);
	}

	public final void addTeamWin() {
		 getBukkitAccount().getPlayerStatistics(StatsType.SKYWARS).add(3, 1);
		 Achievement.check(
				 getBukkitAccount(),
				 StatsType.SKYWARS, 3);
	}

	public final void addSoloAssist() {
		 getBukkitAccount().getPlayerStatistics(StatsType.SKYWARS).add(4, 1);
		 Achievement.check(
				 getBukkitAccount(),
				 StatsType.SKYWARS, 4);
	}

	public final void addTeamAssist() {
		 getBukkitAccount().getPlayerStatistics(StatsType.SKYWARS).add(5, 1);
		 Achievement.check(
				 getBukkitAccount(),
				 StatsType.SKYWARS, 5);
	}

	public final void addSoloGame() {
		 getBukkitAccount().getPlayerStatistics(StatsType.SKYWARS).add(6, 1);
		 Achievement.check(
				 getBukkitAccount(),
				 StatsType.SKYWARS, 6);
	}

	public final void addTeamGame() {
		 getBukkitAccount().getPlayerStatistics(StatsType.SKYWARS).add(7, 1);
		 Achievement.check(
				 getBukkitAccount(),
				 StatsType.SKYWARS, 7);
	}

	public final void addSoloDeath() {
		 getBukkitAccount().getPlayerStatistics(StatsType.SKYWARS).add(8, 1);
		 Achievement.check(
				 getBukkitAccount(),
				 StatsType.SKYWARS, 8);
	}

	public final void addTeamDeath() {
		 getBukkitAccount().getPlayerStatistics(StatsType.SKYWARS).add(9, 1);
		 Achievement.check(
				 getBukkitAccount(),
				 StatsType.SKYWARS, 9);
	}
	// @formatter:on

	/**
	 * Obter booster do jogador
	 */
	public final double getBooster() {
		return PlayerGroup.findForPlayer(getPlayer()).getBooster();
	}
	
	/**
	 * Expirou ?
	 */
	public final boolean isExpired() {
		// The account counts as expired once the current time is past the slot 11 timestamp; an
		// equal time counts as not expired.
		if (System.currentTimeMillis() > getBukkitAccount().getPlayerStatistics(StatsType.SKYWARS).getLong(11)) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Obter ultimos players que o player bateu nos ultimos 8 segundos, do mais recente ao mais antigo
	 */
	public final List<RAccount> getRecentlyHitAccounts() {
		// Entries are encoded as "uuid expiry" strings, so the sort can order them by expiry and
		// the loop below can recover the UUID.
		List<String> order = new ArrayList<>(lastHit.size());
		long start = System.currentTimeMillis();

		for (Map.Entry<UUID, Long> entry : lastHit.entrySet()) {
			// Keeps only hits whose 8-second window is still open. Hits on A at 1000 ms and B at
			// 3000 ms store 9000 and 11000; at 5000 ms both pass, and at 9500 ms only B remains.
			if (entry.getValue() > start) {
				order.add(entry.getKey() + " " + entry.getValue());
			}
		}

		// Sorts by expiry in descending order. Every expiry is hit time plus the same 8000 ms, so
		// the newest hit comes first: B before A in the example above.
		order.sort((first, second) -> Long.compare(Long.parseLong(second.split(" ")[1]), Long.parseLong(first.split(" ")[1])));

		List<RAccount> result = new ArrayList<>(order.size());

		for (String player : order) {
			RAccount account;
			
			// Players whose account is no longer loaded are skipped, so the result can be shorter
			// than the filtered list.
			if ((account = GameSetup.getAccountManager().getLoadedAccount(UUID.fromString(player.split(" ")[0]))) != null) {
				result.add(account);
			}
		}

		order.clear();

		return result;
	}

	/**
	 * Mapa ta nos favoritos do player ?
	 */
	public final boolean isMapFavorite(String map) {
		// Uses an exact, case-sensitive match against each stored id.
		for (String value : getBukkitAccount().getPlayerStatistics(StatsType.SKYWARS).getString(12).split(",")) {
			if (value.equals(map)) {
				return true;
			}
		}

		return false;
	}

	public final Arena2 getArena() {
		return arena;
	}

	/**
	 * @return Um player esta envolvido em uma arena ?
	 */
	@Override
	public final boolean isReady() {
		return (arena != null);
	}

	/**
	 * Obter kit selecionado, para o modo: solo
	 */
	@Override
	public final Kit getSelectedKitSolo() {
		return selectedKitSolo;
	}
	
	/**
	 * Obter kit selecionado, para o modo: team
	 */
	@Override
	public final Kit getSelectedKitTeam() {
		return selectedKitTeam;
	}

	/**
	 * Obter habilidade selecionada, para o modo: solo
	 */
	@Override
	public final Ability getSelectedAbilitySolo() {
		return selectedAbilitySolo;
	}
	
	/**
	 * Obter habilidade selecionada, para o modo: team
	 */
	@Override
	public final Ability getSelectedAbilityTeam() {
		return selectedAbilityTeam;
	}

	/**
	 * Obter jaula selecionada
	 */
	@Override
	public final Cage getSelectedCage() {
		return selectedCage;
	}
	
	/**
	 * Todos os favoritos do player
	 */
	public final List<String> getMapFavorites() {
		String mapFavorites;
		
		if ((mapFavorites = getBukkitAccount().getPlayerStatistics(StatsType.SKYWARS).getString(12)).isEmpty()) {
			// The empty case is handled apart, since splitting an empty string yields one empty
			// element rather than none.
			return new ArrayList<>(0);
		} else {
			// Arrays.asList gives a fixed-size list backed by the split array, so callers cannot
			// add or remove on it, unlike the empty case above.
			return Arrays.asList(mapFavorites.split(","));
		}
	}
}
