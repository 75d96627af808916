/*
 * Subcommand that deletes one numbered entry from the animatronic a player has selected. That
 * animatronic's ConfigFile stores a string list of entry numbers plus sections keyed by each
 * number. execute finds the selection in StandManager.playerSelections, then either removes the
 * last entry in place or, for a valid different number, delegates to removeEntry, which shifts
 * later sections down to close the gap. Both paths rewrite the list, save the config and reply
 * with strings from messages, which the static block decodes from two encoded literals.
 */
package me.welsaza.animatronics.command;

import java.util.List;

import me.welsaza.animatronics.Animatronics;
import me.welsaza.animatronics.ConfigFile;
import me.welsaza.animatronics.ConfigFiles;
import me.welsaza.animatronics.StandManager;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class RemovePoseCommand implements SubCommand {

    /**
     * Holds 13 decoded strings. Config keys are built from messages[12], the name, and messages[0]
     * or messages[10], so the meaning of each slot is fixed by decode order.
     */
    private static final String[] messages;

    // two encoded tables; each chunk is followed by the length of the next one
    static {
        String[] array = new String[13];
        int index = 0;
        String encoded = "";
        int length = "".length();
        int step = 9;
        int i = -1;

        tables:
        while (true) {
            i++;
            String substring = encoded.substring(i, i + step);
            // pass starts at -1, so every chunk of the first literal goes through the default
            // branch. Once that literal runs out, the second one is loaded with step 14 and pass
            // becomes 0 for all of its chunks.
            int pass = -1;

            while (true) {
                String intern = decodeString(toXorChars(substring));
                switch (pass) {
                    case 0:
                        array[index++] = intern;
                        if ((i += step) < length) {
                            step = encoded.charAt(i);
                            break;
                        }
                        // Reached only when the second literal is exhausted, so messages is
                        // assigned once, after both tables have filled the array.
                        messages = array;
                        break tables;
                    default:
                        array[index++] = intern;
                        if ((i += step) < length) {
                            step = encoded.charAt(i);
                            // Jumps to the outer loop, whose i++ skips the length char and whose
                            // reset of pass keeps the first table on the default branch.
                            continue tables;
                        }
                        encoded = "";
                        length = "".length();
                        step = 14;
                        i = -1;
                        break;
                }
                i++;
                substring = encoded.substring(i, i + step);
                pass = 0;
            }
        }
    }

    @Override
    public String getName() {
        return messages[9];
    }

    @Override
    public void execute(CommandSender sender, String[] args) {

        // With guard at zero, non-players get messages[3], players with no selection get
        // messages[5], and a selection with no entry list gets messages[7].
        int guard = RemoveCommand.guard;
        CommandSender target = sender;

        if (guard == 0) {
            if (target instanceof Player) {
                boolean found = StandManager.playerSelections.containsKey(sender);

                noStand:
                {
                    noEntries:
                    {
                        ConfigFile config;

                        loadConfig:
                        {
                            if (guard == 0) {
                                if (!found)
                                    break noStand;
                                config = ConfigFiles.getConfig(StandManager.playerSelections.get(sender));
                                if (guard != 0)
                                    break loadConfig;
                                // The list lives at messages[12] + name + messages[10]; if that
                                // key is absent, there is nothing to remove.
                                found = config.contains(messages[12] + StandManager.playerSelections.get(sender) + messages[10]);
                            }
                            if (!found)
                                break noEntries;
                            config = ConfigFiles.getConfig(StandManager.playerSelections.get(sender));
                        }

                        String name = StandManager.playerSelections.get(sender);
                        List<String> entriesList = config.getStringList(messages[12] + name + messages[10]);
                        // Defaults to the list size, which is the number of the last entry when
                        // entries are numbered 1 to n.
                        int number = entriesList.size();

                        // without a valid number other than the last one, the last entry is removed
                        removeLast:
                        {
                            if (guard == 0) {
                                if (args.length == 2) {
                                    boolean isNumber = Animatronics.isInteger(args[1]);
                                    if (guard != 0)
                                        break removeLast;
                                    if (isNumber) {
                                        number = Integer.parseInt(args[1]);
                                        if (guard != 0)
                                            break removeLast;
                                        // A number equal to the size falls through to the in-place
                                        // removal below. For example, with three entries, args "3"
                                        // removes entry 3 there, while "1" goes to removeEntry.
                                        if (number != entriesList.size()) {
                                            if (removeEntry(name, number)) {
                                                sender.sendMessage(messages[6] + number + messages[8]);
                                                if (guard == 0) {
                                                    return;
                                                }
                                            }
                                            // Reached when removeEntry returns false, meaning the
                                            // number is not in the list.
                                            sender.sendMessage(messages[11] + number + messages[1]);
                                            return;
                                        }
                                    }
                                }
                                // Deletes the messages[0] section for this number; setting a path
                                // to null removes it.
                                config.set(messages[12] + name + messages[0] + number, null);

                                // The String argument makes this List.remove(Object), so it
                                // removes the value "3" rather than the element at index 3.
                                entriesList.remove(String.valueOf(number));
                            }
                        }

                        config.set(
                            messages[12] + name + messages[10],
                            entriesList);

                        // The plain numbered section is cleared as well, so both key forms for
                        // this number are gone before the save.
                        config.set(messages[12] + name + "" + number, null);

                        config.save();

                        // Both cache keys for the removed number are dropped, so the cache holds
                        // nothing for a number that has left the config.
                        StandManager.cache.remove(name + messages[2] + number);

                        StandManager.cache.remove(name + messages[4] + number);

                        sender.sendMessage(messages[6] + number + messages[8]);
                        if (guard == 0) {
                            return;
                        }
                    }
                    sender.sendMessage(messages[7]);
                    if (guard == 0) {
                        return;
                    }
                }
                sender.sendMessage(messages[5]);
                if (guard == 0) {
                    return;
                }
            }
            target = sender;
        }
        target.sendMessage(messages[3]);
    }

    // removes the given entry and shifts the following ones down by one
    public static boolean removeEntry(String name, int number) {
        ConfigFile config = ConfigFiles.getConfig(name);
        int guard = RemoveCommand.guard;

        List<String> entriesList = config.getStringList(messages[12] + name + messages[10]);
        // Returns false before touching the config when the number is not listed, and execute
        // reports that as a failure.
        int state = entriesList.contains(String.valueOf(number)) ? 1 : 0;
        if (guard == 0) {
            if (state == 0)
                return false;
            state = number;
        }
        int j = state;
        // Worked trace with entries 1, 2, 3 and number 1: j=1 copies section 2 into 1, j=2 copies
        // 3 into 2, and the loop stops at j=3.
        while (j < entriesList.size()) {
            config.set(
                messages[12] + name + "" + j,
                config.getConfigurationSection(messages[12] + name + "" + (j + 1)));

            if (guard == 0) {
                // The messages[0] section is copied only when the next number has one.
                boolean present = config.contains(messages[12] + name + messages[0] + (j + 1));
                if (guard != 0)
                    return present;
                if (present) {
                    config.set(
                        messages[12] + name + messages[0] + j,
                        config.getConfigurationSection(messages[12] + name + messages[0] + (j + 1)));
                }
                j++;
            }
            if (guard != 0)
                break;
        }
        // Removes the highest number, again by value; with three entries the list ends as 1, 2.
        entriesList.remove(String.valueOf(entriesList.size()));

        // The list is now one shorter, so size + 1 is the old last number, whose sections were
        // already copied down and are cleared here.
        config.set(messages[12] + name + messages[0] + (entriesList.size() + 1), null);

        config.set(messages[12] + name + "" + (entriesList.size() + 1), null);

        config.set(messages[12] + name + messages[10], entriesList);

        config.save();
        RemoveCommand.unregisterAnimatronic(name);
        return true;
    }

    // strings shorter than two characters get an extra XOR on their first char
    private static char[] toXorChars(String str) {
        char[] chars = str.toCharArray();
        // A one-character input is XORed here and then again by decodeString with its
        // position-zero key.
        int key = 0x53;
        int i = 0;

        if (chars.length < 2)
            chars[i] = (char) (chars[i] ^ key);

        return chars;
    }

    // XOR-decodes the characters with a rotating seven-value key
    private static String decodeString(char[] chars) {

        int i = -1;
        int length = chars.length;

        i++;
        int key = 0;

        while (true) {
            if (i < length) {
                switch (i % 7) {
                    case 0:
                        key = 96;
                        break;
                    case 1:
                        key = 109;
                        break;
                    case 2:
                        key = 109;
                        break;
                    case 3:
                        key = 88;
                        break;
                    case 4:
                        key = 4;
                        break;
                    case 5:
                        key = 40;
                        break;
                    default:
                        key = 83;
                }
                chars[i] = (char) (chars[i] ^ key);
                i++;
            } else {
                return new String(chars).intern();
            }
        }
    }
}
