/*
 * Reads username and password from the plugin config, checks them with Credentials.isPremium, and
 * starts the UpdateChecker only when that check passes, returning its result.
 */
package me.welmetec.skywars;

public final class LicenseCheck {
	
	public static boolean verify() {
		String username = SkyWars.getInstance().getConfig().getString("username");
		String password = SkyWars.getInstance().getConfig().getString("password");
		
		Credentials credentials = new Credentials(username, password, new String(new byte[]{84, 97, 108, 111, 110, 83, 107, 121, 87, 97, 114, 115}));
		
		boolean isValid = credentials.isPremium(true);
		
		if (isValid)
			new UpdateChecker(new String(new byte[]{84, 97, 108, 111, 110, 83, 107, 121, 87, 97, 114, 115}), "1.2").run();
		
		return isValid;
	}
}
