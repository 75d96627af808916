/*
 * Builds and sends the plugin's help text as a fixed sequence of chat lines. A static initializer
 * decodes every line into a shared message table once, when the class loads, and each later call
 * only indexes into that table. Player senders can also receive a clickable, underlined link whose
 * hover text and target come from the same table. A flag read from RemoveCommand.guard and the
 * plugin's dependencyLoaded flag choose which trailing lines are sent.
 */
package me.welsaza.animatronics.command;

import me.welsaza.animatronics.Animatronics;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class HelpCommand implements SubCommand {

    /**
     * Holds all 33 decoded strings, filled once by the static initializer and read by index in
     * getName and execute.
     */
    private static final String[] messages;

    // Decodes the message table from two packed strings of length-prefixed chunks.
    static {
        String[] decoded = new String[33];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        // Each chunk is preceded by one character whose code gives the chunk's length, so the
        // initial value sizes the first chunk.
        char chunkLength = 'J';
        int offset = -1;

        outer:
        for(;;) {
            offset++;
            String chunk = packed.substring(offset, offset + chunkLength);
            int stage = -1;

            for(;;) {
                String value = decrypt(prepare(chunk));
                switch (stage) {
                    case 0:
                        decoded[count++] = value;
                        if ((offset += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(offset);
                            break;
                        }
                        break outer;
                    default:
                        // Stores a chunk from the first packed string, then reads the next length
                        // prefix or switches to the second packed string with a new starting
                        // length.
                        decoded[count++] = value;
                        if ((offset += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(offset);
                            continue outer;
                        }
                        packed = "";
                        packedLength = "".length();
                        chunkLength = '\u001e';
                        offset = -1;
                        break;
                }
                offset++;
                chunk = packed.substring(offset, offset + chunkLength);
                // Stage 0 marks that chunks now come from the second packed string, which ends the
                // whole loop when exhausted.
                stage = 0;
            }
        }

        messages = decoded;
    }

    @Override
    public String getName() {
        // The subcommand name is one of the decoded table entries rather than a literal.
        return messages[5];
    }

    @Override
    public void execute(CommandSender sender, String[] args) {
        sender.sendMessage(messages[28]);
        int guard = RemoveCommand.guard;
        sender.sendMessage(messages[11]);
        sender.sendMessage(messages[1]);
        sender.sendMessage(messages[25]);
        sender.sendMessage(messages[32]);
        sender.sendMessage(messages[22]);
        sender.sendMessage(messages[26]);
        sender.sendMessage(messages[2]);
        sender.sendMessage(messages[17]);
        sender.sendMessage(messages[20]);
        sender.sendMessage(messages[4]);
        sender.sendMessage(messages[10]);
        sender.sendMessage(messages[9]);
        sender.sendMessage(messages[12]);
        sender.sendMessage(messages[29]);
        sender.sendMessage(messages[15]);
        sender.sendMessage(messages[16]);
        sender.sendMessage(messages[14]);
        sender.sendMessage(messages[8]);
        sender.sendMessage(messages[19]);
        sender.sendMessage(messages[13]);
        sender.sendMessage(messages[18]);
        sender.sendMessage(messages[6]);
        sender.sendMessage(messages[7]);
        // Reused below: once guard is zero, it is overwritten with whether the sender is a Player.
        boolean loaded = Animatronics.getInstance().dependencyLoaded;
        if (guard == 0) {
            if (!loaded) {
                sender.sendMessage(messages[21]);
            }
            sender.sendMessage(messages[30]);
            sender.sendMessage(messages[27]);
            sender.sendMessage(messages[28]);
            sender.sendMessage(messages[31]);
            if (guard != 0) {
                sender.sendMessage(messages[23]);
                return;
            } else {
                // From here, loaded means the sender can receive the clickable link, so the cast
                // below matches this check.
                loaded = sender instanceof Player;
            }
        }
        // With guard zero, a console sender skips this block and gets messages[23], while a player
        // gets the link and returns without it.
        if (loaded) {
            // Players get a clickable link with a hover text.
            TextComponent message = new TextComponent(messages[3]);
            message.setUnderlined(true);
            message.setColor(ChatColor.GRAY);
            message.setHoverEvent(
                    new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(messages[24]).create()));
            message.setClickEvent(new ClickEvent(ClickEvent.Action.OPEN_URL, messages[0]));
            ((Player) sender).spigot().sendMessage(message);
            if (guard == 0) {
                return;
            }
        }
        sender.sendMessage(messages[23]);
    }

    private static char[] prepare(String s) {
        char[] data = s.toCharArray();
        // Single-character chunks get an extra XOR with 0x26 before the key is applied.
        if (data.length < 2) {
            data[0] ^= 0x26;
        }
        return data;
    }

    private static String decrypt(final char[] data) {
        final int n = data.length;
        for (int i = 0; i < n; ++i) {
            // Repeats the seven-character key across the data, so index 8 uses key position 8 % 7
            // = 1.
            data[i] = (char)(data[i] ^ "xW;okr&".charAt(i % "xW;okr&".length()));
        }
        // Interning lets equal decoded strings share one instance.
        return new String(data).intern();
    }

}
