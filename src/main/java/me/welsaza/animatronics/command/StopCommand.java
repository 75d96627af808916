package me.welsaza.animatronics.command;

import me.welsaza.animatronics.Animatronics;
import me.welsaza.animatronics.ConfigFiles;
import me.welsaza.animatronics.StandManager;

import org.bukkit.command.CommandSender;

public class StopCommand implements SubCommand {
   private static final String[] strings;

   // Decodes the message table from its length-prefixed chunks
   static {
      String[] decoded = new String[4];
      int count = 0;
      String data = "";
      int dataLength = "".length();
      char chunkLength = '\u0019';
      int pos = -1;
      outer: while (true) {
         pos++;
         String chunk = data.substring(pos, pos + chunkLength);
         int pass = -1;
         while (true) {
            String value = decode(prepareChars(chunk));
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
                  data = "";
                  dataLength = "".length();
                  chunkLength = '\u0004';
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
      return strings[2];
   }

   @Override
   public void execute(CommandSender sender, String[] args) {
      if (args.length != 2) {
         sender.sendMessage(strings[0]);
      } else if (ConfigFiles.exists(args[1])) {
         Animatronics animatronics = Animatronics.getInstance();
         if (animatronics.remainingPlays.containsKey(args[1])) {
            animatronics.loopingNames.remove(args[1]);
         } else if (animatronics.loopingNames.contains(args[1])) {
            animatronics.loopingNames.remove(args[1]);
         } else {
            sender.sendMessage(strings[1]);
            return;
         }

         StandManager.loopFlags.put(args[1], true);
         animatronics.remainingPlays.remove(args[1]);
      } else {
         sender.sendMessage(strings[3]);
      }
   }

   private static char[] prepareChars(String s) {
      char[] chars = s.toCharArray();
      if (chars.length < 2) {
         chars[0] ^= 0x50;
      }
      return chars;
   }

   private static String decode(char[] chars) {
      for (int i = 0; chars.length > i; i++) {
         int key;
         switch (i % 7) {
            case 0:
               key = 30;
               break;
            case 1:
               key = 32;
               break;
            case 2:
               key = 64;
               break;
            case 3:
               key = 4;
               break;
            case 4:
               key = 94;
               break;
            case 5:
               key = 90;
               break;
            default:
               key = 80;
               break;
         }
         chars[i] = (char) (chars[i] ^ key);
      }
      return new String(chars).intern();
   }
}
