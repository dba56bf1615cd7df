/*
 * Holds the loaded MAccount objects in a HashMap keyed by UUID. loadAccount and createAccount
 * return the existing account or construct and store a new one, while the lookup methods return
 * null for an unloaded UUID. unloadAccount only removes and returns the account, leaving any
 * destroy call to the caller.
 */
package me.welmetec.skywars.multiarena.player;

import com.google.common.collect.ImmutableList;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import me.welmetec.skywars.commons.player.Account;
import me.welmetec.skywars.commons.player.AccountManager;

import org.bukkit.entity.Player;

public final class MAccountManager implements AccountManager
{

	private Map<UUID, MAccount> accounts = new HashMap<UUID, MAccount>();

	private MAccount getOrCreatePlayerAccount(Player player) throws Exception
	{
		return this.getOrCreateAccount(player.getUniqueId(), player.getName());
	}

	/**
	 * The account is stored only after construction succeeds, so a throwing MAccount constructor
	 * leaves the map unchanged and the exception reaches the caller.
	 */
	private MAccount getOrCreateAccount(UUID uuid, String name) throws Exception
	{
		MAccount account;
		if ((account = accounts.get(uuid)) == null)
		{
			account = new MAccount(uuid, name);
			accounts.put(uuid, account);
		}
		return account;
	}

	private MAccount removeAccount(UUID uuid)
	{
		return accounts.remove(uuid);
	}

	private MAccount getAccountOf(Player player)
	{
		return this.getAccountById(player.getUniqueId());
	}

	private MAccount getAccountById(UUID uuid)
	{
		return accounts.get(uuid);
	}

	@Override
	public final Collection<MAccount> listAccounts()
	{
		// The copy is a snapshot, so the returned list does not change when accounts are later
		// loaded or unloaded.
		return ImmutableList.copyOf(accounts.values());
	}

	@Override
	public final Account getLoadedAccount(UUID uuid)
	{
		return this.getAccountById(uuid);
	}

	@Override
	public final Account getAccount(Player player)
	{
		return this.getAccountById(player.getUniqueId());
	}

	@Override
	public final Account unloadAccount(UUID uuid)
	{
		return this.removeAccount(uuid);
	}

	@Override
	public final Account createAccount(UUID uuid, String s) throws Exception
	{
		return this.getOrCreateAccount(uuid, s);
	}

	@Override
	public final Account loadAccount(Player player) throws Exception
	{
		return this.getOrCreatePlayerAccount(player);
	}

}
