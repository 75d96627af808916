/*
 * Enrolls a player sender in the plugin's shared selectByClick collection, tells them so, and
 * schedules a delayed task that removes them again with a timeout message if they are still
 * enrolled. Senders that are not players get a different message instead. Every text it sends, and
 * the subcommand's own name, comes from a static string table built once when the class loads, by
 * passing chunks through prepare and decode.
 */
package me.welsaza.animatronics.command;

import me.welsaza.animatronics.Animatronics;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitScheduler;

public class ClickSelectCommand implements SubCommand
{
    /**
     * Filled only by the static initializer; index 0 is the non-player reply, 1 the subcommand
     * name, 2 the start message and 3 the timeout message.
     */
    private static final String[] messages;

    // Unpacks the obfuscated message table from its length-prefixed chunks.
    static
    {
        String[] decoded = new String[4];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char chunkLength = '2';
        int pos = -1;
        outer:
        while (true)
        {
            pos++;
            String chunk = data.substring(pos, pos + chunkLength);
            int state = -1;
            while (true)
            {
                String value = decode(prepare(chunk));
                switch (state)
                {
                    case 0:
                        decoded[count++] = value;
                        if ((pos += chunkLength) < dataLength)
                        {
                            chunkLength = data.charAt(pos);
                            break;
                        }
                        messages = decoded;
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((pos += chunkLength) < dataLength)
                        {
                            chunkLength = data.charAt(pos);
                            continue outer;
                        }
                        data = "";
                        dataLength = "".length();
                        chunkLength = '|';
                        pos = -1;
                        break;
                }
                pos++;
                chunk = data.substring(pos, pos + chunkLength);
                state = 0;
            }
        }
    }

    @Override
    public String getName()
    {
        // Matching on the name depends on the order of entries in the table.
        return messages[1];
    }

    @Override
    public void execute(CommandSender sender, String[] args)
    {
        if (sender instanceof Player)
        {
            sender.sendMessage(messages[2]);
            // The delayed task checks this same collection, so if the player is removed from it
            // before the task runs, the timeout message is skipped.
            Animatronics.getInstance().selectByClick.add((Player) sender);
            BukkitScheduler scheduler = Bukkit.getScheduler();
            // The delay is 200 ticks, about 10 seconds at Bukkit's nominal 20 ticks per second,
            // and the task runs on the main server thread.
            scheduler.scheduleSyncDelayedTask(Animatronics.getInstance(), () ->
            {
                // This check stops a removal and a timeout message from being sent for a player
                // who has already left the collection.
                boolean waiting = Animatronics.getInstance().selectByClick.contains(sender);
                if(waiting)
                {
                    Animatronics.getInstance().selectByClick.remove(sender);
                    sender.sendMessage(messages[3]);
                }

            }, 200L);
        }
        else
        {
            sender.sendMessage(messages[0]);
        }
    }

    /**
     * A chunk of length one gets its first character XORed with an extra constant before decode;
     * longer chunks pass through unchanged.
     */
    private static char[] prepare(String chunk)
    {
        char[] chars = chunk.toCharArray();
        if (chars.length < 2)
        {
            chars[0] ^= 0x4b;
        }
        return chars;
    }

    /**
     * Each character is XORed with one of seven keys, chosen by its index mod 7, so index 8 uses
     * the case 1 key.
     */
    private static String decode(char[] chars)
    {
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 7)
            {
                case 0:
                    key = 119;
                    break;
                case 1:
                    key = 105;
                    break;
                case 2:
                    key = 92;
                    break;
                case 3:
                    key = 101;
                    break;
                case 4:
                    key = 113;
                    break;
                case 5:
                    key = 48;
                    break;
                default:
                    key = 75;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }

        // Interning means equal decoded strings share one instance.
        return new String(chars).intern();
    }

}
