package me.welsaza.animatronics.command;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.CommandSender;

import me.welsaza.animatronics.ConfigFile;
import me.welsaza.animatronics.ConfigFiles;
import me.welsaza.animatronics.StandManager;

public class LinkCommand implements SubCommand {

    @Override
    public String getName() {
        return strings[7];
    }

    @Override
    public void execute(CommandSender sender, String[] args) {
        if (args.length != 3) {
            sender.sendMessage(strings[8]);
            return;
        }
        if (!ConfigFiles.exists(args[1])) {
            sender.sendMessage(strings[3]);
            return;
        }
        if (!ConfigFiles.exists(args[2])) {
            sender.sendMessage(strings[3]);
            return;
        }
        ConfigFile config1 = ConfigFiles.getConfig(args[1]);
        addToList(config1, args[1], args[2]);
        ConfigFile config2 = ConfigFiles.getConfig(args[2]);
        addToList(config2, args[2], args[1]);
        if (config1.contains(strings[5] + args[1] + strings[4])) {
            StandManager.copyValue(config1, args[1], config1.getString(strings[5] + args[1] + strings[4]));
        } else if (config2.contains(strings[5] + args[2] + strings[4])) {
            StandManager.copyValue(config2, args[2], config2.getString(strings[5] + args[2] + strings[4]));
        }
        sender.sendMessage(strings[2] + args[1] + strings[0] + args[2] + strings[6]);
    }

    private void addToList(ConfigFile config, String who, String which) {
        List<String> list;
        if (config.contains(strings[5] + who + strings[1])) {
            list = config.getStringList(strings[5] + who + strings[1]);
        } else {
            list = new ArrayList<>();
        }
        if (!list.contains(which)) {
            list.add(which);
        }
        config.set(strings[5] + who + strings[1], list);
        config.save();
        config.reload();
    }

    public static String listKey(String who) {
        return strings[5] + who + strings[1];
    }

    public static String linkedValueKey(String who) {
        return strings[5] + who + strings[4];
    }

    private static final String[] strings;

    // Decodes the string table
    static {
        String[] decryptionArray = new String[9];
        int counter = 0;
        String packed = "";
        int length = "".length();
        char chunkLength = '\t';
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
                        strings = decryptionArray;
                        break outer;
                    default:
                        decryptionArray[counter++] = returnValue;
                        if ((i += chunkLength) < length) {
                            chunkLength = packed.charAt(i);
                            continue outer;
                        }
                        packed = "";
                        length = "".length();
                        chunkLength = '\u0004';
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
            dataChars[0] ^= 85;
        }
        return dataChars;
    }

    private static String decode(char[] dataChars) {
        int dataLength = dataChars.length;
        for (int index = 0; dataLength > index; ++index) {
            dataChars[index] ^= index % 7 != 0 ? index % 7 != 1 ? index % 7 != 2 ? index % 7 != 3 ? index % 7 != 4 ? index % 7 != 5 ? 85 : 40
                : 24 : 33 : 13 : 55 : 100;
        }
        return new String(dataChars).intern();
    }
}
