// Stand-in of the host (server) API for this project, written from the plug-in's calls.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.EulerAngle;

/**
 * A plain class keeping its state in fields; Bukkit's ArmorStand is an interface whose setters
 * change the entity in the world.
 */
public class ArmorStand extends Entity {

    private EulerAngle headPose = EulerAngle.ZERO;
    private EulerAngle bodyPose = EulerAngle.ZERO;
    private EulerAngle leftArmPose = EulerAngle.ZERO;
    private EulerAngle rightArmPose = EulerAngle.ZERO;
    private EulerAngle leftLegPose = EulerAngle.ZERO;
    private EulerAngle rightLegPose = EulerAngle.ZERO;
    private final EntityEquipment equipment = new EntityEquipment();
    private boolean visible = true;
    private boolean small;
    private boolean arms;

    public ArmorStand(Location location) {
        super(location, EntityType.ARMOR_STAND);
    }

    public EulerAngle getHeadPose() {
        return headPose;
    }

    public void setHeadPose(EulerAngle pose) {
        headPose = pose;
    }

    public EulerAngle getBodyPose() {
        return bodyPose;
    }

    public void setBodyPose(EulerAngle pose) {
        bodyPose = pose;
    }

    public EulerAngle getLeftArmPose() {
        return leftArmPose;
    }

    public void setLeftArmPose(EulerAngle pose) {
        leftArmPose = pose;
    }

    public EulerAngle getRightArmPose() {
        return rightArmPose;
    }

    public void setRightArmPose(EulerAngle pose) {
        rightArmPose = pose;
    }

    public EulerAngle getLeftLegPose() {
        return leftLegPose;
    }

    public void setLeftLegPose(EulerAngle pose) {
        leftLegPose = pose;
    }

    public EulerAngle getRightLegPose() {
        return rightLegPose;
    }

    public void setRightLegPose(EulerAngle pose) {
        rightLegPose = pose;
    }

    public EntityEquipment getEquipment() {
        return equipment;
    }

    public ItemStack getHelmet() {
        return equipment.getHelmet();
    }

    public void setHelmet(ItemStack item) {
        equipment.setHelmet(item);
    }

    public ItemStack getChestplate() {
        return equipment.getChestplate();
    }

    public void setChestplate(ItemStack item) {
        equipment.setChestplate(item);
    }

    public ItemStack getLeggings() {
        return equipment.getLeggings();
    }

    public void setLeggings(ItemStack item) {
        equipment.setLeggings(item);
    }

    public ItemStack getBoots() {
        return equipment.getBoots();
    }

    public void setBoots(ItemStack item) {
        equipment.setBoots(item);
    }

    public ItemStack getItemInHand() {
        return equipment.getItemInMainHand();
    }

    public void setItemInHand(ItemStack item) {
        equipment.setItemInMainHand(item);
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isSmall() {
        return small;
    }

    public void setSmall(boolean small) {
        this.small = small;
    }

    public void setArms(boolean arms) {
        this.arms = arms;
    }
}
