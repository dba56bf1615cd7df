/* Stand-in for the maker's commons plug-in TCommons (the account manager, Commons.getAccountManager()):
   one BukkitAccount per player UUID, kept in memory for the server's life (its stats read again at
   each login). */
package me.welmetec.commons.bukkit.player;

import java.util.ArrayList;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class AccountManager {

	private final Map<UUID, BukkitAccount> accounts = new ConcurrentHashMap<>();

	public BukkitAccount getAccount(UUID uuid) {
		return accounts.computeIfAbsent(uuid, BukkitAccount::new);
	}

	/** The account if it was ever loaded, else null. */
	public BukkitAccount findAccount(UUID uuid) {
		return accounts.get(uuid);
	}

	public void saveAll() {
		for (BukkitAccount account : new ArrayList<>(accounts.values()))
			account.save();
	}
}
