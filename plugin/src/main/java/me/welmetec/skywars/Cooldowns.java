/*
 * Tracks per-key expiry times in milliseconds and formats the time left. A single instance, made
 * when the class loads, registers itself as a repeating task every 200 ticks to drop expired
 * entries.
 */
package me.welmetec.skywars;

import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import org.bukkit.scheduler.BukkitRunnable;

public final class Cooldowns extends BukkitRunnable {
	
	private Map<String, Long> cooldowns = new ConcurrentHashMap<String, Long>();
	
	public Cooldowns(){
		this.runTaskTimer(SkyWars.getInstance(), 0, 200);
	}
	
	public final void start(String player, int seconds){
		cooldowns.put(player, (System.currentTimeMillis() + (1000L * seconds)));
	}
	
	public final void reset(String player){
		cooldowns.remove(player);
	}
	
	public final String getRemainingTime(String player){
		long time = (cooldowns.containsKey(player) ? cooldowns.get(player) : 0);
		
		if(time <= 0) return "";
		
		long now = System.currentTimeMillis();
		
		// Truncates toward zero, so with 800 ms left this is 0 and the result is empty even before
		// the sweep removes the entry.
		int seconds = (int) TimeUnit.MILLISECONDS.toSeconds(time - now);
		
		if(seconds <= 0) return "";
		
		int minutes = seconds / 60;
		int segundos = seconds % 60;
		
		// Example: 125 s left gives "2m 05"; with 42,300 ms left it is "42", which has no "m", so
		// it is replaced by the decimal form "42.3s".
		String s = ((minutes > 0 ? minutes + "m " : "") + (segundos < 10 ? "0" + segundos : String.valueOf(segundos)));
		
		if(!s.contains("m")){
			s = TIME_FORMAT.format(((double)time - (double)now) / 1000.0);
			if(s.endsWith("0") && s.contains(".")){
				s = s.substring(0, s.indexOf("."));
			}
			s = s + "s";
		}
		
		return s;
	}

	public final void run() {
		Iterator<Long> itr = cooldowns.values().iterator();
		while(itr.hasNext()){
			if(itr.next() <= System.currentTimeMillis()){
				itr.remove();
			}
		}
	}
	
	private static Cooldowns instance = new Cooldowns();
	private static DecimalFormat TIME_FORMAT = new DecimalFormat("###.#");
	
	public static Cooldowns getInstance(){
		return instance;
	}
}
