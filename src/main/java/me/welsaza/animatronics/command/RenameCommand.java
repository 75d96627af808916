package me.welsaza.animatronics.command;

import me.welsaza.animatronics.ConfigFiles;
import me.welsaza.animatronics.StandManager;

import org.bukkit.command.CommandSender;

public class RenameCommand implements SubCommand
{

    private static final String[] messages;

    // Unpacks the obfuscated message table from its length-prefixed chunks.
    static
    {
        String[] decoded = new String[7];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char chunkLength = '&';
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
                        chunkLength = '\u0006';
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
        return messages[5];
    }

    @Override
    public void execute(CommandSender sender, String[] args)
    {
        if (args.length == 3)
        {
            boolean exists = ConfigFiles.exists(args[1]);
            if (exists)
            {
                boolean taken = ConfigFiles.exists(args[2]);
                if(!taken)
                {
                    RemoveCommand.unregisterAnimatronic(args[1]);
                    ConfigFiles.rename(args[1], args[2]);
                    sender.sendMessage(messages[2] + args[1] + messages[4] + args[2] + messages[6]);
                    boolean selected = (StandManager.playerSelections.containsKey(sender));
                    if(selected)
                    {
                        String str = StandManager.playerSelections.get(sender);
                        if(str.equals(args[1]))
                        {
                            StandManager.playerSelections.remove(sender);
                        }
                    }
                }
                else
                {
                    sender.sendMessage(messages[0]);
                }
            }
            else
            {
                sender.sendMessage(messages[1]);
            }
        }
        else
        {
            sender.sendMessage(messages[3]);
        }
    }

    private static char[] prepare(String chunk)
    {
        char[] chars = chunk.toCharArray();
        if (chars.length < 2)
        {
            chars[0] ^= 0x76;
        }
        return chars;
    }

    private static String decode(char[] chars)
    {
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 7)
            {
                case 0:
                    key = 16;
                    break;
                case 1:
                    key = 82;
                    break;
                case 2:
                    key = 5;
                    break;
                case 3:
                    key = 41;
                    break;
                case 4:
                    key = 93;
                    break;
                case 5:
                    key = 121;
                    break;
                default:
                    key = 118;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }

        return new String(chars).intern();
    }

}
