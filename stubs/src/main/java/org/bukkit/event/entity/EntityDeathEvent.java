/* Stand-in for the Bukkit API (Minecraft server 1.8): a living entity dies. */
package org.bukkit.event.entity;

import java.util.List;

import org.bukkit.entity.LivingEntity;
import org.bukkit.inventory.ItemStack;

public class EntityDeathEvent extends EntityEvent {
    private final List<ItemStack> drops;
    /**
     * No getDrops() or getDroppedExp() in this stub, unlike Bukkit.
     */
    private int dropExp;

    public EntityDeathEvent(LivingEntity entity, List<ItemStack> drops, int droppedExp) {
        super(entity);
        this.drops = drops;
        this.dropExp = droppedExp;
    }

    @Override
    public LivingEntity getEntity() {
        return (LivingEntity) entity;
    }

    public void setDroppedExp(int exp) {
        this.dropExp = exp;
    }

}
