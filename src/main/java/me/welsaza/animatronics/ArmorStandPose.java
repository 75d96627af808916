package me.welsaza.animatronics;

import org.bukkit.entity.ArmorStand;
import org.bukkit.util.EulerAngle;

public class ArmorStandPose {

    protected String name;
    protected int index;
    protected EulerAngle headPose;
    protected EulerAngle bodyPose;
    protected EulerAngle leftArmPose;
    protected EulerAngle rightArmPose;
    protected EulerAngle leftLegPose;
    protected EulerAngle rightLegPose;

    public ArmorStandPose(String name, int index) {
        this.name = name;
        this.index = index;
        load();
    }

    public void load() {
        ConfigFile configFile = ConfigFiles.getConfig(name);
        headPose = new EulerAngle(configFile.getDouble(
                keyParts[18] + name + "" + index + keyParts[7]),
                configFile.getDouble(keyParts[18] + name + "" + index + keyParts[8]),
                configFile.getDouble(keyParts[18] + name + "" + index + keyParts[12]));
        boolean abort = Animatronics.abortFlag;
        bodyPose = new EulerAngle(configFile.getDouble(
                keyParts[18] + name + "" + index + keyParts[16]),
                configFile.getDouble(keyParts[18] + name + "" + index + keyParts[0]),
                configFile.getDouble(keyParts[18] + name + "" + index + keyParts[10]));
        leftArmPose = new EulerAngle(configFile.getDouble(
                keyParts[18] + name + "" + index + keyParts[9]),
                configFile.getDouble(keyParts[18] + name + "" + index + keyParts[14]),
                configFile.getDouble(keyParts[18] + name + "" + index + keyParts[2]));
        rightArmPose = new EulerAngle(configFile.getDouble(
                keyParts[18] + name + "" + index + keyParts[11]),
                configFile.getDouble(keyParts[18] + name + "" + index + keyParts[13]),
                configFile.getDouble(keyParts[18] + name + "" + index + keyParts[6]));
        leftLegPose = new EulerAngle(configFile.getDouble(
                keyParts[18] + name + "" + index + keyParts[19]),
                configFile.getDouble(keyParts[18] + name + "" + index + keyParts[15]),
                configFile.getDouble(keyParts[18] + name + "" + index + keyParts[5]));
        rightLegPose = new EulerAngle(configFile.getDouble(
                keyParts[18] + name + "" + index + keyParts[17]),
                configFile.getDouble(keyParts[18] + name + "" + index + keyParts[4]),
                configFile.getDouble(keyParts[18] + name + "" + index + keyParts[3]));
        PoseManager.poseCache.put(name + keyParts[1] + index, this);
        // flips the shared flag when the config's switch is set
        if (ConfigFile.flagToggle != 0) {
            Animatronics.abortFlag = !abort;
        }
    }


    public void applyPose(ArmorStand armorStand) {
        armorStand.setHeadPose(headPose);
        armorStand.setBodyPose(bodyPose);
        armorStand.setLeftArmPose(leftArmPose);
        armorStand.setRightArmPose(rightArmPose);
        armorStand.setLeftLegPose(leftLegPose);
        armorStand.setRightLegPose(rightLegPose);
    }

    public String getName() {
        return name;
    }

    private static final String[] keyParts;

    // Decodes the key table in chunks; each chunk after the first is prefixed by its length
    static {
        String[] keyList = new String[20];
        int keyIndex = 0;
        String encoded = "";
        int len = "".length();
        char chunkLength = '\u0003';
        int pos = -1;
        outer:
        while (true) {
            pos++;
            String chunk = encoded.substring(pos, pos + chunkLength);
            int stage = -1;
            while (true) {
                char[] chars = chunk.toCharArray();

                if (chars.length < 2) {
                    chars[0] = (char) (0x69 ^ chars[0]);
                }
                String decoded = decodeString(chars);
                switch (stage) {
                    case 0:
                        keyList[keyIndex++] = decoded;
                        if ((pos += chunkLength) < len) {
                            chunkLength = encoded.charAt(pos);
                            break;
                        }
                        keyParts = keyList;
                        break outer;

                    default:
                        keyList[keyIndex++] = decoded;
                        if ((pos += chunkLength) < len) {
                            chunkLength = encoded.charAt(pos);
                            continue outer;
                        }
                        encoded = "";
                        len = "".length();
                        chunkLength = '\f';
                        pos = -1;
                        break;
                }
                pos++;
                chunk = encoded.substring(pos, pos + chunkLength);
                stage = 0;
            }
        }
    }

    private static String decodeString(char[] chars) {
        int i = 0, len = chars.length;
        while (i < len) {
            switch (i % 7) {
                case 0:
                    chars[i] = (char) (chars[i] ^ 83);
                    break;

                case 1:
                    chars[i] = (char) (chars[i] ^ 104);
                    break;

                case 2:
                    chars[i] = (char) (chars[i] ^ 124);
                    break;

                case 3:
                    chars[i] = (char) (chars[i] ^ 118);
                    break;

                case 4:
                    chars[i] = (char) (chars[i] ^ 4);
                    break;

                case 5:
                    chars[i] = (char) (chars[i] ^ 5);
                    break;

                default:
                    chars[i] = (char) (chars[i] ^ 105);
                    break;
            }
            i++;
        }
        return new String(chars).intern();
    }

}
