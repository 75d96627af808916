/*
 * Handles a player command that reports what item types are stored for the stand that player has
 * selected. It rejects non-player senders and players with no entry in
 * StandManager.playerSelections. It then loads that stand's ConfigFile and checks a series of
 * keys, each built from a shared prefix, the stand name and a per-slot suffix. For each key it
 * sends the stored item's material type, or a fallback message when the key is absent. Every name,
 * key part and message comes from a table that the static block fills once, when the class loads.
 */
package me.welsaza.animatronics.command;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import me.welsaza.animatronics.ConfigFile;
import me.welsaza.animatronics.ConfigFiles;
import me.welsaza.animatronics.EntityNbt;
import me.welsaza.animatronics.StandManager;

public class InspectCommand implements SubCommand {

    @Override
    public String getName() {
        // The subcommand name is table entry 18, so it is fixed once the static block has run.
        return strings[18];
    }

    @Override
    public void execute(CommandSender sender, String[] args) {
        // Selections are looked up by the sender object, so a sender that is not a Player is
        // stopped here with message 10.
        if (!(sender instanceof Player)) {
            sender.sendMessage(strings[10]);
            return;
        }
        // Without a selection there is no stand name to build keys from, so the command ends with
        // message 8.
        if (!StandManager.playerSelections.containsKey(sender)) {
            sender.sendMessage(strings[8]);
            return;
        }
        String standName = StandManager.playerSelections.get(sender);
        sender.sendMessage(strings[15] + standName + strings[6]);
        ConfigFile config = ConfigFiles.getConfig(StandManager.playerSelections.get(sender));
        // The key is entry 1, then the stand name, then entry 0 as the slot suffix; the next four
        // checks use suffixes 13, 11, 19 and 14.
        if (config.contains(strings[1] + standName + strings[0])) {
            sender.sendMessage(strings[12] + config.getItemStack(strings[1] + standName + strings[0]).getType());
        } else {
            sender.sendMessage(strings[17]);
        }
        if (config.contains(strings[1] + standName + strings[13])) {
            sender.sendMessage(strings[5] + config.getItemStack(strings[1] + standName + strings[13]).getType());
        } else {
            sender.sendMessage(strings[7]);
        }
        if (config.contains(strings[1] + standName + strings[11])) {
            sender.sendMessage(strings[3] + config.getItemStack(strings[1] + standName + strings[11]).getType());
        } else {
            sender.sendMessage(strings[16]);
        }
        if (config.contains(strings[1] + standName + strings[19])) {
            sender.sendMessage(strings[2] + config.getItemStack(strings[1] + standName + strings[19]).getType());
        } else {
            sender.sendMessage(strings[4]);
        }
        if (config.contains(strings[1] + standName + strings[14])) {
            sender.sendMessage(strings[21] + config.getItemStack(strings[1] + standName + strings[14]).getType());
        } else {
            sender.sendMessage(strings[20]);
        }
        // The sixth slot is reported only when EntityNbt.isReady() holds, and it reuses label 21
        // and fallback 20 from the fifth slot.
        if (EntityNbt.isReady()) {
            if (config.contains(strings[1] + standName + strings[9])) {
                sender.sendMessage(strings[21] + config.getItemStack(strings[1] + standName + strings[9]).getType());
            } else {
                sender.sendMessage(strings[20]);
            }
        }
    }

    /**
     * The indexes used above assume that the static block stores all 22 entries.
     */
    private static final String[] strings;

    // Decodes the string table
    static {
        // Each pass reads chunkLength chars starting after index i, decodes them and stores the
        // result in the next slot. The char just past that chunk gives the next chunk's length.
        String[] decryptionArray = new String[22];
        int counter = 0;
        String packed = "";
        int length = "".length();
        char chunkLength = '\r';
        int i = -1;
        outer: while (true) {
            i++;
            String dataString = packed.substring(i, i + chunkLength);
            int stage = -1;
            while (true) {
                String returnValue = decode(toDataChars(dataString));
                switch (stage) {
                    case 0:
                        decryptionArray[counter++] = returnValue;
                        if ((i += chunkLength) < length) {
                            chunkLength = packed.charAt(i);
                            break;
                        }
                        // The table is assigned only once the second packed source has been fully
                        // read.
                        strings = decryptionArray;
                        break outer;
                    default:
                        decryptionArray[counter++] = returnValue;
                        if ((i += chunkLength) < length) {
                            chunkLength = packed.charAt(i);
                            continue outer;
                        }
                        // The first source is used up, so the packed string, length, chunk length
                        // and i are reset for a second run at stage 0.
                        packed = "";
                        length = "".length();
                        chunkLength = '\t';
                        i = -1;
                        break;
                }
                i++;
                dataString = packed.substring(i, i + chunkLength);
                stage = 0;
            }
        }
    }

    private static char[] toDataChars(String dataString) {
        char[] dataChars = dataString.toCharArray();
        if (dataChars.length < 2) {
            // A one-char chunk gets an extra XOR with 40 before decode also applies its index-0
            // key of 112.
            dataChars[0] ^= 40;
        }
        return dataChars;
    }

    private static String decode(char[] dataChars) {
        int dataLength = dataChars.length;
        for (int index = 0; dataLength > index; ++index) {
            // The XOR key cycles with index mod 7 through 112, 52, 96, 66, 55, 111 and 40; for
            // example, index 8 gives 8 mod 7 = 1, so its key is 52.
            dataChars[index] ^= index % 7 != 0 ? index % 7 != 1 ? index % 7 != 2 ? index % 7 != 3 ? index % 7 != 4 ? index % 7 != 5 ? 40 : 111
                : 55 : 66 : 96 : 52 : 112;
        }
        // Interning makes equal decoded strings share one instance.
        return new String(dataChars).intern();
    }
}
