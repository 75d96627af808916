package me.welsaza.animatronics.command;

import me.welsaza.animatronics.ConfigFiles;
import me.welsaza.animatronics.StandManager;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class SelectCommand implements SubCommand {


    private static final String[] messages;
    static {
        String[] parts = new String[9];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        char partLength = '\u0004';
        int index = -1;
        // the parts come from two blocks; every part after the first of a block is prefixed by its length
        boolean secondBlock = false;
        while (true) {
            index++;
            parts[count++] = decode(data.substring(index, index + partLength));
            if ((index += partLength) < dataLength) {
                partLength = data.charAt(index);
                continue;
            }
            if (secondBlock) {
                break;
            }
            secondBlock = true;
            data = "";
            dataLength = data.length();
            partLength = 'O';
            index = -1;
        }
        messages = parts;
    }

    private static String decode(String s){
        char[] c = s.toCharArray();
        if(c.length < 2)c[0] = (char) (c[0] ^ 0x2E);
        return applyKey(c);
    }

    private static String applyKey(char[] x){
        for(int i = 0, l = x.length; i < l; i++)
            x[i] = (char) (x[i] ^ switch (i % 7){
                case 0 -> 0x18;
                case 1 -> 0x5C;
                case 2 -> 0x18;
                case 3 -> 0x47;
                case 4 -> 0x38;
                case 5 -> 0x1A;
                default -> 0x2E;
            });

        return new String(x).intern();
    }

    @Override
    public String getName() {
        return messages[4];
    }

    @Override
    public void execute(CommandSender sender, String[] args) {
        if (args.length == 2) {
            if (sender instanceof Player) {
                if(args[1].contains("") || !isConfigName(args[1])) {
                    sender.sendMessage(messages[7]);
                }else {
                    if (ConfigFiles.exists(args[1])) {
                        if (StandManager.playerSelections.containsKey(sender)) {
                            sender.sendMessage(messages[5] + StandManager.playerSelections.get(sender) + messages[3]);
                            StandManager.playerSelections.remove(sender);
                        }
                        StandManager.playerSelections.put((Player) sender, args[1]);

                        sender.sendMessage(messages[8] + args[1] + messages[0]);
                    } else {
                        if (StandManager.playerSelections.containsKey(sender)) {
                            sender.sendMessage(messages[5] + StandManager.playerSelections.get(sender) + messages[3]);
                            StandManager.playerSelections.remove(sender);
                        }
                        StandManager.playerSelections.put((Player) sender, args[1]);

                        sender.sendMessage(messages[2] + args[1] + messages[0]);
                    }
                }
            }else {
                sender.sendMessage(messages[6]);
            }
        }else {
            sender.sendMessage(messages[1]);
        }
    }

    private static boolean isConfigName(String name) {
        return !name.isEmpty() && name.indexOf('/') < 0 && name.indexOf('\\') < 0 && !name.contains("..");
    }

}
