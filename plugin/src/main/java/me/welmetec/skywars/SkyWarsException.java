/*
 * A checked exception that carries only a message text and no cause.
 */
package me.welmetec.skywars;

public final class SkyWarsException extends Exception {

	private static final long serialVersionUID = -7094406232829727852L;

	public SkyWarsException(String msg) {
		super(msg);
	}

}
