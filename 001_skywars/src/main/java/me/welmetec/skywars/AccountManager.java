package me.welmetec.skywars;

import com.google.common.collect.ImmutableList;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import me.welmetec.skywars.multiarena.player.MAccount;

import org.bukkit.entity.Player;

/**
 * One MAccount per UUID for each loaded player.
 */
public class AccountManager {
	
	public Map<UUID, MAccount> accounts;
	
	public AccountManager() {
		this.accounts = new HashMap<>();
	}

	public Account loadAccount(Player p) throws Exception {
		return getOrCreateAccountByPlayer(p);
	}

	public Account loadAccount(UUID playerId, String name) throws Exception {
		return getOrCreateAccount(playerId, name);
	}

	public Account unloadAccount(UUID id) {
        return removeAccount(id);
    }

	public Account findAccountByPlayer(Player p) {
		return getAccountByPlayer(p);
	}

	public Account findAccount(UUID playerId) {
        return getAccountByUuid(playerId);
    }

	/**
	 * Immutable snapshot of the loaded accounts.
	 */
	public Collection<MAccount> getAccounts() {
		return ImmutableList.copyOf(accounts.values());
	}

	public MAccount getOrCreateAccountByPlayer(Player p) throws Exception {
		return getOrCreateAccount(p.getUniqueId(), p.getName());
	}

	/**
	 * Creates an account only the first time a UUID is seen; later calls ignore the name. If the
	 * MAccount constructor throws, nothing is stored.
	 */
	public MAccount getOrCreateAccount(UUID playerId, String name) throws Exception {
		MAccount ac = accounts.get(playerId);

		if (ac == null) {
            accounts.put(playerId, (ac = new MAccount(playerId, name)));
		}
		
		return ac;
	}
	
	/**
	 * Returns null when the UUID was not loaded.
	 */
	public MAccount removeAccount(UUID playerId) {
		return accounts.remove(playerId);
	}

	public MAccount getAccountByPlayer(Player p) {
		return getAccountByUuid(p.getUniqueId());
	}

	public MAccount getAccountByUuid(UUID playerId) {
		return accounts.get(playerId);
	}
}
