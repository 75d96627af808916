package me.welsaza.animatronics.command;

import me.welsaza.animatronics.ConfigFiles;

import org.bukkit.command.CommandSender;

public class CopyCommand implements SubCommand {

    private static final String[] messages;

    static {
        String[] parts = new String[7];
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
            partLength = '\u0018';
            index = -1;
        }
        messages = parts;
    }

    private static String decode(String s){
        char[] c = s.toCharArray();
        if(c.length < 2)c[0] = (char) (c[0] ^ 0x15);
        return applyKey(c);
    }

    private static String applyKey(char[] x){
        for(int i = 0, l = x.length; i < l; i++)
            x[i] = (char) (x[i] ^ switch (i % 7){
                case 0 -> 0x4B;
                case 1 -> 0x42;
                case 2 -> 0x5;
                case 3 -> 0x54;
                case 4 -> 0x2D;
                case 5 -> 0x32;
                default -> 0x15;
            });

        return new String(x).intern();
    }

    @Override
    public String getName() {
        return messages[0];
    }


    @Override
    public void execute(final CommandSender sender, final String[] args){
        // copies the config named by args[1] to a new one named by args[2]
        final int length = args.length;
        if (length != 3 || !isConfigName(args[1]) || !isConfigName(args[2])) {
            sender.sendMessage(messages[6]);
            return;
        }

        if (ConfigFiles.exists(args[1])) {
            if (!ConfigFiles.exists(args[2])) {
                ConfigFiles.copy(args[1], args[2]);
                sender.sendMessage(messages[5] + args[1] + messages[4] + args[2] + messages[2]);
            } else {
                sender.sendMessage(messages[1]);
            }
            return;
        }

        sender.sendMessage(messages[3]);
    }

    private static boolean isConfigName(String name) {
        return !name.isEmpty() && name.indexOf('/') < 0 && name.indexOf('\\') < 0 && !name.contains("..");
    }
}
