/* Stand-in for the maker's licence service client (not available): every licence check is refused,
 * with no network access. */
package me.welmetec.skywars;

public class Credentials {
    private final String username;
    private final String password;
    private final String product;

    public Credentials(String username, String password, String product) {
        this.username = username;
        this.password = password;
        this.product = product;
    }

    /**
     * Always false: the stand-in licence service refuses every licence.
     */
    public boolean isPremium(boolean log) {
        return false;
    }
}
