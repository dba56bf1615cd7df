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
    private boolean marker;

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
    public void setItemInHand(ItemStack item) {
        this.itemInHand = copy(item);
    }

    @Override
    public ItemStack getBoots() {
        return copy(boots);
    }

    @Override
    public void setBoots(ItemStack item) {
        this.boots = copy(item);
    }

    @Override
    public ItemStack getLeggings() {
        return copy(leggings);
    }

    @Override
    public void setLeggings(ItemStack item) {
        this.leggings = copy(item);
    }

    @Override
    public ItemStack getChestplate() {
        return copy(chestplate);
    }

    @Override
    public void setChestplate(ItemStack item) {
        this.chestplate = copy(item);
    }

    @Override
    public ItemStack getHelmet() {
        return copy(helmet);
    }

    @Override
    public void setHelmet(ItemStack item) {
        this.helmet = copy(item);
    }

    @Override
    public EulerAngle getBodyPose() {
        return bodyPose;
    }

    @Override
    public void setBodyPose(EulerAngle pose) {
        this.bodyPose = pose;
    }

    @Override
    public EulerAngle getLeftArmPose() {
        return leftArmPose;
    }

    @Override
    public void setLeftArmPose(EulerAngle pose) {
        this.leftArmPose = pose;
    }

    @Override
    public EulerAngle getRightArmPose() {
        return rightArmPose;
    }

    @Override
    public void setRightArmPose(EulerAngle pose) {
        this.rightArmPose = pose;
    }

    @Override
    public EulerAngle getLeftLegPose() {
        return leftLegPose;
    }

    @Override
    public void setLeftLegPose(EulerAngle pose) {
        this.leftLegPose = pose;
    }

    @Override
    public EulerAngle getRightLegPose() {
        return rightLegPose;
    }

    @Override
    public void setRightLegPose(EulerAngle pose) {
        this.rightLegPose = pose;
    }

    @Override
    public EulerAngle getHeadPose() {
        return headPose;
    }

    @Override
    public void setHeadPose(EulerAngle pose) {
        this.headPose = pose;
    }

    @Override
    public boolean hasBasePlate() {
        return basePlate;
    }

    @Override
    public void setBasePlate(boolean basePlate) {
        this.basePlate = basePlate;
    }

    @Override
    public boolean hasGravity() {
        return gravity;
    }

    @Override
    public void setGravity(boolean gravity) {
        this.gravity = gravity;
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    @Override
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    @Override
    public boolean hasArms() {
        return arms;
    }

    @Override
    public void setArms(boolean arms) {
        this.arms = arms;
    }

    @Override
    public boolean isSmall() {
        return small;
    }

    @Override
    public void setSmall(boolean small) {
        this.small = small;
    }

    @Override
    public boolean isMarker() {
        return marker;
    }

    @Override
    public void setMarker(boolean marker) {
        this.marker = marker;
    }
}
