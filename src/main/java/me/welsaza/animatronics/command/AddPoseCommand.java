/*
 * Saves armor stand poses into a per-name configuration file as numbered entries. execute looks up
 * the sender's selected name in StandManager.playerSelections. It then either records the player
 * in savePoseByClick or finds an armor stand within half a block and passes it to saveStand.
 * saveStand writes world, position, yaw and six body-part angles under the next pose index, stores
 * equipment and flags, appends that index to the stored id list and saves; saveStandState writes
 * the same pose fields from given values. All keys are built from the strings table filled by the
 * static initializer, and CommandFlags.flag chooses which branches run.
 */
package me.welsaza.animatronics.command;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import me.welsaza.animatronics.Animatronics;
import me.welsaza.animatronics.ConfigFile;
import me.welsaza.animatronics.ConfigFiles;
import me.welsaza.animatronics.EntityNbt;
import me.welsaza.animatronics.MemberNames;
import me.welsaza.animatronics.StandManager;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.util.EulerAngle;

public class AddPoseCommand implements SubCommand {
	@Override
	public String getName() {
		return strings[51];
	}
	@Override
	public void execute(CommandSender sender, String[] args) {
		// Runs only when CommandFlags.flag is zero and the sender is a player, because the sender
		// is cast to Player below; otherwise it replies with strings[0].
		if (CommandFlags.flag != 0 || !(sender instanceof Player)) {
			sender.sendMessage(strings[0]); return;
		}

		// The selection map is keyed by the sender, so a player without a chosen name gets
		// strings[33] instead.
		if (StandManager.playerSelections.containsKey(sender)) {
			Player player = (Player) sender;
			String name = StandManager.playerSelections.get(player);
			// With exactly two arguments and the second matching strings[22] ignoring case, the
			// player and name go into savePoseByClick and nothing is saved during this call.
			if (args.length == 2 && args[1].equalsIgnoreCase(strings[22])) {
				sender.sendMessage(strings[28]);
				Animatronics.getInstance().savePoseByClick.put(player, name);
				return;
			}
			ArmorStand armorStand = null;
			// Searches a box reaching half a block from the player in each direction and takes the
			// first armor stand in the order getNearbyEntities returns them.
			for(Entity entity : player.getNearbyEntities(0.5, 0.5, 0.5)) {
				if (entity.getType() == EntityType.ARMOR_STAND) {armorStand = (ArmorStand) entity; break;}
			}
			if (armorStand == null) {
				sender.sendMessage(strings[36]);
				return;
			}
			armorStand.setCustomName(name);
			saveStand(name, armorStand, sender);
		}
		else {
			sender.sendMessage(strings[33]);
		}
	}
	/**
	 * Writes one pose entry from explicit values rather than a live stand, using the same keys and
	 * next index as saveStand, but it never appends the index to the id list and stores no
	 * equipment or UUID.
	 */
	public static void saveStandState(String name, Location location, EulerAngle head, EulerAngle body, EulerAngle leftArm, EulerAngle rightArm, EulerAngle leftLeg, EulerAngle rightLeg) {
		ConfigFile config = ConfigFiles.getConfig(name);
		int flag = CommandFlags.flag;
		// The id list's size decides the pose index: with entries 1 and 2 stored, every key below
		// uses 3.
		List<String> ids = config.getStringList(strings[55] + name + strings[12]);
		config.set(strings[55] + name + "" + (ids.size() + 1) + strings[27], location.getWorld().getName());
		float yaw = location.getYaw() + 180;
		if (flag == 0) {
			// Shifting by 180, wrapping above 360 and shifting back turns yaw 200 into 380, then
			// 20, then -160; yaw 180 becomes 360, is not wrapped, and is stored as 180.
			if (yaw > 360) yaw = yaw % 360;
			float yaw2 = yaw - 180;
			config.set(strings[55] + name + "" + (ids.size() + 1) + strings[5], yaw2);
			config.set(strings[55] + name + "" + (ids.size() + 1) + strings[50], location.getX());
			config.set(strings[55] + name + "" + (ids.size() + 1) + strings[45], location.getY());
			config.set(strings[55] + name + "" + (ids.size() + 1) + strings[58], location.getZ());
			//Store head pose in config
			config.set(strings[55] + name + "" + (ids.size() + 1) + strings[3], head.getX());
			config.set(strings[55] + name + "" + (ids.size() + 1) + strings[35], head.getY());
			config.set(strings[55] + name + "" + (ids.size() + 1) + strings[38], head.getZ());
			//Store body pose in config
			config.set(strings[55] + name + "" + (ids.size() + 1) + strings[19], body.getX());
			config.set(strings[55] + name + "" + (ids.size() + 1) + strings[1], body.getY());
			config.set(strings[55] + name + "" + (ids.size() + 1) + strings[4], body.getZ());
			//Store left arm pose in config
			config.set(strings[55] + name + "" + (ids.size() + 1) + strings[52], leftArm.getX());
			config.set(strings[55] + name + "" + (ids.size() + 1) + strings[17], leftArm.getY());
			config.set(strings[55] + name + "" + (ids.size() + 1) + strings[14], leftArm.getZ());
			//Store right arm pose in config
			config.set(strings[55] + name + "" + (ids.size() + 1) + strings[31], rightArm.getX());
			config.set(strings[55] + name + "" + (ids.size() + 1) + strings[25], rightArm.getY());
			config.set(strings[55] + name + "" + (ids.size() + 1) + strings[16], rightArm.getZ());
			//Store left leg pose in config
			config.set(strings[55] + name + "" + (ids.size() + 1) + strings[40], leftLeg.getX());
			config.set(strings[55] + name + "" + (ids.size() + 1) + strings[43], leftLeg.getY());
			config.set(strings[55] + name + "" + (ids.size() + 1) + strings[30], leftLeg.getZ());
			//Store right leg pose in config
			config.set(strings[55] + name + "" + (ids.size() + 1) + strings[46], rightLeg.getX());
			config.set(strings[55] + name + "" + (ids.size() + 1) + strings[20], rightLeg.getY());
			config.set(strings[55] + name + "" + (ids.size() + 1) + strings[21], rightLeg.getZ());
			// The tick value is written only if absent, so a value already set for this name
			// survives new poses.
			if (!config.contains(strings[55] + name + strings[48])) config.set(strings[55] + name + strings[48], StandManager.DEFAULT_TICKS);
		}
		else if (yaw == 360) {
			config.set(strings[55] + name + strings[48], StandManager.DEFAULT_TICKS);
		}
		config.save();
		// ConfigFile.counter is shared static state advanced once per call made while flag is
		// nonzero.
		if (flag != 0) ConfigFile.counter++;
	}
	/**
	 * Captures the live stand into the next pose index; player may be null, in which case no
	 * confirmation is sent at the end.
	 */
	public static void saveStand(String name, ArmorStand armorStand, CommandSender player) {
		ConfigFile config = ConfigFiles.getConfig(name);
		int flag = CommandFlags.flag;
		// Read before any write so that ids.size() + 1 names the same new index throughout; the
		// list is only appended at the end.
		List<String> ids = config.getStringList(strings[55] + name + strings[12]);
		config.set(strings[55] + name + "" + (ids.size() + 1) + strings[27], armorStand.getLocation().getWorld().getName());
		float yaw = armorStand.getLocation().getYaw() + 180;
		float yaw2;
		if (flag == 0) {
			if (yaw > 360) {
				yaw = yaw % 360;
			}
			yaw2 = yaw - 180;
		}
		else {
			yaw2 = yaw - 360;
		}
		if (flag == 0) {
			// The UUID is stored through StandManager.storeUuid only while the strings[42] key is
			// empty, so later poses keep the UUID of the first stand saved under this name.
			if (config.getString(strings[55] + name + strings[42]) == null) {
				StandManager.storeUuid(config, name, armorStand.getUniqueId().toString(), false);
			}
			armorStand.setCustomName(name);
			config.set(strings[55] + name + "" + (ids.size() + 1) + strings[5], yaw2);
			config.set(strings[55] + name + "" + (ids.size() + 1) + strings[50], armorStand.getLocation().getX());
			config.set(strings[55] + name + "" + (ids.size() + 1) + strings[45], armorStand.getLocation().getY());
			config.set(strings[55] + name + "" + (ids.size() + 1) + strings[58], armorStand.getLocation().getZ());
			//Store head pose in config
			config.set(strings[55] + name + "" + (ids.size() + 1) + strings[3], armorStand.getHeadPose().getX());
			config.set(strings[55] + name + "" + (ids.size() + 1) + strings[35], armorStand.getHeadPose().getY());
			config.set(strings[55] + name + "" + (ids.size() + 1) + strings[38], armorStand.getHeadPose().getZ());
			//Store body pose in config
			config.set(strings[55] + name + "" + (ids.size() + 1) + strings[19], armorStand.getBodyPose().getX());
			config.set(strings[55] + name + "" + (ids.size() + 1) + strings[1], armorStand.getBodyPose().getY());
			config.set(strings[55] + name + "" + (ids.size() + 1) + strings[4], armorStand.getBodyPose().getZ());
			//Store left arm pose in config
			config.set(strings[55] + name + "" + (ids.size() + 1) + strings[52], armorStand.getLeftArmPose().getX());
			config.set(strings[55] + name + "" + (ids.size() + 1) + strings[17], armorStand.getLeftArmPose().getY());
			config.set(strings[55] + name + "" + (ids.size() + 1) + strings[14], armorStand.getLeftArmPose().getZ());
			//Store right arm pose in config
			config.set(strings[55] + name + "" + (ids.size() + 1) + strings[31], armorStand.getRightArmPose().getX());
			config.set(strings[55] + name + "" + (ids.size() + 1) + strings[25], armorStand.getRightArmPose().getY());
			config.set(strings[55] + name + "" + (ids.size() + 1) + strings[16], armorStand.getRightArmPose().getZ());
			//Store left leg pose in config
			config.set(strings[55] + name + "" + (ids.size() + 1) + strings[40], armorStand.getLeftLegPose().getX());
			config.set(strings[55] + name + "" + (ids.size() + 1) + strings[43], armorStand.getLeftLegPose().getY());
			config.set(strings[55] + name + "" + (ids.size() + 1) + strings[30], armorStand.getLeftLegPose().getZ());
			//Store right leg pose in config
			config.set(strings[55] + name + "" + (ids.size() + 1) + strings[46], armorStand.getRightLegPose().getX());
			config.set(strings[55] + name + "" + (ids.size() + 1) + strings[20], armorStand.getRightLegPose().getY());
			config.set(strings[55] + name + "" + (ids.size() + 1) + strings[21], armorStand.getRightLegPose().getZ());

			if (!config.contains(strings[55] + name + strings[48])) {
				config.set(strings[55] + name + strings[48], StandManager.DEFAULT_TICKS);
			}
		}
		else if (!config.contains(strings[55] + name + strings[42])) {
			config.set(strings[55] + name + strings[48], StandManager.DEFAULT_TICKS);
		}
		EntityEquipment equipment = armorStand.getEquipment();
		// With a nonzero flag the method returns inside this block, so the skull, armour and hand
		// storage below runs only when flag is zero.
		if (flag != 0) {
			if (equipment.getHelmet().getType() != Material.AIR) {
				config.set(strings[55] + name + strings[56], armorStand.getEquipment().getBoots());
			}
			if (EntityNbt.isReady()) {
				if (armorStand.getEquipment().getItemInMainHand().getType() == Material.AIR) {
					saveStandFlags(name, armorStand, config);
					ids.add(String.valueOf(ids.size() + 1));
					config.set(strings[55] + name + strings[12], ids);
					config.save();
					player.sendMessage(strings[53] + ids.size() + strings[2] + name + strings[11]);
					return;
				}
				config.set(strings[55] + name + strings[15], armorStand.getEquipment().getItemInOffHand());
			}
			armorStand.sendMessage(strings[53] + ids.size() + strings[2] + name + strings[11]);
			return;
		}
		// With no equipment the method returns here, before the pose index is appended and before
		// save is called.
		if (equipment == null) return;
		// Each slot follows one pattern: the first pose with a non-air item stores it under the
		// name's base key, and once that key exists later poses store their item under
		// strings[47], the pose index and a slot suffix.
		if (armorStand.getEquipment().getHelmet().getType() != Material.AIR) {
			// Set once the skull texture has been stored from its game profile
			boolean savedSkull = false;
			// For a skull with no owner, the texture is taken from the GameProfile inside the meta
			// object, read by reflection and only on servers whose package name contains
			// strings[44] or strings[24].
			if (armorStand.getEquipment().getHelmet().hasItemMeta() && armorStand.getEquipment().getHelmet().getItemMeta() instanceof SkullMeta) {
				SkullMeta meta = (SkullMeta) armorStand.getEquipment().getHelmet().getItemMeta();
				if (meta.getOwner() == null) {
					Class<?> serverClass = Bukkit.getServer().getClass();
					String serverPackage = serverClass.getPackage().getName();
					if (serverPackage.contains(strings[44]) || Bukkit.getServer().getClass().getPackage().getName().contains(strings[24])) {
						Class<?> metaClass = meta.getClass();
						try {
							// The field name is passed through MemberNames.remapField with the
							// meta class, and setAccessible lets get read the field even if it is
							// not public.
							Field profileField = metaClass.getDeclaredField(MemberNames.remapField(metaClass, strings[57]));
							profileField.setAccessible(true);
							GameProfile profile = (GameProfile) profileField.get(meta);
							if (profile != null) {
								// Profile properties follow the same base-or-per-pose rule, keyed
								// on whether a base helmet entry exists: strings[39] is written
								// under the marker key, then one entry per property name holding
								// its value.
								if (config.contains(strings[55] + name + strings[10])) {
									config.set(strings[55] + name + strings[47] + (ids.size() + 1) + strings[7], strings[39]);
									for(Map.Entry<String, Property> entry : profile.getProperties().entries()) {
										config.set(strings[55] + name + strings[47] + (ids.size() + 1) + strings[6] + entry.getKey(), entry.getValue().getValue());
									}
								}
								else {
									config.set(strings[55] + name + strings[54], strings[39]);
									for(Map.Entry<String, Property> entry : profile.getProperties().entries()) {
										config.set(strings[55] + name + strings[37] + entry.getKey(), entry.getValue().getValue());
									}
								}
								savedSkull = true;
							}
						} catch (NoSuchFieldException | SecurityException | IllegalArgumentException | IllegalAccessException exception) {
							// Reflection failures only print the trace; savedSkull stays false, so
							// the helmet is stored as a plain item below.
							exception.printStackTrace();
						}
					}
				}
			}
			// Reached for non-skull helmets, owned skulls, other server packages, a null profile
			// or a reflection failure.
			if (!savedSkull) {
				if (config.contains(strings[55] + name + strings[10])) {
					config.set(strings[55] + name + strings[47] + (ids.size() + 1) + strings[9], armorStand.getEquipment().getHelmet());
				} else config.set(strings[55] + name + strings[10], armorStand.getEquipment().getHelmet());
			}
		}
		if (armorStand.getEquipment().getChestplate().getType() != Material.AIR) {
			if (config.contains(strings[55] + name + strings[23])) {
				config.set(strings[55] + name + strings[47] + (ids.size() + 1) + strings[49], armorStand.getEquipment().getChestplate());
			}
			else {
				config.set(strings[55] + name + strings[23], armorStand.getEquipment().getChestplate());
			}
		}
		if (armorStand.getEquipment().getLeggings().getType() != Material.AIR) {
			if (config.contains(strings[55] + name + strings[13])) {
				config.set(strings[55] + name + strings[47] + (ids.size() + 1) + strings[18], armorStand.getEquipment().getLeggings());
			}
			else {
				config.set(strings[55] + name + strings[13], armorStand.getEquipment().getLeggings());
			}
		}
		if (armorStand.getEquipment().getBoots().getType() != Material.AIR) {
			if (config.contains(strings[55] + name + strings[56])) {
				config.set(strings[55] + name + strings[47] + (ids.size() + 1) + strings[29], armorStand.getEquipment().getBoots());
			}
			else {
				config.set(strings[55] + name + strings[56], armorStand.getEquipment().getBoots());
			}
		}
		// When EntityNbt.isReady() is true, main and off hand are stored separately; otherwise the
		// single getItemInHand item is stored under the main-hand keys.
		if (EntityNbt.isReady()) {
			if (armorStand.getEquipment().getItemInMainHand().getType() != Material.AIR) {
				if (config.contains(strings[55] + name + strings[26])) {
					config.set(strings[55] + name + strings[47] + (ids.size() + 1) + strings[34], armorStand.getEquipment().getItemInMainHand());
				}
				else {
					config.set(strings[55] + name + strings[26], armorStand.getEquipment().getItemInMainHand());
				}
			}
			if (armorStand.getEquipment().getItemInOffHand().getType() != Material.AIR) {
				if (config.contains(strings[55] + name + strings[15])) {
					config.set(strings[55] + name + strings[47] + (ids.size() + 1) + strings[41], armorStand.getEquipment().getItemInOffHand());
				}
				else {
					config.set(strings[55] + name + strings[15], armorStand.getEquipment().getItemInOffHand());
				}
			}
		}
		else if (armorStand.getItemInHand().getType() != Material.AIR) {
			if (config.contains(strings[55] + name + strings[26])) {
				config.set(strings[55] + name + strings[47] + (ids.size() + 1) + strings[34], armorStand.getItemInHand());
			}
			else {
				config.set(strings[55] + name + strings[26], armorStand.getItemInHand());
			}
		}
		// Visibility and size are stored per name, so each save overwrites the values from the
		// previous pose.
		saveStandFlags(name, armorStand, config);
		// Appending after all writes marks the new index as saved: with ids [1, 2] this call wrote
		// index 3, the list becomes [1, 2, 3] and the message reports 3.
		ids.add(String.valueOf(ids.size() + 1));
		config.set(strings[55] + name + strings[12], ids);
		config.save();
		if (player != null) {
			player.sendMessage(strings[53] + ids.size() + strings[2] + name + strings[11]);
		}
	}
	/**
	 * Both keys depend only on the name, not on a pose index.
	 */
	static void saveStandFlags(String name, ArmorStand armorStand, ConfigFile config) {
		config.set(strings[55] + name + strings[8], armorStand.isVisible());
		config.set(strings[55] + name + strings[32], armorStand.isSmall());
	}
	/**
	 * Only single-character strings get an extra XOR with 25 here before xorDecode; longer strings
	 * pass through as their character array.
	 */
	private static char[] toXorChars(final String str) {
		final char[] chars = str.toCharArray();
		if(chars.length < 2)
			chars[0] = (char) (chars[0] ^ 25);
		return chars;
	}
	/**
	 * Each character is XORed with one of seven fixed values chosen by its position modulo 7, so
	 * index 8 uses the value for remainder 1, which is 2; the array is changed in place and the
	 * result interned.
	 */
	private static String xorDecode(char[] chars) {
		int i = 0;
		for (char c : chars) {
			char each = chars[i];
			int j = 0;
			switch (i % 7) {
			case 0:
				j = 85;
				break;
			case 1:
				j = 2;
				break;
			case 2:
				j = 64;
				break;
			case 3:
				j = 96;
				break;
			case 4:
				j = 32;
				break;
			case 5:
				j = 21;
				break;
			default:
				j = 25;
			}
			chars[i] = (char)(each ^ j);
			i++;
		}
		return new String(chars).intern();
	}
	/**
	 * Lookup table for every message and config key fragment in this class; methods index it
	 * directly, so its order must match the indices used above.
	 */
	private static final String strings[];
	static {
		String[] decoded = new String[59]; int strCount = 0;
		String packed = "";
		int packedLength = "".length();
		int chunkLength = 50; int i = -1;
		// Decodes a chunk of chunkLength characters; if characters remain, the one right after the
		// chunk gives the next chunk's length, and the next chunk starts one position later.
		for (;;) {
			i += 1; String tmp = packed.substring(i, i + chunkLength);
			decoded[strCount++] = xorDecode(toXorChars(tmp));
			i += chunkLength;
			if (i < packedLength) {
				chunkLength = packed.charAt(i);
				continue;
			}
			break;
		}

		packed = ""; packedLength = packed.length();
		// The second run starts with a chunk length of 7 and keeps writing into decoded after the
		// first run's entries through the shared strCount.
		chunkLength = 7; i = -1;
		for (;;) {
			i += 1; String tmp = packed.substring(i, i + chunkLength);
			decoded[strCount++] = xorDecode(toXorChars(tmp));
			i += chunkLength;
			if (i < packedLength) {
				chunkLength = packed.charAt(i);
				continue;
			}
			break;
		}
		// The array is assigned only after both runs finish, so the final field never holds a
		// partly filled table.
		strings = decoded;
	}
}
