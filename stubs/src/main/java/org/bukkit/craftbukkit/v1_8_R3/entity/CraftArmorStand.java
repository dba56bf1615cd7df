/* Stand-in for CraftBukkit (v1_8_R3): an armour stand (equipment, poses, flags). Not final and with
 * non-final methods: 001's hologram classes (through the v1_9 stand-ins) subclass it and override. */
package org.bukkit.craftbukkit.v1_8_R3.entity;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_8_R3.CraftWorld;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.EntityType;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.EulerAngle;

public class CraftArmorStand extends CraftLivingEntity implements ArmorStand {
    private ItemStack itemInHand;
    private ItemStack boots;
    private ItemStack leggings;
    private ItemStack chestplate;
    private ItemStack helmet;
    private EulerAngle bodyPose = EulerAngle.ZERO;
    private EulerAngle leftArmPose = new EulerAngle(Math.toRadians(-10), 0, Math.toRadians(-10));
    private EulerAngle rightArmPose = new EulerAngle(Math.toRadians(-15), 0, Math.toRadians(10));
    private EulerAngle leftLegPose = new EulerAngle(Math.toRadians(-1), 0, Math.toRadians(-1));
    private EulerAngle rightLegPose = new EulerAngle(Math.toRadians(1), 0, Math.toRadians(1));
    private EulerAngle headPose = EulerAngle.ZERO;
    private boolean basePlate = true;
    private boolean gravity = true;
    private boolean visible = true;
    private boolean arms;
    private boolean small;

    /** An armour stand at that location (CraftWorld.addEntity lists it in the world; world may be null). */
    public CraftArmorStand(CraftWorld world, Location location) {
        super(world, location, EntityType.ARMOR_STAND);
    }

    private static ItemStack copy(ItemStack item) {
        return item == null ? null : item.clone();
    }

    @Override
    public ItemStack getItemInHand() {
        return copy(itemInHand);
    }

    @Override
    public void setBoots(ItemStack item) {
        this.boots = copy(item);
    }

    @Override
    public void setLeggings(ItemStack item) {
        this.leggings = copy(item);
    }

    @Override
    public void setChestplate(ItemStack item) {
        this.chestplate = copy(item);
    }

    @Override
    public void setHelmet(ItemStack item) {
        this.helmet = copy(item);
    }

    @Override
    public void setBodyPose(EulerAngle pose) {
        this.bodyPose = pose;
    }

    @Override
    public void setLeftArmPose(EulerAngle pose) {
        this.leftArmPose = pose;
    }

    @Override
    public void setRightArmPose(EulerAngle pose) {
        this.rightArmPose = pose;
    }

    @Override
    public void setLeftLegPose(EulerAngle pose) {
        this.leftLegPose = pose;
    }

    @Override
    public void setRightLegPose(EulerAngle pose) {
        this.rightLegPose = pose;
    }

    @Override
    public void setHeadPose(EulerAngle pose) {
        this.headPose = pose;
    }

    @Override
    public void setBasePlate(boolean basePlate) {
        this.basePlate = basePlate;
    }

    @Override
    public void setGravity(boolean gravity) {
        this.gravity = gravity;
    }

    @Override
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    @Override
    public void setArms(boolean arms) {
        this.arms = arms;
    }

    @Override
    public void setSmall(boolean small) {
        this.small = small;
    }

}
