package me.welsaza.animatronics;

import java.util.Map;

import org.bukkit.Location;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.ArmorStand;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.EulerAngle;

public class PoseTransition {

	public String configPath;
	int startSlot;
	int endSlot;
	int segments;
	ArmorStand stand;
	Location location;
	float yaw;
	
	EulerAngle rightLegPose, leftLegPose, rightArmPose, leftArmPose, bodyPose, headPose;
	Location anchor;
	ItemStack helmet = null, chestplate = null, leggings = null, boots = null, mainHand = null, offHand = null;
	
	public PoseTransition(ArmorStand stand, String configFile, int startSlot, int endSlot, int segments, Location location, float yaw) {
		this.configPath = configFile;
		this.startSlot = startSlot;
		this.endSlot = endSlot;
		this.segments = segments;
		this.stand = stand;
		this.location = location;
		this.yaw = yaw;
		
		loadPose();
		
	}
	
	@Override
	public String toString() {
		return decodedStrings[12]+startSlot+decodedStrings[15]+endSlot+decodedStrings[25]+helmet+decodedStrings[7]
				+chestplate+decodedStrings[24]+leggings+decodedStrings[20]+boots+decodedStrings[13]+mainHand+decodedStrings[5]+offHand+"}";
	}

	public void loadPose() {
		FileConfiguration config2 = ConfigFiles.getConfig(configPath);

        headPose = new EulerAngle(wrappedAngleDelta(
								config2.getDouble(decodedStrings[6]+configPath+""+endSlot+decodedStrings[17]),
								config2.getDouble(decodedStrings[6]+configPath+""+startSlot+decodedStrings[17]), segments),
								wrappedAngleDelta(
								config2.getDouble(decodedStrings[6]+configPath+""+endSlot+decodedStrings[1]),
								config2.getDouble(decodedStrings[6]+configPath+""+startSlot+decodedStrings[1]), segments),
								wrappedAngleDelta(
								config2.getDouble(decodedStrings[6]+configPath+""+endSlot+decodedStrings[9]),
								config2.getDouble(decodedStrings[6]+configPath+""+startSlot+decodedStrings[9]), segments));
        
        boolean reverse = Animatronics.abortFlag;
        
        bodyPose = new EulerAngle(wrappedAngleDelta(
								config2.getDouble(decodedStrings[6]+configPath+""+endSlot+decodedStrings[19]),
								config2.getDouble(decodedStrings[6]+configPath+""+startSlot+decodedStrings[19]), segments),
								wrappedAngleDelta(
								config2.getDouble(decodedStrings[6]+configPath+""+endSlot+decodedStrings[14]),
								config2.getDouble(decodedStrings[6]+configPath+""+startSlot+decodedStrings[14]), segments),
								wrappedAngleDelta(
								config2.getDouble(decodedStrings[6]+configPath+""+endSlot+decodedStrings[3]),
								config2.getDouble(decodedStrings[6]+configPath+""+startSlot+decodedStrings[3]), segments));
        
		leftArmPose = new EulerAngle(wrappedAngleDelta(
								config2.getDouble(decodedStrings[6]+configPath+""+endSlot+decodedStrings[21]),
								config2.getDouble(decodedStrings[6]+configPath+""+startSlot+decodedStrings[21]), segments),
								wrappedAngleDelta(
								config2.getDouble(decodedStrings[6]+configPath+""+endSlot+decodedStrings[22]),
								config2.getDouble(decodedStrings[6]+configPath+""+startSlot+decodedStrings[22]), segments),
								wrappedAngleDelta(
								config2.getDouble(decodedStrings[6]+configPath+""+endSlot+decodedStrings[11]),
								config2.getDouble(decodedStrings[6]+configPath+""+startSlot+decodedStrings[11]), segments));
        
		rightArmPose = new EulerAngle(wrappedAngleDelta(
								config2.getDouble(decodedStrings[6]+configPath+""+endSlot+decodedStrings[23]),
								config2.getDouble(decodedStrings[6]+configPath+""+startSlot+decodedStrings[23]), segments),
								wrappedAngleDelta(
								config2.getDouble(decodedStrings[6]+configPath+""+endSlot+decodedStrings[2]),
								config2.getDouble(decodedStrings[6]+configPath+""+startSlot+decodedStrings[2]), segments),
								wrappedAngleDelta(
								config2.getDouble(decodedStrings[6]+configPath+""+endSlot+decodedStrings[18]),
								config2.getDouble(decodedStrings[6]+configPath+""+startSlot+decodedStrings[18]), segments));
        
		leftLegPose = new EulerAngle(wrappedAngleDelta(
								config2.getDouble(decodedStrings[6]+configPath+""+endSlot+decodedStrings[4]),
								config2.getDouble(decodedStrings[6]+configPath+""+startSlot+decodedStrings[4]), segments),
								wrappedAngleDelta(
								config2.getDouble(decodedStrings[6]+configPath+""+endSlot+decodedStrings[16]),
								config2.getDouble(decodedStrings[6]+configPath+""+startSlot+decodedStrings[16]), segments),
								wrappedAngleDelta(
								config2.getDouble(decodedStrings[6]+configPath+""+endSlot+decodedStrings[8]),
								config2.getDouble(decodedStrings[6]+configPath+""+startSlot+decodedStrings[8]), segments));
        
		rightLegPose = new EulerAngle(wrappedAngleDelta(
								config2.getDouble(decodedStrings[6]+configPath+""+endSlot+decodedStrings[0]),
								config2.getDouble(decodedStrings[6]+configPath+""+startSlot+decodedStrings[0]), segments),
								wrappedAngleDelta(
								config2.getDouble(decodedStrings[6]+configPath+""+endSlot+decodedStrings[10]),
								config2.getDouble(decodedStrings[6]+configPath+""+startSlot+decodedStrings[10]), segments),
								wrappedAngleDelta(
								config2.getDouble(decodedStrings[6]+configPath+""+endSlot+decodedStrings[26]),
								config2.getDouble(decodedStrings[6]+configPath+""+startSlot+decodedStrings[26]), segments));
		
		if(reverse) Counter.count++;
		
	}
	public void applyPose() {
        stand.setHeadPose(stand.getHeadPose().add(headPose.getX(), headPose.getY(), headPose.getZ()));
		stand.setBodyPose(stand.getBodyPose().add(bodyPose.getX(), bodyPose.getY(), bodyPose.getZ()));
		stand.setLeftArmPose(stand.getLeftArmPose().add(leftArmPose.getX(), leftArmPose.getY(), leftArmPose.getZ()));
		stand.setRightArmPose(stand.getRightArmPose().add(rightArmPose.getX(), rightArmPose.getY(), rightArmPose.getZ()));
		stand.setLeftLegPose(stand.getLeftLegPose().add(leftLegPose.getX(), leftLegPose.getY(), leftLegPose.getZ()));
		stand.setRightLegPose(stand.getRightLegPose().add(rightLegPose.getX(), rightLegPose.getY(), rightLegPose.getZ()));
		
	}

