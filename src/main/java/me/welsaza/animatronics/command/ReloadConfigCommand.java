/*
 * Subcommand that reloads the plugin through Animatronics.reload and then sends the sender a
 * confirmation. The command name and that message are the two entries of messages. The static
 * block decodes them from one encoded literal before either method can run.
 */
package me.welsaza.animatronics.command;

import me.welsaza.animatronics.Animatronics;

import org.bukkit.command.CommandSender;

public class ReloadConfigCommand implements SubCommand {

    private static final String[] messages;

    // each encoded chunk is followed by the length of the next one
    static {
        String encoded = "";
        int length = "".length();
        int i = -1;
        int index = 0;
        int step = 6;
        // Sized for exactly two chunks: messages[0] is the command name and messages[1] is the
        // reply sent after a reload.
        String[] array = new String[2];

        while (true) {
            i++;
            // Worked trace: with step 6 the first chunk covers indexes 0 to 5, i then lands on 6,
            // the char there sets the next step, and after the i++ the next chunk starts at 7.
            String substring = encoded.substring(i, i + step);
            char[] xoredString = toXorChars(substring);
            String intern = decodeString(xoredString);
            array[index++] = intern;

            i += step;
            if (i >= length) {
                break;
            }
            // The length is the char's numeric value, not a digit character.
            step = encoded.charAt(i);
        }

        messages = array;
    }

    @Override
    public String getName() {
        return messages[0];
    }

    @Override
    public void execute(CommandSender sender, String[] args) {
        // Reload runs before the message, so the reply is sent only if reload returns without
        // throwing.
        Animatronics.reload();
        sender.sendMessage(messages[1]);
    }

    // strings shorter than two characters get an extra XOR on their first char
    private static char[] toXorChars(String str) {
        char[] chars = str.toCharArray();
        int key = 0x37;
        int i = 0;

        if (chars.length < 2)
            chars[i] = (char) (chars[i] ^ key);

        return chars;
    }

    // XOR-decodes the characters with a rotating seven-value key
    private static String decodeString(char[] chars) {

        int i = -1;
        int length = chars.length;

        i++;
        int key = 0;

        while (true) {
            if (i < length) {
                switch (i % 7) {
                    case 0:
                        key = 87;
                        break;
                    case 1:
                        key = 74;
                        break;
                    case 2:
                        key = 124;
                        break;
                    case 3:
                        key = 99;
                        break;
                    case 4:
                        key = 48;
                        break;
                    case 5:
                        key = 99;
                        break;
                    default:
                        key = 55;
                }
                chars[i] = (char) (chars[i] ^ key);
                i++;
            } else {
                return new String(chars).intern();
            }
        }
    }
}
