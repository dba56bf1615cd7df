/* Stand-in for the Bukkit API (Minecraft server 1.8): org.bukkit.entity.ArmorStand. */
package org.bukkit.entity;

import org.bukkit.inventory.ItemStack;
import org.bukkit.util.EulerAngle;

/**
 * Besides getItemInHand, only setters here; Bukkit also declares getters such as getBoots.
 */
public interface ArmorStand extends LivingEntity {
    ItemStack getItemInHand();

    void setBoots(ItemStack item);

    void setLeggings(ItemStack item);

    void setChestplate(ItemStack item);

    void setHelmet(ItemStack item);

    void setBodyPose(EulerAngle pose);

    void setLeftArmPose(EulerAngle pose);

    void setRightArmPose(EulerAngle pose);

    void setLeftLegPose(EulerAngle pose);

    void setRightLegPose(EulerAngle pose);

    void setHeadPose(EulerAngle pose);

    void setBasePlate(boolean basePlate);

    void setGravity(boolean gravity);

    void setVisible(boolean visible);

    void setArms(boolean arms);

    void setSmall(boolean small);

}
