/*
 * Handles a subcommand that lets a player store a non-negative whole number on the animatronic
 * they have selected, writing it to that animatronic's config file and saving it. execute runs a
 * chain of checks: the sender is a player, has a selection, gave exactly two arguments, and the
 * second is a non-negative integer. Each failed check gets its own reply from the static messages
 * table. That table is built once, at class load, from chunked text passed through toXoredChars
 * and then decodeChars.
 */
package me.welsaza.animatronics.command;

import me.welsaza.animatronics.ConfigFile;
import me.welsaza.animatronics.StandManager;
import me.welsaza.animatronics.Animatronics;
import me.welsaza.animatronics.ConfigFiles;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class SetCommand implements SubCommand {
    /**
     * Filled once by the static initializer. The command name, the config key and every reply are
     * read from it by index, so the indexes depend on the order in which chunks are produced.
     */
    private static final String[] messages;

    @Override
    public String getName() {
        return messages[9];
    }

    @Override
    public void execute(CommandSender sender, String[] args) {
        if (sender instanceof Player) {
            // Selections are keyed by the sender object itself and map to an animatronic name.
            if (StandManager.playerSelections.containsKey(sender)) { //if player has a selection
                if (args.length == 2) { //make sure there are exactly two arguments
                    if (Animatronics.isInteger(args[1])) { //make sure it's a number!
                        int i = Integer.parseInt(args[1]);
                        // The parsed value i is only used for this sign check; the original text
                        // is what gets stored, so an argument "7" is written as the string "7".
                        if (i >= 0) {
                            String name = StandManager.playerSelections.get(sender); //get the selected animatronic name
                            ConfigFile config = ConfigFiles.getConfig(name);
                            config.set(messages[5], args[1]);
                            config.save();
                            sender.sendMessage(messages[0] + args[1] + messages[2]);
                        } else {
                            sender.sendMessage(messages[1]);
                        }
                    } else {
                        sender.sendMessage(messages[6] + args[1] + messages[7]);
                    }
                } else {
                    sender.sendMessage(messages[3]);
                }
            } else {
                sender.sendMessage(messages[8]);
            }
        } else {
            sender.sendMessage(messages[4]);
        }
    }

    // decodes the message table from its length-prefixed chunks
    static {
        String[] decoded = new String[10];
        int current = 0;
        String target = "";
        int targetLength = ""
                .length();
        // The char code of chunkLength is the length of the next chunk; after the first chunk,
        // each length is read from the character that directly follows the previous chunk.
        char chunkLength = ' ';
        int index = -1;
        outer:
        while (true) {
            index++;
            String chunk = target.substring(index, index + chunkLength);
            int stage = -1;
            while (true) {
                String decodedChunk = decodeChars(toXoredChars(chunk));
                // Stage -1 means the first source text is still being read. Stage 0 means the
                // second one, which the default branch loads once the first is used up.
                switch (stage) {
                    case 0:
                        decoded[current++] = decodedChunk;
                        // Stepping past the chunk lands on its trailing length character; the
                        // index++ before the next substring skips that character.
                        if ((index += chunkLength) < targetLength) {
                            chunkLength = target.charAt(index);
                            break;
                        }
                        // The array has a fixed size of 10, so the chunks from both passes
                        // together must not exceed ten.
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
                        chunkLength = '%';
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
     * XORs each character in place with a key picked by its position modulo 7, so the keys repeat
     * every seven characters, and interns the result.
     */
    private static String decodeChars(char[] cs) {
        for (int i = 0; i < cs.length; i++) {
            int key;
            switch (i % 7) {
                case 0:
                    key = 107;
                    break;
                case 1:
                    key = 41;
                    break;
                case 2:
                    key = 40;
                    break;
                case 3:
                    key = 26;
                    break;
                case 4:
                    key = 75;
                    break;
                case 5:
                    key = 71;
                    break;
                default:
                    key = 16;
                    break;
            }
            cs[i] = (char) (cs[i] ^ key);
        }
        return new String(cs).intern();
    }

    private static char[] toXoredChars(String string) {
        char[] cs = string.toCharArray();
        // Only a one-character chunk gets this extra XOR with 0x10 before decodeChars, so its
        // single character c ends up as c ^ 0x10 ^ 107 overall.
        if (cs.length < 2) {
            cs[0] = (char) (cs[0] ^ 0x10);
        }
        return cs;
    }
}
