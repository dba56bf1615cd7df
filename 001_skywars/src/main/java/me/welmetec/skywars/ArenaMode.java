/*
 * Lists the two arena modes, each with a display name and a player size (SOLO 1, TEAM 2).
 * translate() swaps the built-in names for Language strings, and fromName() matches either kind of
 * name.
 */
package me.welmetec.skywars;

public enum ArenaMode
{

    SOLO("Solo", 1), TEAM("Time", 2);

    private String name;
    private int size;

    private ArenaMode(String name, int size)
    {
        this.name = name;
        this.size = size;
    }
    
    private void translateName()
    {
        if(this == ArenaMode.SOLO)
            name = Language.enum$arenamode$solo;
        else
            name = Language.enum$arenamode$team;
    }

    public final String getName()
    {
        return this.name;
    }

    public final int getSize()
    {
        return this.size;
    }
    
    public static void translate()
    {
        for(ArenaMode a : ArenaMode.values())
            a.translateName();
    }

    public static ArenaMode fromName(String name)
    {
        for (ArenaMode mode : ArenaMode.values())
        {
            // Matches case-insensitively against the current display name or the constant name, so
            // both "team" and the translated name give TEAM. An unknown name gives null, and a
            // null argument throws.
            if (name.toLowerCase().equals(mode.name.toLowerCase()) || mode.name().toLowerCase().equals(name.toLowerCase()))
                return mode;
        }

        return null;
    }

}
