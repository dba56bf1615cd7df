/* Stand-in for the maker's update service client (not available): the check finds no newer version,
 * with no network access. */
package me.welmetec.skywars;

public class UpdateChecker {
    /** The newer version found by the last check; empty when up to date or unchecked. */
    public static String latestVersion = "";

    private final String product;
    private final String version;

    public UpdateChecker(String product, String version) {
        this.product = product;
        this.version = version;
    }

    /**
     * Finds nothing newer: latestVersion stays empty.
     */
    public void run() {
    }
}