	/*
	===== Checking items, and setting items when necessary =====
	*/
	
	public void applyEquipment() {
		boolean reverse = Animatronics.abortFlag;
		if(reverse) {
			// the item meta lookups here only fail on missing items
			helmet.getItemMeta();
			stand.setBoots(boots);
			if(EntityNbt.isReady()) {
				mainHand.getItemMeta();
				stand.getEquipment().setItemInOffHand(offHand);
			}
			mainHand.getItemMeta();
			stand.setItemInHand(mainHand);
			return;
		}
		// set the equipment if it is not already there
		if(helmet!=null) {
			if((helmet.getItemMeta() == null || stand.getHelmet().getItemMeta() == null) && helmet.isSimilar(stand.getHelmet())) {
				stand.setHelmet(helmet);
			} else {
				try {
					Map<String, Object> currentHelmet = stand.getHelmet().getItemMeta().serialize();
					Map<String, Object> assignedHelmet = helmet.getItemMeta().serialize();
					if(!currentHelmet.equals(assignedHelmet) || !helmet.isSimilar(stand.getHelmet())) stand.setHelmet(helmet);
				} catch(NullPointerException e) {
					stand.setHelmet(helmet);
				}
			}
		}

		if(chestplate!=null) {
			if(chestplate.getItemMeta() == null || stand.getChestplate().getItemMeta() == null) stand.setChestplate(chestplate);
			else {
				Map<String, Object> currentChestplate = stand.getChestplate().getItemMeta().serialize();
				Map<String, Object> assignedChestplate = chestplate.getItemMeta().serialize();
				if(!currentChestplate.equals(assignedChestplate) || !chestplate.isSimilar(stand.getChestplate()))
					stand.setChestplate(chestplate);
			}
		}

		if(leggings!=null) {
			if(leggings.getItemMeta() == null || stand.getLeggings().getItemMeta() == null) stand.setLeggings(leggings);
			else {
				Map<String, Object> currentLeggings = stand.getLeggings().getItemMeta().serialize();
				Map<String, Object> assignedLeggings = leggings.getItemMeta().serialize();
				if(!currentLeggings.equals(assignedLeggings) || !leggings.isSimilar(stand.getLeggings()))
					stand.setLeggings(leggings);
			}
		}

		if(boots!=null) {
			if(boots.getItemMeta() == null || stand.getBoots().getItemMeta() == null) stand.setBoots(boots);
			else {
				Map<String, Object> currentBoots = stand.getBoots().getItemMeta().serialize();
				Map<String, Object> assignedBoots = boots.getItemMeta().serialize();
				if(!currentBoots.equals(assignedBoots) || !boots.isSimilar(stand.getBoots()))
					stand.setBoots(boots);
			}
		}

		if(EntityNbt.isReady()) {
			if(mainHand!=null) {
				if(stand.getEquipment().getItemInMainHand().getItemMeta() == null
						|| mainHand.getItemMeta() == null
						|| !stand.getEquipment().getItemInMainHand().getItemMeta().serialize().equals(mainHand.getItemMeta().serialize())
						|| !mainHand.isSimilar(stand.getEquipment().getItemInMainHand()))
					stand.getEquipment().setItemInMainHand(mainHand);
			}
			if(offHand!=null) {
				if(stand.getEquipment().getItemInOffHand().getItemMeta() == null
						|| offHand.getItemMeta() == null
						|| !stand.getEquipment().getItemInOffHand().getItemMeta().serialize().equals(offHand.getItemMeta().serialize())
						|| !offHand.isSimilar(stand.getEquipment().getItemInOffHand()))
					stand.getEquipment().setItemInOffHand(offHand);
			}
		} else if(mainHand!=null) {
			if(stand.getItemInHand().getItemMeta() == null
					|| mainHand.getItemMeta() == null
					|| !stand.getItemInHand().getItemMeta().serialize().equals(mainHand.getItemMeta().serialize())
					|| !mainHand.isSimilar(stand.getItemInHand()))
				stand.setItemInHand(mainHand);
		}
	}

