/*
 * Abstract predicate on an Account; subclasses decide what check returns.
 */
package me.welmetec.skywars;

public abstract class AccountCheck {
	
	public abstract boolean check(Account account);

}
