package me.welsaza.animatronics.command;

import java.util.List;

import me.welsaza.animatronics.Animatronics;
import me.welsaza.animatronics.ConfigFile;
import me.welsaza.animatronics.ConfigFiles;
import me.welsaza.animatronics.StandManager;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;

public class ShowCommand implements SubCommand {

    private static final String[] strings;

    // Decodes the message table: length-prefixed chunks from two encoded sources
    static {
        String[] decoded = new String[12];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u000b';
        int i = -1;
        outer:
        while (true) {
            i++;
            String encString = packed.substring(i, i + chunkLength);
            int stage = -1;
            while (true) {
                String decString = decodeString(prepareChars(encString));
                switch (stage) {
                    case 0:
                        decoded[count++] = decString;
                        if ((i += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(i);
                            break;
                        }
                        break outer;
                    default:
                        decoded[count++] = decString;
                        if ((i += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(i);
                            continue outer;
                        }
                        packed = "";
                        packedLength = "".length();
                        chunkLength = '<';
                        i = -1;
                        break;
                }
                i++;
                encString = packed.substring(i, i + chunkLength);
                stage = 0;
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
        if (Animatronics.getInstance().initialized) {
            if (Animatronics.getInstance().dependencyLoaded) {
                switch (args.length) {
                    case 1: {
                        break;
                    }
                    case 2: {
                        break;
                    }
                    case 3: {
                        if (!ConfigFiles.exists(args[1])) {
                            sender.sendMessage(strings[9]);
                            return;
                        } else {
                            if (Animatronics.getInstance().loopingNames.contains(args[1])) {
                                sender.sendMessage(strings[6]);
                                return;
                            }
                            Player player = Bukkit.getServer().getPlayerExact(args[2]);
                            if (player != null) {
                                ConfigFile config = ConfigFiles.getConfig(args[1]);
                                List<String> poses = config.getStringList(strings[8] + args[1] + strings[3]);
                                if (poses.size() > 1) {

                                    final ArmorStand stand = StandManager.createStand(args[1], true);

                                    if (stand == null) {
                                        Animatronics.getConsoleSender().sendMessage(strings[2]);
                                        sender.sendMessage(strings[11]);
                                        return;
                                    }
                                    stand.setVisible(false);
                                    Animatronics.getInstance().entities.add(stand);
                                    // Hide the stand from everyone except the named player
                                    for (Player p : Bukkit.getOnlinePlayers()) {
                                        if (p != player) {
                                            Animatronics.getInstance().getListManager().hideEntity(p, stand);
                                        }
                                    }
                                    stand.setVisible(true);
                                    StandManager.reverseStep(stand, args[1], poses.size(), true);

                                } else {
                                    sender.sendMessage(strings[10]);
                                }

                            } else {
                                sender.sendMessage(strings[1]);
                            }
                            return;
                        }
                    }
                    default: {
                        break;
                    }
                }
                sender.sendMessage(strings[4]);
            } else {
                sender.sendMessage(strings[7]);
            }
        } else {
            sender.sendMessage(strings[5]);
        }
    }

    private static char[] prepareChars(String s) {
        char[] c = s.toCharArray();
        if(c.length < 2){
            c[0]^=125;
        }
        return c;
    }

    private static String decodeString(char[] c){
        for (int i = 0, ci = c.length; i < ci; ++i) {
            int q;
            char e = c[i];
            switch(i%7){
                case 0: {q=10;break;}
                case 1: {q=7;break;}
                case 2: {q=1;break;}
                case 3: {q=61;break;}
                case 4: {q=114;break;}
                case 5: {q=24;break;}
                default: {q=125;break;}
            }
            c[i] = (char) (e ^ q);
        }
        return new String(c).intern();
    }
}
