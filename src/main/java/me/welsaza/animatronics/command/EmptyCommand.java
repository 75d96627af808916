/*
 * A subcommand whose name is an XOR-decoded string and whose execute accepts any sender and
 * arguments without doing anything.
 */
package me.welsaza.animatronics.command;

import org.bukkit.command.CommandSender;

public class EmptyCommand implements SubCommand {
    
    private static final String commandName;

    static {
        commandName = xorDecode(prepareChars(""));
    }
    
    @Override
    public String getName() {
        return commandName;
    }

    @Override
    public void execute(CommandSender sender, String[] args) {

    }

    private static char[] prepareChars(String input) {
        char[] chars = input.toCharArray();
        // A one-character input gets an extra XOR with 115 here before xorDecode applies its
        // per-index key.
        if (chars.length < 2) chars[0] ^= 115;
        return chars;
    }

    private static String xorDecode(char[] chars) {
        for(int i = 0, len = chars.length; i < len; i++) {
            // The key repeats every seven characters, so index 7 uses the same value as index 0.
            chars[i] ^= switch(i % 7) {
                case 0 -> (char)60; case 1 -> 'F'; case 2 -> 'u'; case 3 -> '5';
                case 4 -> ']'; case 5 -> (char)17; default -> 's';
            };
        }
        return new String(chars).intern();
    }
}
