/*
 * Implements the subcommand that starts an animatronic playing, either by a name given in the
 * arguments or from the sender's current selection. Before playing a named one, execute rejects it
 * if setup has not finished, the name is unknown, it is already looping, it already has an entry
 * in remainingPlays, or it has fewer than two poses. It then finds the armor stand, records how
 * many plays remain (null when no count is given), and takes the first step. Which lookup and step
 * method is used depends on whether the config holds the specialKey entry. specialKey and
 * poseListKey expose the same config keys built from the static messages table.
 */
package me.welsaza.animatronics.command;

import me.welsaza.animatronics.ConfigFile;
import me.welsaza.animatronics.StandManager;
import me.welsaza.animatronics.Animatronics;
import me.welsaza.animatronics.ConfigFiles;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;

public class SpawnCommand implements SubCommand {
    private static final String[] messages;

    @Override
    public String getName() {
        return messages[7];
    }

    @Override
    public void execute(CommandSender sender, String[] args) {
        // Nothing else runs until the plugin reports itself initialized; the reply is sent and the
        // method returns early.
        if (!Animatronics.getInstance().initialized) {//if not initialized
            sender.sendMessage(messages[0]);
            return;
        }
        if (args.length >= 2) {  //check if a name is provided
            if (ConfigFiles.exists(args[1])) {  //determine if the name is a registered animatronic
                // An animatronic already looping or already holding a remainingPlays entry is
                // treated as busy, so it is never started twice.
                if (!Animatronics.getInstance().loopingNames.contains(args[1])) {
                    if (!Animatronics.getInstance().remainingPlays.containsKey(args[1])) {
                        ConfigFile config = ConfigFiles.getConfig(args[1]);
                        // The key built here matches poseListKey(args[1]). Lists with zero or one
                        // entry are refused, so at least two entries are needed.
                        if (!(config.getStringList(messages[4] + args[1] + messages[1]).size() <= 1)) { //if they have more than one entry
                            // Only a third argument is checked. "spawn bob x" is refused, while
                            // "spawn bob" and "spawn bob 3 extra" pass this test.
                            if (!(args.length == 3 && !Animatronics.isInteger(args[2]))) { //a given location must be a whole number
                                ArmorStand stand;
                                // The same specialKey(args[1]) test chooses the stand lookup here
                                // and the step method further down, so the two stay paired.
                                if (config.contains(messages[4] + args[1] + messages[5])){
                                    stand = StandManager.findStandByUuid(args[1]);
                                } else {
                                    stand = StandManager.getStand(args[1]);
                                }
                                if (stand != null) {
                                    // With exactly three arguments the count is stored, so "spawn
                                    // bob 3" puts bob → 3. Any other length, including four or
                                    // more arguments, stores null.
                                    if (args.length == 3) {
                                        Animatronics.getInstance().remainingPlays.put(args[1], Integer.valueOf(args[2]));
                                    } else {
                                        Animatronics.getInstance().remainingPlays.put(args[1], null);
                                    }
                                    if (config.contains(messages[4] + args[1] + messages[5])) {
                                        // Both step methods start at step 1 with the stand found
                                        // above, after remainingPlays has been filled in.
                                        StandManager.countdownStep(stand, args[1], 1);
                                    } else {
                                        StandManager.forwardStep(stand, args[1], 1);
                                    }
                                } else {
                                    // When no stand is found, the console gets one message and the
                                    // sender another, and nothing is added to remainingPlays.
                                    Animatronics.getConsoleSender().sendMessage(messages[6]);
                                    sender.sendMessage(messages[3]);
                                }
                            } else {
                                sender.sendMessage(messages[9]);
                            }
                        } else {
                            sender.sendMessage(messages[8]);
                        }
                    } else {
                        sender.sendMessage(messages[11]);
                    }
                } else {
                    sender.sendMessage(messages[2]);
                }
            } else {
                sender.sendMessage(messages[10]);
            }
        } else {
            if (sender instanceof Player && StandManager.playerSelections.containsKey(sender)) {  //if sender is a player with a selection
                // With no name given, a player's selection is played through playAnimatronic with
                // false. That path skips the initialized-name checks made for named spawns.
                Animatronics.playAnimatronic(StandManager.playerSelections.get(sender), false); //play that animatronic
            } else {
                sender.sendMessage(messages[9]);
            }
        }
    }

    /**
     * Builds the same key used in execute to choose the stand lookup and step method, so callers
     * must pass the animatronic's name exactly as used in its config.
     */
    public static String specialKey(String name) {
        return messages[4] + name + messages[5];
    }

    /**
     * Builds the key of the pose list that execute requires to hold more than one entry.
     */
    public static String poseListKey(String name) {
        return messages[4] + name + messages[1];
    }

    // decodes the message table from its length-prefixed chunks
    static {
        // Holds 12 entries, filled in chunk order across both passes; the getName, reply and key
        // indexes above rely on that order.
        String[] decoded = new String[12];
        int current = 0;
        String target = "";
        int targetLength = ""
                .length();
        char chunkLength = ' ';
        int index = -1;
        outer:
        while (true) {
            index++;
            String chunk = target.substring(index, index + chunkLength);
            int stage = -1;
            while (true) {
                String decodedChunk = decodeChars(toXoredChars(chunk));
                switch (stage) {
                    case 0:
                        decoded[current++] = decodedChunk;
                        if ((index += chunkLength) < targetLength) {
                            chunkLength = target.charAt(index);
                            break;
                        }
                        messages = decoded;
                        break outer;
                    default:
                        decoded[current++] = decodedChunk;
                        if ((index += chunkLength) < targetLength) {
                            chunkLength = target.charAt(index);
                            continue outer;
                        }
                        target = "";
                        targetLength = ""
                                .length();
                        // The second pass starts from index -1 with this first chunk length,
                        // mirroring the setup of the first pass.
                        chunkLength = '(';
                        index = -1;
                        break;
                }
                index++;
                chunk = target.substring(index, index + chunkLength);
                stage = 0;
            }
        }
    }

    /**
     * Works the same way as the other command's decoder but with its own seven keys. Each
     * character is XORed in place by position modulo 7, and the result is interned.
     */
    private static String decodeChars(char[] cs) {
        for (int i = 0; i < cs.length; i++) {
            int key;
            switch (i % 7) {
                case 0:
                    key = 24;
                    break;
                case 1:
                    key = 49;
                    break;
                case 2:
                    key = 119;
                    break;
                case 3:
                    key = 127;
                    break;
                case 4:
                    key = 85;
                    break;
                case 5:
                    key = 106;
                    break;
                default:
                    key = 112;
                    break;
            }
            cs[i] = (char) (cs[i] ^ key);
        }
        return new String(cs).intern();
    }

    private static char[] toXoredChars(String string) {
        char[] cs = string.toCharArray();
        // A one-character chunk is XORed with 0x70 first, so its character c ends up as c ^ 0x70 ^
        // 24. Longer chunks pass through unchanged.
        if (cs.length < 2) {
            cs[0] = (char) (cs[0] ^ 0x70);
        }
        return cs;
    }
}
