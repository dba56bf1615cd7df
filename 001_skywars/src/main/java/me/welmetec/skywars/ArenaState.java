/*
 * Defines the arena lifecycle states, each with a display name and a flag for whether players may
 * join; only WAITING allows joining. translate() replaces every built-in name with its Language
 * string.
 */
package me.welmetec.skywars;

public enum ArenaState
{

    WAITING("Esperando", true), STARTING("Iniciando", false), INGAME("EmJogo", false), ENDED("Resetando", false);

    private String name;
    private boolean canJoin;

    private ArenaState(String name, boolean canJoin)
    {
        this.name = name;
        this.canJoin = canJoin;
    }
    
    private void translateName()
    {
        // The final else covers the one remaining constant, ENDED.
        if(this == ArenaState.WAITING)
            name = Language.enum$arenastate$waiting;
        else if(this == ArenaState.STARTING)
            name = Language.enum$arenastate$starting;
        else if(this == ArenaState.INGAME)
            name = Language.enum$arenastate$ingame;
        else
            name = Language.enum$arenastate$ended;
    }

    private String getName()
    {
        return this.name;
    }

    public final boolean canJoin()
    {
        return this.canJoin;
    }
    
    public static void translate()
    {
        for(ArenaState a : ArenaState.values())
            a.translateName();
    }

}
