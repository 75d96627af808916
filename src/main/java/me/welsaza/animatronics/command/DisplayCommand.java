/*
 * Handles a subcommand that plays a named animation to one online player. It runs a chain of guard
 * checks, then creates an armor stand for the named entry and hides it from every other online
 * player. It then starts stepping through frames from frame 1. Messages and config key fragments
 * are read from STRINGS, which the static initializer fills once at class load.
 */
package me.welsaza.animatronics.command;

import me.welsaza.animatronics.Animatronics;
import me.welsaza.animatronics.ConfigFile;
import me.welsaza.animatronics.ConfigFiles;
import me.welsaza.animatronics.StandManager;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;

public class DisplayCommand implements SubCommand {
    /**
     * Filled once by the static block in decode order, so each index used below refers to a fixed
     * position in that order.
     */
    private static final String[] STRINGS;

    /**
     * Reverses a per-character XOR in place. The key cycles through seven values chosen by i % 7,
     * and the result is interned.
     */
    private static String decodeString(char[] arr) {
        int len = arr.length;
        int i = 0;
        while (len > i) {
            char current = arr[i];
            byte key;
            switch (i % 7) {
                case 0:
                    key = 44;
                    break;
                case 1:
                    key = 104;
                    break;
                case 2:
                    key = 120;
                    break;
                case 3:
                    key = 39;
                    break;
                case 4:
                    key = 102;
                    break;
                case 5:
                    key = 9;
                    break;
                default:
                    key = 15;
            }

            arr[i] = (char) (current ^ key);
            ++i;
        }

        return (new String(arr)).intern();
    }

    /**
     * For a one-char chunk, the single char is XORed with 15 before decodeString runs. A
     * zero-length chunk would throw here, because chars[0] is read whenever the length is below 2.
     */
    private static char[] toXorChars(String string) {
        char[] chars = string.toCharArray();
        if (chars.length < 2) {
            int first = 0;
            int val = chars[first];
            val ^= 15;
            chars[first] = (char) val;
        }

        return chars;
    }

    @Override
    public String getName() {
        return STRINGS[2];
    }

    @Override
    public void execute(CommandSender sender, String[] args) {
        // The checks run in order and stop at the first that fails, so the sender gets exactly one
        // message. args[1] is the animation name and args[2] the target player name, hence exactly
        // three arguments.
        if (!Animatronics.getInstance().initialized) {
            sender.sendMessage(STRINGS[10]);
        } else if (!Animatronics.getInstance().dependencyLoaded) {
            sender.sendMessage(STRINGS[0]);
        } else if (args.length != 3) {
            sender.sendMessage(STRINGS[3]);
        } else if (!ConfigFiles.exists(args[1])) {
            sender.sendMessage(STRINGS[7]);
        } else if (Animatronics.getInstance().loopingNames.contains(args[1])) {
            sender.sendMessage(STRINGS[6]);
        } else {
            CommandSender viewer;
            // The target must be online under that exact name; otherwise control falls through to
            // the final message.
            if ((viewer = Bukkit.getServer().getPlayerExact(args[2])) != null) {
                ConfigFile config = ConfigFiles.getConfig(args[1]);
                // The string list under this key needs more than one entry. For example, two
                // entries pass, while one or zero entries send STRINGS[11].
                if (config.getStringList(STRINGS[8] + args[1] + STRINGS[12]).size() > 1) {
                    ArmorStand stand = StandManager.createStand(args[1], true);
                    // If stand creation fails, both the console and the sender are told, and
                    // nothing is registered.
                    if (stand == null) {
                        Animatronics.getConsoleSender().sendMessage(STRINGS[9]);
                        sender.sendMessage(STRINGS[1]);
                        return;
                    }

                    // Visibility stays off while the stand is added to entities and hidden from
                    // each online player other than the viewer, then is switched back on.
                    stand.setVisible(false);
                    Animatronics.getInstance().entities.add(stand);
                    for (Player player : Bukkit.getOnlinePlayers()) {
                        if (player != viewer) {
                            Animatronics.getInstance().getListManager().hideEntity(player, stand);
                        }
                    }

                    stand.setVisible(true);
                    // The presence of this optional key picks countdownStep over forwardStep. Both
                    // start at frame 1 with the flag set to true.
                    if (config.contains(STRINGS[8] + args[1] + STRINGS[4])) {
                        StandManager.countdownStep(stand, args[1], 1, true);
                    } else {
                        StandManager.forwardStep(stand, args[1], 1, true);
                    }
                } else {
                    sender.sendMessage(STRINGS[11]);
                }
                return;
            }

            sender.sendMessage(STRINGS[5]);
        }

    }

    // Decodes the packed string table used for messages and config keys
    static {
        // Holds 13 entries, enough for the highest index that execute reads, 12.
        String[] decoded = new String[13];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = 'K';
        // The first chunk's length is the initial chunkLength. Every later chunk is preceded by
        // one char holding its length, which is read once pos has moved past the previous chunk.
        int pos = -1;

        outer:
        while (true) {
            ++pos;

            String chunk = packed.substring(pos, pos + chunkLength);
            int state = -1;

            while (true) {
                String value = decodeString(toXorChars(chunk));
                // State -1 covers the first packed segment. When it runs out, a second segment
                // starts with chunkLength 60 and state 0. In state 0, running out publishes the
                // table and leaves both loops.
                switch (state) {
                    case 0:
                        decoded[count++] = value;
                        if ((pos += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(pos);
                            break;
                        }

                        STRINGS = decoded;
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((pos += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(pos);
                            continue outer;
                        }

                        packed = "";
                        packedLength = "".length();
                        chunkLength = 60;
                        pos = -1;
                }

                ++pos;
                chunk = packed.substring(pos, pos + chunkLength);
                state = 0;
            }
        }
    }
}
