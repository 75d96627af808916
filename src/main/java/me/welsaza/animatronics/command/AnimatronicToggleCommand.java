package me.welsaza.animatronics.command;

import me.welsaza.animatronics.Animatronics;
import me.welsaza.animatronics.ConfigFile;
import me.welsaza.animatronics.ConfigFiles;
import me.welsaza.animatronics.StandManager;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class AnimatronicToggleCommand implements SubCommand {

    private static final String[] messages;

    // Decodes the length-prefixed message table.
    static {
        String[] decoded = new String[13];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '2';
        int pos = -1;
        outer: while (true) {
            pos++;
            String chunk = packed.substring(pos, pos + chunkLength);
            int stage = -1;
            while (true) {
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
                        chunkLength = '\u0004';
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
        return messages[8];
    }

    @Override
    public void execute(CommandSender sender, String[] args) {
        if (!(sender instanceof Player)) {
            sender.sendMessage(messages[0]);
            return;
        }

        if (!StandManager.playerSelections.containsKey(sender)) {
            sender.sendMessage(messages[1]);
            return;
        }

        if (args.length == 2) {
            if (Animatronics.isBoolean(args[1])) {

                boolean isEnabled = Boolean.parseBoolean(args[1]);
                String newState = isEnabled ? messages[2] : messages[7];
                sender.sendMessage(messages[4] + StandManager.playerSelections.get(sender) + messages[10] + newState + messages[6]);

                ConfigFile configFile = ConfigFiles.getConfig(StandManager.playerSelections.get(sender));

                if (configFile.contains(messages[3] + StandManager.playerSelections.get(sender) + messages[12]) && !isEnabled) {
                    configFile.set(messages[3] + StandManager.playerSelections.get(sender) + messages[12], null);
                    configFile.save();
                }else{
                    configFile.set(messages[3] + StandManager.playerSelections.get(sender) + messages[12], isEnabled);
                    configFile.save();
                }

            } else {
                sender.sendMessage(messages[11] + args[1] + messages[5]);
            }
        } else {
            sender.sendMessage(messages[9]);
        }
    }

    private static char[] prepareChars(String input) {
        char[] chars = input.toCharArray();
        if (chars.length < 2) chars[0] ^= 29;
        return chars;
    }

    private static String xorDecode(char[] chars) {
        for(int i = 0, len = chars.length; i < len; i++) {
            chars[i] ^= switch(i % 7) {
                case 0 -> (char)31; case 1 -> (char)88; case 2 -> (char)7; case 3 -> (char)124;
                case 4 -> (char)81; case 5 -> (char)127; default -> (char)29;
            };
        }
        return new String(chars).intern();
    }
}
