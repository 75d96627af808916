package me.welsaza.animatronics.command;

import me.welsaza.animatronics.Animatronics;
import me.welsaza.animatronics.ConfigFile;
import me.welsaza.animatronics.ConfigFiles;
import me.welsaza.animatronics.StandManager;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class SlotCommand implements SubCommand {
    @Override
    public String getName() {
        return messages[7];
    }

    @Override
    public void execute(CommandSender sender, String[] args) {
        if (sender instanceof Player) {
            if (!StandManager.playerSelections.containsKey(sender)) {
                sender.sendMessage(messages[4]);
                return;
            }
            if (args.length == 2 && Animatronics.isInteger(args[1])) {
                if (Integer.parseInt(args[1]) < 6) {
                    sender.sendMessage(messages[11]);
                } else {
                    String animName = StandManager.playerSelections.get(sender);
                    ConfigFile config = ConfigFiles.getConfig(animName);
                    int slot = Integer.parseInt(args[1]);
                    int poseCount = config.getStringList(messages[3] + StandManager.playerSelections.get(sender) + messages[14]).size();
                    int capacity = slot / Math.max(poseCount, 1);
                    if (Animatronics.getInstance().loopingNames.contains(animName)) {
                        sender.sendMessage(messages[6] + StandManager.playerSelections.get(sender) + messages[13]);
                    } else {
                        RemoveCommand.unregisterAnimatronic(animName);
                        sender.sendMessage(messages[2] + StandManager.playerSelections.get(sender) + messages[9] + args[1] + messages[1]);
                    }

                    config.set(messages[3] + StandManager.playerSelections.get(sender) + messages[0], capacity);
                    config.save();
                }
            } else if (args.length == 2) {
                sender.sendMessage(messages[5] + args[1] + messages[10]);
            } else {
                sender.sendMessage(messages[12]);
            }
        } else {
            sender.sendMessage(messages[8]);
        }
    }
    private static final String[] messages = new String[15];
    static {
        int idx = 0;
        idx = unpack("", '\u0006', idx);
        unpack("", ' ', idx);
    }
    // each blob holds entries prefixed by their length; the first entry's length is passed in
    private static int unpack(String blob, char firstLength, int idx) {
        int length = blob.length();
        char chunk = firstLength;
        int pos = 0;
        while (true) {
            messages[idx++] = decode(toChars(blob.substring(pos, pos + chunk)));
            pos += chunk;
            if (pos >= length) {
                return idx;
            }
            chunk = blob.charAt(pos);
            pos++;
        }
    }
    private static char[] toChars(String string) {
		char[] chars = string.toCharArray();
		if (chars.length < 2) {
			chars[0] = (char) (chars[0] ^ '&');
		}
		return chars;
	}
    private static String decode(char[] chars) {
		int i = 0, length;
		while ((length = chars.length) > i) {
			char c = chars[i];
			int o = i % 7;
			char m = '&';
			switch (o) {
				case 0: m = '\u001c'; break;
				case 1: m = '0'; break;
				case 2: m = '\u001e'; break;
				case 3: m = 'w'; break;
				case 4: m = '\u001c'; break;
				case 5: m = '\u0010'; break;
				case 6: m = '&'; break;
			}
            chars[i] = (char) (c ^ m);
			i++;
		}
		return new String(chars).intern();
	}
}
