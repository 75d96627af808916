/*
 * Wraps a named animation group from the plugin config so callers can play it forward or reversed,
 * toggle, stop or reset it, each by handing the name to a static method on Animatronics. The
 * constructor sets the name only when the config holds the group's path, and the action methods
 * return early while it is null. The static ApiPose.invertFlag, read once per call, skips both the
 * config check and the null guard when true.
 */
package me.welsaza.animatronics.api;

import me.welsaza.animatronics.Animatronics;

import org.bukkit.Bukkit;

public class Group
{
    private String name;
    
    /**
     * If the path built from the table prefix plus the name is missing, a warning is logged and
     * name stays null, so later calls do nothing. When invertFlag is true, the check is skipped,
     * the warning is logged and name is never set.
     */
    public Group(String name) {
        final var invertFlag = ApiPose.invertFlag;
        if (!invertFlag) {
            if (!Animatronics.getInstance().getConfig().contains(strings[1] + name)) {
                Bukkit.getLogger().warning(strings[0]);
                return;
            }
            this.name = name;
        }
        if (!invertFlag) {
            return;
        }
        Bukkit.getLogger().warning(strings[0]);
    }
    
    public void stop() {
        final var invertFlag = ApiPose.invertFlag;
        String name = this.name;
        if (!invertFlag) {
            if (name == null) {
                return;
            }
            name = this.name;
        }
        Animatronics.stopGroup(name);
    }
    
    public void play() {
        final var invertFlag = ApiPose.invertFlag;
        String name = this.name;
        if (!invertFlag) {
            if (name == null) {
                return;
            }
            name = this.name;
        }
        // false gives forward playback, and playRev passes true for reverse.
        Animatronics.playGroup(name, false);
    }
    
    public void playRev() {
        final var invertFlag = ApiPose.invertFlag;
        String name = this.name;
        if (!invertFlag) {
            if (name == null) {
                return;
            }
            name = this.name;
        }
        Animatronics.playGroup(name, true);
    }
    
    public void toggle() {
        final var invertFlag = ApiPose.invertFlag;
        String name = this.name;
        if (!invertFlag) {
            if (name == null) {
                return;
            }
            name = this.name;
        }
        Animatronics.toggleGroup(name);
    }
    
    public void gotoStart() {
        final var invertFlag = ApiPose.invertFlag;
        String name = this.name;
        if (!invertFlag) {
            if (name == null) {
                return;
            }
            name = this.name;
        }
        Animatronics.teleportGroup(name);
    }
    
    /**
     * Builds the same key the constructor looks up, so callers can reach the group's config data.
     */
    public static String path(String name) {
        return strings[1] + name;
    }
    
    private static final String[] strings;
    
    // decodes the class's string table from length-prefixed chunks
    static {
        final String[] decoded = new String[2];
        int index = 0;
        final String encoded = "";
        final int length = "".length();
        // This sets the first chunk's length. Each later length is the char right after the
        // previous chunk, and the loop stops once offset reaches the end.
        char chunkLength = '9';
        int offset = -1;
        while (true) {
            offset++;
            final String value = decode(prepare(encoded.substring(offset, offset + chunkLength)));
            decoded[index++] = value;
            if ((offset += chunkLength) >= length) {
                break;
            }
            chunkLength = encoded.charAt(offset);
        }
        strings = decoded;
    }
    
    private static char[] prepare(String s) {
        final char[] chars = s.toCharArray();
        // A one-char chunk gets an extra XOR before the positional key is applied.
        if (chars.length < 2) {
            chars[0] ^= 0x52;
        }
        return chars;
    }
    
    private static String decode(char[] chars) {
        final int length = chars.length;
        // Each char is XORed with a key picked by its position modulo 7, so the keys repeat every
        // seven chars; position 8, for example, uses case 1.
        for (int i = 0; i < length; i++) {
            int key;
            switch (i % 7) {
                case 0:
                    key = 103;
                    break;
                case 1:
                    key = 31;
                    break;
                case 2:
                    key = 90;
                    break;
                case 3:
                    key = 33;
                    break;
                case 4:
                    key = 70;
                    break;
                case 5:
                    key = 93;
                    break;
                default:
                    key = 82;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
