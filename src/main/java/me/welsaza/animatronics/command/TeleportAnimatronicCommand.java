/*
 * Moves a named animatronic's armor stand back to its stored location and reapplies pose 1. With
 * exactly two arguments, the second one is the name; it must have a config and must be in neither
 * remainingPlays nor loopingNames. With any other argument count, a player's current selection is
 * used. Replies come from a table decoded once at class load.
 */
package me.welsaza.animatronics.command;

import me.welsaza.animatronics.Animatronics;
import me.welsaza.animatronics.ConfigFiles;
import me.welsaza.animatronics.PoseManager;
import me.welsaza.animatronics.StandManager;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;

public class TeleportAnimatronicCommand implements SubCommand {

    /**
     * Filled by the static block in chunk order. getName and every reply in execute read fixed
     * indexes, so reordering the table changes which text each branch sends.
     */
    private static final String[] messages;

    // Decodes the length-prefixed message table.
    static {
        String[] decoded = new String[7];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '(';
        int pos = -1;
        outer: while (true) {
            pos++;
            String chunk = packed.substring(pos, pos + chunkLength);
            int stage = -1;
            while (true) {
                // In the default stage, a finished source switches the loop to a second packed
                // string with its own first length. Stage 0 then reads that source and, when it
                // ends, publishes the array.
                String value = xorDecode(prepareChars(chunk));
                switch (stage) {
                    case 0:
                        decoded[count++] = value;
                        if ((pos += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(pos);
                            break;
                        }
                        messages = decoded;
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((pos += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(pos);
                            continue outer;
                        }
                        packed = "";
                        packedLength = "".length();
                        chunkLength = '_';
                        pos = -1;
                        break;
                }
                pos++;
                chunk = packed.substring(pos, pos + chunkLength);
                stage = 0;
            }
        }
    }

    @Override
    public String getName() {
        return messages[6];
    }

    @Override
    public void execute(CommandSender sender, String[] args) {
        if (args.length == 2) {
            if (ConfigFiles.exists(args[1])) {
                // Names present in remainingPlays or in loopingNames are refused, each with its
                // own message, before the stand is looked up.
                if (!Animatronics.getInstance().remainingPlays.containsKey(args[1])) {
                    if (!Animatronics.getInstance().loopingNames.contains(args[1])) {
                        ArmorStand armorStand = StandManager.getStand(args[1]);
                        // A missing stand is reported to both the console and the sender, and
                        // nothing is moved.
                        if (armorStand == null) {
                            Animatronics.getConsoleSender().sendMessage(messages[2]);
                            sender.sendMessage(messages[5]);
                            return;
                        }
                        armorStand.teleport(PoseManager.getLocation(args[1]));
                        // The pose is applied after the teleport, with number 1, the same call as
                        // on the selection path below.
                        PoseManager.applyPose(armorStand, args[1], 1);

                    } else {
                        sender.sendMessage(messages[1]);
                    }
                } else {
                    sender.sendMessage(messages[4]);
                }
            } else {
                sender.sendMessage(messages[0]);
            }
        } else {
            // Any argument count other than two lands here, so one or three arguments both fall
            // back to the selection. The config and playing checks above are skipped on this path.
            if (sender instanceof Player) {
                if (StandManager.playerSelections.containsKey(sender)) {
                    String animatronicName = StandManager.playerSelections.get(sender);
                    ArmorStand armorStand = StandManager.getStand(animatronicName);
                    if (armorStand == null) {
                        Animatronics.getConsoleSender().sendMessage(messages[2]);
                        sender.sendMessage(messages[5]);
                        return;
                    }
                    armorStand.teleport(PoseManager.getLocation(animatronicName));
                    PoseManager.applyPose(armorStand, animatronicName, 1);
                    return;
                }
            }
            // Reached by a console sender, or by a player with no selection.
            sender.sendMessage(messages[3]);
        }
    }

    private static char[] prepareChars(String input) {
        char[] chars = input.toCharArray();
        // One-character inputs get an extra XOR with 77 before the seven-value key is applied.
        if (chars.length < 2) chars[0] ^= 77;
        return chars;
    }

    private static String xorDecode(char[] chars) {
        for(int i = 0, len = chars.length; i < len; i++) {
            chars[i] ^= switch(i % 7) {
                case 0 -> (char)80; case 1 -> (char)90; case 2 -> (char)90; case 3 -> (char)82;
                case 4 -> (char)81; case 5 -> (char)64; default -> (char)77;
            };
        }
        return new String(chars).intern();
    }
}
