package me.welsaza.animatronics.command;

import java.util.ArrayList;

import me.welsaza.animatronics.Animatronics;

import org.bukkit.command.CommandSender;

public class ListCommand implements SubCommand {
    @Override
    public String getName() {
        return messages[3];
    }

    @Override
    public void execute(CommandSender sender, String[] args) {
        ArrayList<String> looping = Animatronics.getInstance().loopingNames;
        if (looping.isEmpty()) {
            sender.sendMessage(messages[2]);
            return;
        }
        sender.sendMessage(messages[1]);
        for (String name : looping) {
            sender.sendMessage(messages[0] + name);
        }
    }
    private static final String[] messages = new String[4];
    static {
        int idx = 0;
        idx = unpack("", '\u0005', idx);
        unpack("", ',', idx);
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
			chars[0] = (char) (chars[0] ^ '<');
		}
		return chars;
	}
    private static String decode(char[] chars) {
		int i = 0, length;
		while ((length = chars.length) > i) {
			char c = chars[i];
			int o = i % 7;
			char m = '<';
			switch (o) {
				case 0: m = 'D'; break;
				case 1: m = 'a'; break;
				case 2: m = '}'; break;
				case 3: m = '\u001d'; break;
				case 4: m = '\u001f'; break;
				case 5: m = 'j'; break;
				case 6: m = '<'; break;
			}
            chars[i] = (char) (c ^ m);
			i++;
		}
		return new String(chars).intern();
	}
}
