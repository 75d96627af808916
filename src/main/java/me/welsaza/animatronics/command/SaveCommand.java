/*
 * Handles a subcommand that stores a timing value for the stand the calling player has selected in
 * StandManager.playerSelections. When args holds two entries, args[1] is written to the stand's
 * config under timeKey(name). When args holds three entries, args[1] is written under
 * timeKey(name, index), with the index taken from args[2]. Either way the stand must not be in
 * loopingNames. All message text and key fragments come from a string table that the static
 * initializer builds once, and the static key helpers reuse those same fragments so that other
 * code can build matching cache and config keys.
 */
package me.welsaza.animatronics.command;

import me.welsaza.animatronics.Animatronics;
import me.welsaza.animatronics.ConfigFile;
import me.welsaza.animatronics.ConfigFiles;
import me.welsaza.animatronics.StandManager;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class SaveCommand implements SubCommand {
   /**
    * Filled once by the static block; entries are stored in decoding order, so each index used
    * below depends on that order.
    */
   private static final String[] strings;

   // Decodes the message table from its length-prefixed chunks
   static {
      // Sized 20 because execute reads indices up to 19.
      String[] decoded = new String[20];
      int count = 0;
      String data = "";
      int dataLength = "".length();
      // Sets the length of the first chunk; each later chunk's length is read from the char just
      // before it.
      char chunkLength = '\b';
      int pos = -1;
      // Each pass steps over the length char, cuts chunkLength chars, decodes them into the next
      // slot, then reads the next length at pos.
      outer: while (true) {
         pos++;
         String chunk = data.substring(pos, pos + chunkLength);
         int pass = -1;
         while (true) {
            String value = decode(prepareChars(chunk));
            // On entry pass is -1, so the default branch runs; once the first source runs out it
            // switches to a second source and pass 0, whose branch leaves the loop when that
            // source is used up.
            switch (pass) {
               case 0:
                  decoded[count++] = value;
                  if ((pos += chunkLength) < dataLength) {
                     chunkLength = data.charAt(pos);
                     break;
                  }
                  break outer;
               default:
                  decoded[count++] = value;
                  if ((pos += chunkLength) < dataLength) {
                     chunkLength = data.charAt(pos);
                     continue outer;
                  }
                  // Switches to the second source, which has its own first chunk length; pos is
                  // reset to -1 so that the pos++ below starts at index 0.
                  data = "";
                  dataLength = "".length();
                  chunkLength = '2';
                  pos = -1;
                  break;
            }
            pos++;
            chunk = data.substring(pos, pos + chunkLength);
            pass = 0;
         }
      }
      strings = decoded;
   }

   @Override
   public String getName() {
      return strings[0];
   }

   @Override
   public void execute(CommandSender sender, String[] args) {
      // Non-player senders get strings[18] and nothing else runs.
      if (sender instanceof Player) {
         if (args.length == 2) {
            // Checks run in order: numeric, then at least 1, then an existing selection, so the
            // first failure decides the reply.
            if (!Animatronics.isInteger(args[1])) {
               sender.sendMessage(strings[10] + args[1] + strings[6]);
            } else if (Integer.parseInt(args[1]) < 1) {
               sender.sendMessage(strings[8]);
            } else if (!StandManager.playerSelections.containsKey(sender)) {
               sender.sendMessage(strings[19]);
            } else {
               String standName = StandManager.playerSelections.get(sender);
               // A stand listed in loopingNames is refused and nothing is written.
               if (Animatronics.getInstance().loopingNames.contains(standName)) {
                  sender.sendMessage(strings[17] + standName + strings[13]);
               } else {
                  // Runs before the config write, so the stand is unregistered even if saving
                  // later fails.
                  RemoveCommand.unregisterAnimatronic(standName);
                  ConfigFile config = ConfigFiles.getConfig(StandManager.playerSelections.get(sender));
                  config.set(strings[14] + StandManager.playerSelections.get(sender) + strings[9], Integer.parseInt(args[1]));
                  config.save();
                  sender.sendMessage(strings[2] + standName + strings[7] + args[1] + strings[11]);
               }
            }
         } else if (args.length == 3) {
            // Both arguments must be numeric, but only args[1] is range-checked; the index in
            // args[2] may be any integer.
            if (!Animatronics.isInteger(args[1])) {
               sender.sendMessage(strings[10] + args[1] + strings[6]);
            } else if (!Animatronics.isInteger(args[2])) {
               sender.sendMessage(strings[10] + args[2] + strings[6]);
            } else if (Integer.parseInt(args[1]) < 1) {
               sender.sendMessage(strings[8]);
            } else if (!StandManager.playerSelections.containsKey(sender)) {
               sender.sendMessage(strings[19]);
            } else if (!ConfigFiles.getConfig(StandManager.playerSelections.get(sender)).contains(strings[14] + StandManager.playerSelections.get(sender) + "" + args[2])) {
               sender.sendMessage(strings[16] + args[2] + strings[12]);
            } else {
               String standName = StandManager.playerSelections.get(sender);
               if (Animatronics.getInstance().loopingNames.contains(standName)) {
                  sender.sendMessage(strings[17] + standName + strings[13]);
               } else {
                  // Argument order is swapped here: index comes from args[2], time from args[1].
                  setTime(standName, Integer.parseInt(args[2]), Integer.parseInt(args[1]));
                  // Reports the index and its successor, e.g. args[2] "3" gives 3 and 4.
                  sender.sendMessage(
                     strings[1] + args[2] + strings[15] + (Integer.parseInt(args[2]) + 1) + strings[7] + args[1] + strings[11]
                  );
               }
            }
         } else {
            sender.sendMessage(strings[4]);
         }
      } else {
         sender.sendMessage(strings[18]);
      }
   }

   /**
    * Removes the forward and reverse cache entries for index and index+1 (index 2 clears 2 and 3),
    * then writes newTime under timeKey(standName, index) and saves.
    */
   public static void setTime(String standName, int index, int newTime) {
      StandManager.cache.remove(standName + strings[5] + index);
      StandManager.cache.remove(standName + strings[5] + (index + 1));
      StandManager.cache.remove(standName + strings[3] + index);
      StandManager.cache.remove(standName + strings[3] + (index + 1));
      ConfigFile config = ConfigFiles.getConfig(standName);
      config.set(strings[14] + standName + "" + index + strings[9], newTime);
      config.save();
   }

   /**
    * Same key form that setTime removes; reverseKey and the two timeKey overloads likewise match
    * the strings used above.
    */
   public static String forwardKey(String standName, int index) {
      return standName + strings[5] + index;
   }

   public static String reverseKey(String standName, int index) {
      return standName + strings[3] + index;
   }

   public static String timeKey(String standName) {
      return strings[14] + standName + strings[9];
   }

   public static String timeKey(String standName, int index) {
      return strings[14] + standName + "" + index + strings[9];
   }

   /**
    * Only a one-char chunk gets this extra XOR before decode; longer chunks pass through
    * unchanged.
    */
   private static char[] prepareChars(String s) {
      char[] chars = s.toCharArray();
      if (chars.length < 2) {
         chars[0] ^= 0x67;
      }
      return chars;
   }

   private static String decode(char[] chars) {
      // XORs each char with one of seven values chosen by i % 7, so the key repeats every seven
      // chars; the result is interned.
      for (int i = 0; chars.length > i; i++) {
         int key;
         switch (i % 7) {
            case 0:
               key = 59;
               break;
            case 1:
               key = 4;
               break;
            case 2:
               key = 85;
               break;
            case 3:
               key = 122;
               break;
            case 4:
               key = 11;
               break;
            case 5:
               key = 75;
               break;
            default:
               key = 103;
               break;
         }
         chars[i] = (char) (chars[i] ^ key);
      }
      return new String(chars).intern();
   }
}