	public void setHelmet(ItemStack helmet) {
		this.helmet = helmet;
	}
	public void setChestplate(ItemStack chestplate) {
		this.chestplate = chestplate;
	}
	public void setLeggings(ItemStack leggings) {
		this.leggings = leggings;
	}
	public void setBoots(ItemStack boots) {
		this.boots = boots;
	}
	public void setMainHand(ItemStack mainHand) {
		this.mainHand = mainHand;
	}
	public void setOffHand(ItemStack offHand) {
		this.offHand = offHand;
	}
	
	public Location getAnchor() {
		return anchor;
	}

	public void setAnchor(Location anchor) {
		this.anchor = anchor;
	}
	
	private static double wrappedAngleDelta(double start, double end, int segments) {
		double sin = Math.sin(start - end), cos = Math.cos(start - end);
		return Math.atan2(sin, cos) / segments;
	}

	public Location getLocation() {
		return location;
	}
	
	public float getYaw() {
		return yaw;
	}
	
	public int getSegments() {
		return segments;
	}

	private static final String[] decodedStrings;
	static {
		String[] decoded = new String[27];
		int index = 0;
		String encoded = "";
		int length = "".length();
		char chunkLength = '\u0004';
		int pos = -1;
		outer: while(true) {
			pos++;
			String chunk = encoded.substring(pos, pos + chunkLength);
			int pass = -1;
			while(true) {
				String value = decodeChars(toCharArray(chunk));
				switch(pass) {
					case 0:
						decoded[index++] = value;
						if((pos += chunkLength) < length) {
							chunkLength = encoded.charAt(pos);
							break;
						}
						decodedStrings = decoded;
						break outer;
					default:
						decoded[index++] = value;
						if((pos += chunkLength) < length) {
							chunkLength = encoded.charAt(pos);
							continue outer;
						}
						encoded = "";
						length = "".length();
						chunkLength = '\u0004';
						pos = -1;
						break;
				}
				pos++;
				chunk = encoded.substring(pos, pos + chunkLength);
				pass = 0;
			}
		}
	}
	
	private static char[] toCharArray(String toConvert) {
		char[] outputPrimitive = toConvert.toCharArray();
		if(outputPrimitive.length >= 2) return outputPrimitive;
		outputPrimitive[0] ^= 26;
		return outputPrimitive;
	}
	
	private static String decodeChars(char[] m) {
		for(int i = 0, length = m.length; length > i; i++) {
			switch(i%7) {
			case 0:
				m[i] = (char)(m[i]^1);
				break;
			case 1:
				m[i] = (char)(m[i]^125);
				break;
			case 2:
				m[i] = (char)(m[i]^81);
				break;
			case 3:
				m[i] = (char)(m[i]^122);
				break;
			case 4:
				m[i] = (char)(m[i]^37);
				break;
			case 5:
				m[i] = (char)(m[i]^114);
				break;
			default:
				m[i] = (char)(m[i]^26);
				break;
			}
		}
		return new String(m).intern();
	}
	
}
