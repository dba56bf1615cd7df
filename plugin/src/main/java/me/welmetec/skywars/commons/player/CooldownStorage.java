/*
 * Tracks per-player cooldowns as expiry times in milliseconds, keyed by name. A repeating task
 * removes expired entries. getRemainingTime turns the time left into text such as "1m 15" or
 * "7.2s". A single shared instance is created when the class loads, which also schedules it, so
 * the plugin instance must already exist by then.
 */
package me.welmetec.skywars.commons.player;

import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import me.welmetec.skywars.SkyWars;

import org.bukkit.scheduler.BukkitRunnable;

public class CooldownStorage extends BukkitRunnable {

	private Map<String, Long> cooldowns = new ConcurrentHashMap<>();

	public CooldownStorage() {
		super();
		// Runs on the main thread immediately and then every 200 ticks, which is ten seconds at 20
		// ticks per second.
		runTaskTimer(SkyWars.getInstance(), 0, 200);
	}

	public final void startCooldown(String player, int seconds) {
		cooldowns.put(player, (System.currentTimeMillis() + (seconds * 1000L)));
	}

	public final void reset(String player) {
		cooldowns.remove(player);
	}

	/**
	 * Whole seconds are truncated, so under one second left returns "". Example: 75,400 ms gives
	 * "1m 15". 7,250 ms has no minutes, so the exact value is formatted with one decimal and gives
	 * "7.2s".
	 */
	public final String getRemainingTime(String name) {
		long cooldown = 0;
		if (cooldowns.containsKey(name)) {
			cooldown = cooldowns.get(name);
		}
		if (cooldown <= 0) return "";
		long currentTime = System.currentTimeMillis();
		int secondsLeft = (int)TimeUnit.MILLISECONDS.toSeconds(cooldown - currentTime);
		if (secondsLeft <= 0) return "";
		int m = secondsLeft / 60;
		int s = secondsLeft % 60;
		String format = (m > 0 ? (m + "m ") : "") + (s < 10 ? ("0" + s) : s);
		if (!format.contains("m")) {
			format = timeFormat.format((cooldown - currentTime) / 1000D);
			if (format.endsWith("0") && format.contains(".")) {
				format = format.substring(0, format.indexOf("."));
			}
			format += "s";
		}
		return format;
	}

	@Override
	public void run() {
		Iterator<Long> itr = cooldowns.values().iterator();
		long time;
		while (itr.hasNext()) {
			time = itr.next();
			// Iterating the concurrent map's values allows removal here while other calls keep
			// writing.
			if (time <= System.currentTimeMillis()) itr.remove();
		}
	}

	private static CooldownStorage instance = new CooldownStorage();

	public static CooldownStorage getInstance() {
		return instance;
	}

	private static DecimalFormat timeFormat = new DecimalFormat("###.#");
}
