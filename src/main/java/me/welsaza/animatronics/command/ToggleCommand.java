package me.welsaza.animatronics.command;

import me.welsaza.animatronics.Animatronics;
import me.welsaza.animatronics.ConfigFile;
import me.welsaza.animatronics.ConfigFiles;
import me.welsaza.animatronics.StandManager;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.ArmorStand;

public class ToggleCommand implements SubCommand {
    @Override
    public String getName() {
        return messages[1];
    }

    @Override
    public void execute(CommandSender sender, String[] args) {
        if (Animatronics.getInstance().initialized) {
            if (args.length == 2 || args.length == 3) {
                if (!ConfigFiles.exists(args[1])) {
                    sender.sendMessage(messages[12]);
                    return;
                }
                if (Animatronics.getInstance().remainingPlays.containsKey(args[1])) {
                    sender.sendMessage(messages[13]);
                    return;
                }
                if (args.length == 3) {
                    if (args[2].equalsIgnoreCase(messages[6])) {
                        if (Animatronics.getInstance().loopingNames.contains(args[1])) {
                            deactivate(args[1], sender);
                            return;
                        } else {
                            sender.sendMessage(messages[2]);
                            return;
                        }
                    } else if (args[2].equalsIgnoreCase(messages[0])) {
                        if (Animatronics.getInstance().loopingNames.contains(args[1])) {
                            sender.sendMessage(messages[14]);
                            return;
                        }
                        activate(args[1], sender);
                    }
                    return;
                }
                // no state given: flip the current one
                if (Animatronics.getInstance().loopingNames.contains(args[1])) {
                    deactivate(args[1], sender);
                } else {
                    activate(args[1], sender);
                }
                return;
            }
            sender.sendMessage(messages[16]);
        } else {
            sender.sendMessage(messages[7]);
        }
    }

    private void activate(String name, CommandSender sender) {
        ConfigFile config = ConfigFiles.getConfig(name);
        int poseCount = config.getStringList(messages[15] + name + messages[9]).size();
        if (poseCount < 1) {
            sender.sendMessage(messages[4]);
            return;
        }
        Animatronics.getInstance().loopingNames.add(name);
        ArmorStand stand = config.contains(messages[15] + name + messages[3]) ? StandManager.findStandByUuid(name) : StandManager.getStand(name);
        if (stand != null) {
            if (config.contains(messages[15] + name + messages[3])) {
                StandManager.countdownStep(stand, name, 1);
            } else {
                StandManager.forwardStep(stand, name, 1);
            }
            sender.sendMessage(messages[8] + name + messages[10]);
        } else {
            Animatronics.getConsoleSender().sendMessage(messages[11]);
            sender.sendMessage(ChatColor.RED + messages[11]);
        }
    }

    private void deactivate(String name, CommandSender sender) {
        Animatronics.getInstance().loopingNames.remove(name);
        sender.sendMessage(messages[5] + name + messages[10]);
    }
    private static final String[] messages = new String[17];
    static {
        int idx = 0;
        idx = unpack("", '\u0002', idx);
        unpack("", '\f', idx);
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
			chars[0] = (char) (chars[0] ^ '$');
		}
		return chars;
	}
    private static String decode(char[] chars) {
		int i = 0, length;
		while ((length = chars.length) > i) {
			char c = chars[i];
			int o = i % 7;
			char m = '$';
			switch (o) {
				case 0: m = 'B'; break;
				case 1: m = '.'; break;
				case 2: m = '#'; break;
				case 3: m = 'Z'; break;
				case 4: m = '8'; break;
				case 5: m = '/'; break;
				case 6: m = '$'; break;
			}
            chars[i] = (char) (c ^ m);
			i++;
		}
		return new String(chars).intern();
	}
}
