/*
 * Checked exception that carries only a message string.
 */
package me.welmetec.skywars;

public final class ConfigurationException extends Exception
{

    private static final long serialVersionUID = -7094406232829727852L;

    public ConfigurationException(String msg)
    {
        super(msg);
    }

}
