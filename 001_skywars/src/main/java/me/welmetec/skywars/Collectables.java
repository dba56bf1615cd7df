/*
 * Loads cages, kits, abilities, mystery boxes, deliveries, achievements and loot tables in that
 * order. On a multi-arena server it then prepares the "npc" config and spawns the NPCs stored
 * there. The three list keys are created empty first, so the later getStringList reads always find
 * a list. NPC work is deferred by 60 ticks on the main thread. That task registers an unsaved
 * Citizens registry, builds mystery boxes, deliverers and game NPCs from the stored lines, and
 * finally schedules a once-per-second update of every NpcManager.
 */
package me.welmetec.skywars;

import java.util.ArrayList;

import me.welmetec.skywars.commons.achievement.Achievement;

import net.citizensnpcs.api.CitizensAPI;
import net.citizensnpcs.api.npc.NPC;
import net.citizensnpcs.api.npc.NPCDataStore;
import net.citizensnpcs.api.npc.NPCRegistry;

import org.bukkit.Bukkit;

public class Collectables
{

    public static void initialize(ServerType type)
    {
        Cage.load();
        
        Kit.loadKits();
        Ability.load();
        
        MysteryBox2.loadBoxes();
        Delivery.load();
        
        Achievement.loadAll();
        
        LootTable.loadAll();
        
        if(type == ServerType.MULTIARENA)
        {
            
            ConfigFile config = ConfigFile.getFile("npc");
            
            if(!config.contains("deliveries"))
                config.set("deliveries", new ArrayList<>());
            if(!config.contains("gamers"))
                config.set("gamers", new ArrayList<>());
            if(!config.contains("boxies"))
                config.set("boxies", new ArrayList<>());
            
            // Runs once, 60 ticks (about three seconds at 20 ticks per second) after initialize()
            // returns, on the server thread.
            Bukkit.getScheduler().scheduleSyncDelayedTask(SkyWars.getInstance(), () -> 
            {
                // in-memory registry: nothing is stored, ids are only counted up
                CitizensAPI.createNamedNPCRegistry("SkyWars", new NPCDataStore()
                {
                    // Starts at 0 for each registry instance, so the first NPC created here gets
                    // id 0, the next 1, and so on.
                    int ID = 0;
                    
                    public void storeAll(NPCRegistry arg0)
                    {
                        
                    }
                    
                    public void store(NPC arg0)
                    {
                        
                    }
                    
                    public void saveToDiskImmediate()
                    {
                        
                    }
                    
                    public void saveToDisk()
                    {
                        
                    }
                    
                    public void loadInto(NPCRegistry arg0)
                    {
                        
                    }
                    
                    public int createUniqueNPCId(NPCRegistry arg0)
                    {
                        return ID++;
                    }
                    
                    public void clearData(NPC arg0)
                    {
                        
                    }
                    
                });
            
                for(String s : config.getStringList("boxies"))
                {
                    // Each stored line is split on comma-space. The field at index 6 is used as
                    // the id, while parseLocation reads the location from the whole line.
                    if(s.split(", ").length > 5)
                    {
                        String id = s.split(", ")[6];
                        new me.welmetec.skywars.MysteryBox(id, ItemParser.parseLocation(s));
                    }
                }
                
                for(String s : config.getStringList("deliveries"))
                {
                    if(s.split(", ").length > 5)
                    {
                        String id = s.split(", ")[6];
                        new Deliverer(id, ItemParser.parseLocation(s));
                    }
                }
                
                for(String s : config.getStringList("gamers"))
                {
                    // Game NPC lines also carry a field at index 7 with the arena mode. It is
                    // resolved by ArenaMode.fromName, which accepts the constant or the display
                    // name and gives null for anything else.
                    if(s.split(", ").length > 7)
                    {
                        String id = s.split(", ")[6];
                        final ArenaMode mode = ArenaMode.fromName(s.split(", ")[7]);
                        new NpcManager(id, mode, ItemParser.parseLocation(s));
                    }
                }
                
                // Delay 0 and period 20 ticks: every NpcManager's update() runs now and then about
                // once a second, until the plugin's tasks are cancelled on disable.
                Bukkit.getScheduler().scheduleSyncRepeatingTask(SkyWars.getInstance(), () -> NpcManager.getAll().forEach(npc -> npc.update()), 0, 20L);
                
            }, 60L);
        }
    }
    
}
