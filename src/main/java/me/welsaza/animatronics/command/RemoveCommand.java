package me.welsaza.animatronics.command;

import java.util.ArrayList;
import java.util.List;

import me.welsaza.animatronics.Animatronics;
import me.welsaza.animatronics.ConfigFile;
import me.welsaza.animatronics.ConfigFiles;
import me.welsaza.animatronics.PoseManager;
import me.welsaza.animatronics.StandManager;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class RemoveCommand implements SubCommand
{

    public static int guard = 0;

    private static final String[] strings;

    // Unpacks the obfuscated message table from its length-prefixed chunks.
    static
    {
        String[] decoded = new String[8];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char chunkLength = '\u0002';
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
                        strings = decoded;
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
                        chunkLength = '(';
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
        return strings[2];
    }

    @Override
    public void execute(CommandSender sender, String[] args)
    {
        if (sender instanceof Player)
        {
            if (args.length == 2)
            {
                String name = args[1];
                boolean exists = ConfigFiles.exists(name);
                if (exists)
                {
                    Animatronics.getInstance().loopingNames.remove(name);
                    StandManager.loopFlags.put(name, true);
                    Animatronics.getInstance().remainingPlays.remove(name);
                    ConfigFile config = ConfigFiles.getConfig(name);
                    if(config.contains(strings[5]+ name + strings[4]))
                    {
                        List<String> assigned = config.getStringList(strings[5]+ name + strings[4]);
                        for(String linked : assigned)
                        {
                            ConfigFile linkedConfig = ConfigFiles.getConfig(linked);
                            if(linkedConfig.contains(strings[5]+ linked + strings[4]))
                            {
                                List<String> links = linkedConfig.getStringList(strings[5]+ linked + strings[4]);
                                links.remove(name);
                                linkedConfig.set(strings[5]+ linked + strings[4], links);
                                linkedConfig.save();
                            }
                        }
                    }
                    ConfigFiles.delete(name);
                    unregisterAnimatronic(name);
                    sender.sendMessage(strings[1] + name + strings[0]);
                }
                else
                {
                    sender.sendMessage(strings[6]);
                }
            }
            else
            {
                sender.sendMessage(strings[7]);
            }
        }
        else
        {
            sender.sendMessage(strings[3]);
        }
    }

    static void unregisterAnimatronic(String name)
    {
        List<String> toRemove = new ArrayList<>();

        for (String string : StandManager.cache.keySet())
        {
            if (StandManager.cache.get(string).configPath.equals(name))
            {
                toRemove.add(string);
            }
        }

        for (String string : toRemove)
        {
            StandManager.cache.remove(string);
        }
        toRemove.clear();

        for (String string : PoseManager.poseCache.keySet())
        {
            boolean matches = PoseManager.poseCache.get(string).getName().equals(name);

            if (matches)
            {
                toRemove.add(string);
            }
        }

        for (String string : toRemove)
        {
            PoseManager.poseCache.remove(string);
        }
    }

    private static char[] prepare(String chunk)
    {
        char[] chars = chunk.toCharArray();
        if (chars.length < 2)
        {
            chars[0] ^= 0xa;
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
                    key = 72;
                    break;
                case 1:
                    key = 114;
                    break;
                case 2:
                    key = 48;
                    break;
                case 3:
                    key = 110;
                    break;
                case 4:
                    key = 101;
                    break;
                case 5:
                    key = 39;
                    break;
                default:
                    key = 10;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }

        return new String(chars).intern();
    }

}
