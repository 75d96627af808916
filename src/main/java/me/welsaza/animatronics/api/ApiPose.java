package me.welsaza.animatronics.api;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;
import com.mojang.authlib.properties.PropertyMap;

import java.util.UUID;

import me.welsaza.animatronics.ArmorStandPose;
import me.welsaza.animatronics.ConfigFile;
import me.welsaza.animatronics.ConfigFiles;
import me.welsaza.animatronics.StandManager;

import org.bukkit.inventory.ItemStack;
import org.bukkit.util.EulerAngle;

public class ApiPose extends ArmorStandPose
{
    private ItemStack headItem = null;
    private ItemStack bodyItem = null;
    private ItemStack legsItem = null;
    private ItemStack bootsItem = null;
    private ItemStack handItem = null;
    private ItemStack offHandItem = null;
    
    public ApiPose(String name, int poseNum) {
        super(name, poseNum);
        this.name = name;
        this.index = poseNum;
        load();
    }
    
    @Override
    public void load() {
        final var invertFlag = ApiPose.invertFlag;
        super.load();
        final ConfigFile config = ConfigFiles.getConfig(this.name);
        boolean flag = config.contains(strings[16] + this.name + strings[22]);
        if (!invertFlag) {
            readHead: {
                if (flag) {
                    boolean flag1 = config.contains(strings[16] + this.name + strings[11]);
                    readSkull: {
                        if (!invertFlag) {
                            if (!flag1) {
                                break readSkull;
                            }
                            flag1 = config.get(strings[16] + this.name + strings[11]).equals(strings[15]);
                        }
                        if (flag1) {
                            final GameProfile profile = new GameProfile(UUID.randomUUID(), null);
                            final PropertyMap properties = profile.getProperties();
                            properties.put(strings[21], new Property(strings[21], (String)ConfigFiles.getConfig(this.name).get(strings[16] + this.name + strings[13])));
                            this.headItem = StandManager.createSkull(profile);
                            if (!invertFlag) {
                                break readHead;
                            }
                            ConfigFile.flagCounter++;
                        }
                    }
                    this.headItem = config.getItemStack(strings[16] + this.name + strings[22]);
                }
            }
            flag = config.contains(strings[16] + this.name + strings[2]);
        }
        if (!invertFlag) {
            if (flag) {
                this.bodyItem = config.getItemStack(strings[16] + this.name + strings[2]);
            }
            flag = config.contains(strings[16] + this.name + strings[1]);
        }
        if (!invertFlag) {
            if (flag) {
                this.legsItem = config.getItemStack(strings[16] + this.name + strings[1]);
            }
            flag = config.contains(strings[16] + this.name + strings[3]);
        }
        if (!invertFlag) {
            if (flag) {
                this.bootsItem = config.getItemStack(strings[16] + this.name + strings[3]);
            }
            flag = config.contains(strings[16] + this.name + strings[20]);
        }
        if (!invertFlag) {
            if (flag) {
                this.handItem = config.getItemStack(strings[16] + this.name + strings[20]);
            }
            flag = config.contains(strings[16] + this.name + strings[24]);
        }
        if (flag) {
            this.offHandItem = config.getItemStack(strings[16] + this.name + strings[24]);
        }
    }
    
    @Override
    public String getName() {
        return this.name;
    }
    
    public int getPoseNumber() {
        return this.index;
    }
    
    public EulerAngle getHeadAngle() {
        return this.headPose;
    }
    
    public EulerAngle getBodyAngle() {
        return this.bodyPose;
    }
    
    public EulerAngle getLeftArmAngle() {
        return this.leftArmPose;
    }
    
    public EulerAngle getRightArmAngle() {
        return this.rightArmPose;
    }
    
    public EulerAngle getLeftLegAngle() {
        return this.leftLegPose;
    }
    
    public EulerAngle getRightLegAngle() {
        return this.rightLegPose;
    }
    
    public ItemStack getHeadItem() {
        return this.headItem;
    }
    
    public ItemStack getBodyItem() {
        return this.bodyItem;
    }
    
    public ItemStack getLegsItem() {
        return this.legsItem;
    }
    
    public ItemStack getBootsItem() {
        return this.bootsItem;
    }
    
    public ItemStack getHandItem() {
        return this.handItem;
    }
    
    public ItemStack getOffHandItem() {
        return this.offHandItem;
    }
    
    @Override
    public String toString() {
        final var invertFlag = ApiPose.invertFlag;
        final String result = strings[19] + this.headItem + strings[9] + this.bodyItem + strings[8] + this.legsItem + strings[17] + this.bootsItem + strings[0] + this.handItem + strings[12] + this.offHandItem + strings[5] + this.name + '\'' + strings[18] + this.index + strings[14] + this.headPose + strings[6] + this.bodyPose + strings[4] + this.leftArmPose + strings[10] + this.rightArmPose + strings[7] + this.leftLegPose + strings[23] + this.rightLegPose + '}';
        if (ConfigFile.flagCounter != 0) {
            ApiPose.invertFlag = !invertFlag;
        }
        return result;
    }
    
    public static boolean invertFlag = false;
    private static final String[] strings;
    
    // decodes the class's string table from length-prefixed chunks
    static {
        final String[] decoded = new String[25];
        int index = 0;
        String encoded = "";
        int length = "".length();
        char chunkLength = '\b';
        int offset = -1;
        outer:
        while (true) {
            offset++;
            String chunk = encoded.substring(offset, offset + chunkLength);
            int pass = -1;
            while (true) {
                final String value = decode(prepare(chunk));
                switch (pass) {
                    case 0:
                        decoded[index++] = value;
                        if ((offset += chunkLength) < length) {
                            chunkLength = encoded.charAt(offset);
                            break;
                        }
                        break outer;
                    default:
                        decoded[index++] = value;
                        if ((offset += chunkLength) < length) {
                            chunkLength = encoded.charAt(offset);
                            continue outer;
                        }
                        encoded = "";
                        length = "".length();
                        chunkLength = '\u0005';
                        offset = -1;
                        break;
                }
                offset++;
                chunk = encoded.substring(offset, offset + chunkLength);
                pass = 0;
            }
        }
        strings = decoded;
    }
    
    private static char[] prepare(String s) {
        final char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x20;
        }
        return chars;
    }
    
    private static String decode(char[] chars) {
        final int length = chars.length;
        for (int i = 0; i < length; i++) {
            int key;
            switch (i % 7) {
                case 0:
                    key = 119;
                    break;
                case 1:
                    key = 61;
                    break;
                case 2:
                    key = 27;
                    break;
                case 3:
                    key = 79;
                    break;
                case 4:
                    key = 32;
                    break;
                case 5:
                    key = 5;
                    break;
                default:
                    key = 32;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
