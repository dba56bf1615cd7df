/*
 * Keeps the loaded room accounts in memory, keyed by player UUID. loadAccount and createAccount
 * both return the stored account when one exists and build a new RAccount only otherwise, so
 * calling either twice gives the same object. getLoadedAccount and getAccount only look up,
 * returning null for a player who is not loaded. unloadAccount removes the entry and returns it.
 */
package me.welmetec.skywars.room.player;

import com.google.common.collect.ImmutableList;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import me.welmetec.skywars.commons.player.Account;
import me.welmetec.skywars.commons.player.AccountManager;

import org.bukkit.entity.Player;

public final class RoomAccountManager implements AccountManager {
	private Map<UUID, RAccount> accounts = new HashMap<>();
	
	private RAccount getOrCreateAccount(Player player) throws Exception {
		return getOrCreateAccount(player.getUniqueId(), player.getName());
	}
	
	private RAccount getOrCreateAccount(UUID uniqueId, String name) throws Exception {
		RAccount account;
		
		// If the RAccount constructor throws, nothing is stored and the exception reaches the
		// caller, so a later call tries again.
		if ((account = accounts.get(uniqueId)) == null) {
			accounts.put(uniqueId, account = new RAccount(uniqueId, name));
		}
		
		return account;
	}
	
	private RAccount evictAccount(UUID uniqueId) {
		return accounts.remove(uniqueId);
	}
	
	private RAccount getAccountByPlayer(Player player) {
		return getAccountById(player.getUniqueId());
	}
	
	private RAccount getAccountById(UUID uniqueId) {
		return accounts.get(uniqueId);
	}

	@Override
	public final Collection<RAccount> listAccounts() {
		// Returns a copy, so later loads or unloads do not change a list already handed out.
		return ImmutableList.copyOf(accounts.values());
	}

	@Override
	public final Account getLoadedAccount(UUID uuid) {
		return getAccountById(uuid);
	}
	
	@Override
	public final Account getAccount(Player player) {
		return getAccountById(player.getUniqueId());
	}
	
	@Override
	public final Account unloadAccount(UUID uuid) {
		return evictAccount(uuid);
	}
	
	@Override
	public final Account createAccount(UUID uniqueId, String name) throws Exception {
		return getOrCreateAccount(uniqueId, name);
	}
	
	@Override
	public final Account loadAccount(Player player) throws Exception {
		return getOrCreateAccount(player.getUniqueId(), player.getName());
	}
}
