/*
 * A sub-command whose name is XOR-decoded once at class load; executing it ignores the arguments
 * and passes the sender to Animatronics.checkForUpdates.
 */
package me.welsaza.animatronics.command;

import me.welsaza.animatronics.Animatronics;

import org.bukkit.command.CommandSender;

public class InfoCommand implements SubCommand {

    private static final String name = decode("");

    private static String decode(String s){
        char[] c = s.toCharArray();
        if(c.length < 2)c[0] = (char) (c[0] ^ 0x34);
        return applyKey(c);
    }

    /**
     * Each char is XORed with one of seven key values, chosen by its index mod 7; for example,
     * index 8 uses 0x2E.
     */
    private static String applyKey(char[] x){
        for(int i = 0, l = x.length; i < l; i++)
            x[i] = (char) (x[i] ^ switch (i % 7){
                case 0 -> 0x53;
                case 1 -> 0x2E;
                case 2 -> 0x5C;
                case 3 -> 0x12;
                case 4 -> 0x5C;
                case 5 -> 0x4A;
                default -> 0x34;
            });

        return new String(x).intern();
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void execute(CommandSender sender, String[] args) {
        Animatronics.checkForUpdates(sender);
    }
}
