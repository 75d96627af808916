/*
 * Each subcommand supplies a name and an execute handler that receives the sender and the raw
 * argument array. getFullName prepends a shared prefix, which is built once when the interface
 * initializes by XOR-ing each char of a literal with a repeating seven-value key.
 */
package me.welsaza.animatronics.command;

import org.bukkit.command.CommandSender;

public interface SubCommand {
   String prefix = buildPrefix();

   static String buildPrefix() {
      char[] chars = "".toCharArray();
      for (int i = 0; chars.length > i; i++) {
         int key;
         switch (i % 7) {
            case 0:
               key = 61;
               break;
            case 1:
               key = 68;
               break;
            case 2:
               key = 81;
               break;
            case 3:
               key = 27;
               break;
            case 4:
               key = 96;
               break;
            case 5:
               key = 57;
               break;
            default:
               key = 5;
               break;
         }
         chars[i] = (char) (chars[i] ^ key);
      }
      return new String(chars).intern();
   }

   String getName();

   /**
    * Concatenates the prefix with getName, so it reflects whatever getName returns.
    */
   default String getFullName() {
      return prefix + this.getName();
   }

   void execute(CommandSender sender, String[] args);
}
