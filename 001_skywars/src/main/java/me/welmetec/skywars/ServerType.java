/*
 * Server layouts the plugin knows; MULTIARENA is the only one, and its id argument is not kept.
 */
package me.welmetec.skywars;

public enum ServerType
{

    MULTIARENA(0);

    private ServerType(int id)
    {

    }

}
