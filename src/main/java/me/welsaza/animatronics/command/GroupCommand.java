package me.welsaza.animatronics.command;

import java.util.List;

import me.welsaza.animatronics.Animatronics;
import me.welsaza.animatronics.ConfigFiles;

import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class GroupCommand implements SubCommand
{
    /**
     * @return the command name of the SubCommand
     */
    @Override
    public String getName()
    {
        return strings[2];
    }

    @Override
    public void execute(CommandSender commandSender, String[] arguments)
    {
        if (arguments.length < 3)
        {
            commandSender.sendMessage(strings[7]);
            return;
        }

        if (arguments[2].equalsIgnoreCase(strings[0]))
        {
            if (!(commandSender instanceof Player))
            {
                commandSender.sendMessage(strings[11]);
                return;
            }

            if (arguments.length != 4)
            {
                commandSender.sendMessage(strings[9]);
                return;
            }

            if (!ConfigFiles.exists(arguments[3]))
            {
                commandSender.sendMessage(strings[12]);
                return;
            }

            if (arguments[1].contains(""))
            {
                commandSender.sendMessage(strings[8]);
                return;
            }

            FileConfiguration config = Animatronics.getInstance().getConfig();
            List<String> start = config.getStringList(strings[1] + arguments[1]);
            start.add(arguments[3]);

            Animatronics.getInstance().getConfig().set(strings[1] + arguments[1], start);
            Animatronics.getInstance().saveConfig();
            commandSender.sendMessage(strings[14]);
            return;
        }

        if (arguments[2].equalsIgnoreCase(strings[10]))
        {
            if (arguments.length != 3)
            {
                commandSender.sendMessage(strings[30]);
                return;
            }

            if (arguments[1].contains(""))
            {
                commandSender.sendMessage(strings[8]);
                return;
            }

            FileConfiguration config = Animatronics.getInstance().getConfig();
            if (!config.contains(strings[1] + arguments[1]))
            {
                commandSender.sendMessage(strings[20]);
                return;
            }

            Animatronics.startGroup(arguments[1]);
            commandSender.sendMessage(strings[3] + arguments[1] + strings[23]);
            return;
        }

        if (arguments[2].equalsIgnoreCase(strings[15]))
        {
            if (arguments.length != 3)
            {
                commandSender.sendMessage(strings[17]);
                return;
            }

            if (arguments[1].contains(""))
            {
                commandSender.sendMessage(strings[8]);
                return;
            }

            FileConfiguration config = Animatronics.getInstance().getConfig();
            if (!config.contains(strings[1] + arguments[1]))
            {
                commandSender.sendMessage(strings[20]);
                return;
            }

            Animatronics.playGroup(arguments[1], false);
            commandSender.sendMessage(strings[3] + arguments[1] + strings[6]);
            return;
        }

        if (arguments[2].equalsIgnoreCase(strings[24]))
        {
            if (arguments.length != 3)
            {
                commandSender.sendMessage(strings[17]);
                return;
            }

            if (arguments[1].contains(""))
            {
                commandSender.sendMessage(strings[8]);
                return;
            }

            FileConfiguration config = Animatronics.getInstance().getConfig();
            if (!config.contains(strings[1] + arguments[1]))
            {
                commandSender.sendMessage(strings[20]);
                return;
            }

            Animatronics.playGroup(arguments[1], true);
            commandSender.sendMessage(strings[3] + arguments[1] + strings[26]);
            return;
        }


        if (arguments[2].equalsIgnoreCase(strings[13]))
        {
            if (arguments.length != 3)
            {
                commandSender.sendMessage(strings[16]);
                return;
            }

            if (arguments[1].contains(""))
            {
                commandSender.sendMessage(strings[8]);
                return;
            }

            FileConfiguration config = Animatronics.getInstance().getConfig();
            if (!config.contains(strings[1] + arguments[1]))
            {
                commandSender.sendMessage(strings[20]);
                return;
            }

            Animatronics.stopGroup(arguments[1]);
            commandSender.sendMessage(strings[3] + arguments[1] + strings[18]);
            return;
        }

        if (arguments[2].equalsIgnoreCase(strings[27]))
        {
            if (arguments.length != 3)
            {
                commandSender.sendMessage(strings[19]);
                return;
            }

            if (arguments[1].contains(""))
            {
                commandSender.sendMessage(strings[8]);
                return;
            }

            FileConfiguration config = Animatronics.getInstance().getConfig();
            if (!config.contains(strings[1] + arguments[1]))
            {
                commandSender.sendMessage(strings[20]);
                return;
            }

            Animatronics.teleportGroup(arguments[1]);
            commandSender.sendMessage(strings[3] + arguments[1] + strings[28]);
            return;
        }

        if (arguments[2].equalsIgnoreCase(strings[4]))
        {
            if (arguments.length != 3)
            {
                commandSender.sendMessage(strings[25]);
                return;
            }

            if (arguments[1].contains(""))
            {
                commandSender.sendMessage(strings[8]);
                return;
            }

            FileConfiguration config = Animatronics.getInstance().getConfig();
            if (!config.contains(strings[1] + arguments[1]))
            {
                commandSender.sendMessage(strings[20]);
                return;
            }

            Animatronics.removeGroup(arguments[1]);
            commandSender.sendMessage(strings[3] + arguments[1] + strings[5]);
            return;
        }

        if (arguments[2].equalsIgnoreCase(strings[22]))
        {
            if (!(commandSender instanceof Player))
            {
                commandSender.sendMessage(strings[11]);
                return;
            }

            if (arguments.length != 4)
            {
                commandSender.sendMessage(strings[9]);
                return;
            }

            if (!ConfigFiles.exists(arguments[3]))
            {
                commandSender.sendMessage(strings[12]);
                return;
            }

            if (arguments[1].contains(""))
            {
                commandSender.sendMessage(strings[8]);
                return;
            }

            List<String> start = Animatronics.getInstance().getConfig().getStringList(strings[1] + arguments[1]);

            if (!start.contains(arguments[3]))
            {
                commandSender.sendMessage(strings[21]);
                return;
            }

            start.remove(arguments[3]);
            FileConfiguration config = Animatronics.getInstance().getConfig();
            config.set(strings[1] + arguments[1], start);
            Animatronics.getInstance().saveConfig();
            commandSender.sendMessage(strings[29]);
            return;
        }

        commandSender.sendMessage(strings[7]);
    }

    private static final String[] strings;
    static
    {
        // Decodes the message table from two packed parts; each chunk is prefixed by the length of the next one
        String[] decoded = new String[31];
        int count = 0;
        String packed = "";
        int length = packed.length();
        char chunkLength = '\u0003';
        int pos = -1;
        boolean secondPart = false;

        while (true)
        {
            pos++;
            String chunk = packed.substring(pos, pos + chunkLength);
            decoded[count++] = decode(prepareChars(chunk));

            if ((pos += chunkLength) < length)
            {
                chunkLength = packed.charAt(pos);
                continue;
            }

            if (secondPart)
            {
                break;
            }

            secondPart = true;
            packed = "";
            length = packed.length();
            chunkLength = '%';
            pos = -1;
        }

        strings = decoded;
    }


    private static char[] prepareChars(String chars)
    {
        char[] na = chars.toCharArray();
        if(na.length<2)
        {
            na[0]=(char) (na[0]^0x2D);
        }
        return na;
    }

    private static String decode(char[] output)
    {
        for(int i=0; i<output.length; i++)
        {
            int number;
            switch(i%7)
            {
                case 0:
                    number=70;
                    break;
                case 1:
                    number=90;
                    break;
                case 2:
                    number=48;
                    break;
                case 3:
                    number=100;
                    break;
                case 4:
                    number=16;
                    break;
                case 5:
                    number=26;
                    break;
                default:
                    number=45;
            }
            int someInt=number ^ output[i];
            output[i]=(char) someInt;
        }
        return new String(output).intern();
    }
}
