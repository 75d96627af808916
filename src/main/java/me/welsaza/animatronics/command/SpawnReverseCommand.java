/*
 * Handles a subcommand that plays a stored pose sequence backwards on the stand for a named config
 * or, with any other argument count, plays the animatronic the sending player has selected. A
 * static initializer fills a message table once when the class loads. execute checks the shared
 * plugin state (the initialized flag, the set of looping names and the remainingPlays map) to
 * refuse names that are already playing, then hands the stand and the pose count to
 * StandManager.reverseStep.
 */
package me.welsaza.animatronics.command;

import java.util.List;

import me.welsaza.animatronics.Animatronics;
import me.welsaza.animatronics.ConfigFile;
import me.welsaza.animatronics.ConfigFiles;
import me.welsaza.animatronics.StandManager;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;

public class SpawnReverseCommand implements SubCommand {

    /**
     * Message table read by fixed index; getName and every reply in execute take a slot from it,
     * so the decode order decides which index holds which text.
     */
    private static final String[] strings;

    // Decodes the message table: length-prefixed chunks from two encoded sources
    static {
        String[] decoded = new String[10];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        // Each chunk is preceded by a char giving its length; this starting length applies to the
        // opening chunk of the first source.
        char chunkLength = '\f';
        int i = -1;
        outer:
        while (true) {
            i++;
            String encString = packed.substring(i, i + chunkLength);
            int stage = -1;
            while (true) {
                String decString = decodeString(prepareChars(encString));
                // Stage -1 reads the first source; when it runs out, the state is reset to the
                // second source with its own starting length '(' and the inner loop continues at
                // stage 0, whose exhaustion ends the whole decode.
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
                        chunkLength = '(';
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
        return strings[5];
    }

    @Override
    public void execute(CommandSender sender, String[] args) {

        if (Animatronics.getInstance().initialized) {
            switch (args.length) {
                // Exactly two arguments name a config; every branch in this case returns, so it
                // never falls through to the selection path below.
                case 2: {
                    // Check if config file with this name exists
                    if (ConfigFiles.exists(args[1])) {
                        if (Animatronics.getInstance().loopingNames.contains(args[1])) {
                            sender.sendMessage(strings[7]);
                            return;
                        }
                        // A name already in remainingPlays is refused, so the same animatronic
                        // cannot be started a second time while a run is in progress.
                        if (Animatronics.getInstance().remainingPlays.containsKey(args[1])) {
                            sender.sendMessage(strings[2]);
                            return;
                        }
                        ConfigFile config = ConfigFiles.getConfig(args[1]);
                        List<String> poses = config.getStringList(strings[0] + args[1] + strings[3]);
                        // At least one pose must be listed; the list size is passed to reverseStep
                        // along with the stand.
                        if (poses.size() >= 1) {

                            ArmorStand stand = StandManager.getStand(args[1]);

                            if (stand != null) {
                                // The name is recorded with a null value before playback starts,
                                // so the check above blocks repeat calls; this code never reads
                                // the value itself.
                                Animatronics.getInstance().remainingPlays.put(args[1], null);
                                StandManager.reverseStep(stand, args[1], poses.size());
                                return;
                            } else {
                                Animatronics.getConsoleSender().sendMessage(strings[4]);
                                sender.sendMessage(ChatColor.RED + strings[4]);
                                return;
                            }
                        } else {
                            // Nothing to spawn when the list is empty
                            sender.sendMessage(strings[1]);
                            return;
                        }
                    } else {
                        sender.sendMessage(strings[8]);
                        return;
                    }
                }
                default: {
                    break;
                }
            }
            // Any other argument count falls back to the player's current selection; console
            // senders and players without a selection get the final reply.
            if (sender instanceof Player) {
                if (StandManager.playerSelections.containsKey(sender)) {
                    String name = StandManager.playerSelections.get(sender);
                    Animatronics.playAnimatronic(name, true);
                    return;
                }
            }
            sender.sendMessage(strings[9]);
        } else {
            sender.sendMessage(strings[6]);
        }
    }

    private static char[] prepareChars(String s) {
        char[] c = s.toCharArray();
        // A one-character chunk is XORed with 24 here and again with the index-0 key 24 in
        // decodeString, so it comes out unchanged.
        if(c.length < 2){
            c[0]^=24;
        }
        return c;
    }

    /**
     * XORs each char in place with a key chosen by its index modulo 7, so index 9 uses the index-2
     * key 91, then returns the interned result.
     */
    private static String decodeString(char[] c){
        for (int i = 0, ci = c.length; i < ci; ++i) {
            int q;
            char e = c[i];
            switch(i%7){
                case 0: {q=24;break;}
                case 1: {q=22;break;}
                case 2: {q=91;break;}
                case 3: {q=60;break;}
                case 4: {q=69;break;}
                case 5: {q=3;break;}
                default: {q=24;break;}
            }
            c[i] = (char) (e ^ q);
        }
        return new String(c).intern();
    }
}
