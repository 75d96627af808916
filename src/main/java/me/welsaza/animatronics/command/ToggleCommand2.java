package me.welsaza.animatronics.command;

import me.welsaza.animatronics.Animatronics;
import me.welsaza.animatronics.ConfigFile;
import me.welsaza.animatronics.ConfigFiles;
import me.welsaza.animatronics.StandManager;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ToggleCommand2 implements SubCommand {

    private static final String[] messages;

    static {
        String[] parts = new String[13];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        char partLength = '\f';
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
            partLength = '\u0007';
            index = -1;
        }
        messages = parts;
    }

    private static String decode(String s){
        char[] c = s.toCharArray();
        if(c.length < 2)c[0] = (char) (c[0] ^ 0x32);
        return applyKey(c);
    }

    private static String applyKey(char[] x){
        for(int i = 0, l = x.length; i < l; i++)
            x[i] = (char) (x[i] ^ switch (i % 7){
                case 0 -> 0x1E;
                case 1 -> 0x6B;
                case 2 -> 0x63;
                case 3 -> 0xA;
                case 4 -> 0x5A;
                case 5 -> 0x18;
                default -> 0x32;
            });

        return new String(x).intern();
    }

    @Override
    public String getName() {
        return messages[11];
    }


    @Override
    public void execute(CommandSender sender, String[] args){

        if (sender instanceof Player) {
            if (StandManager.playerSelections.containsKey(sender)) {
                if (args.length == 2) {
                    if (Animatronics.isBoolean(args[1])) {
                        final boolean bool = Boolean.parseBoolean(args[1]);
                        String booleanString;
                        if (bool) {
                            booleanString = messages[4];
                        }else {
                            booleanString = messages[8];
                        }
                        sender.sendMessage(messages[12] + StandManager.playerSelections.get(sender) + messages[2] + booleanString + messages[6]);
                        ConfigFile config = ConfigFiles.getConfig(StandManager.playerSelections.get(sender));


                        if (config.contains(messages[0] + StandManager.playerSelections.get(sender) + messages[9]) && !bool) {

                            config.set(messages[0] + StandManager.playerSelections.get(sender) + messages[9], null);
                            config.save();

                        } else {
                            config.set(messages[0] + StandManager.playerSelections.get(sender) + messages[9], bool);
                            config.save();
                        }

                    }else {
                        sender.sendMessage(messages[1] + args[1] + messages[3]);
                    }
                }else {
                    sender.sendMessage(messages[5]);
                }
            }else {
                sender.sendMessage(messages[7]);
            }
        }else {
            sender.sendMessage(messages[10]);
        }
    }
}
