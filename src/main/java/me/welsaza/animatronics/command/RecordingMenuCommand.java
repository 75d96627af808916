/*
 * Handles the recording menu subcommand: it checks that the sender is a player, updates a
 * per-sender sort mode, creates a five-row paginated menu and hands the filling of that menu to
 * MenuBuilderTask on an async thread. The static fields are state shared with that task, which
 * sets loading, loadedCount and timer while it runs and resets them when done. A second request is
 * refused while loading is set. Pagination buttons come from a builder that captures the sort mode
 * of the current build, and the sort button re-enters execute to flip it.
 */
package me.welsaza.animatronics.command;

import com.elmevo.spigui.SGMenu;
import com.elmevo.spigui.buttons.SGButton;
import com.elmevo.spigui.item.ItemBuilder;
import com.elmevo.spigui.pagination.SGPaginationButtonBuilder;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

import me.welsaza.animatronics.Animatronics;
import me.welsaza.animatronics.ConfigFiles;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class RecordingMenuCommand implements SubCommand {

    /**
     * Per-sender sort choice, where true means listing by last modified; a sender with no entry
     * uses false.
     */
    public static Map<CommandSender, Boolean> sortModes;
    /**
     * Set by MenuBuilderTask while it adds buttons; execute refuses new requests until the task
     * clears it.
     */
    public static boolean loading;
    public static boolean cancelled;
    /**
     * Files handled so far in the running build and the timer that drives its CountdownTask;
     * MenuBuilderTask replaces the timer on each run and cancels it when finished.
     */
    public static int loadedCount;
    public static Timer timer;

    private static final String[] messages;

    static {
        // Messages are stored in two packed, masked blocks; every entry after the first is prefixed by its length
        String[] decoded = new String[18];
        int count = 0;
        String[] blocks = {"", ""};
        // These chars are used as int lengths for the first entry of each block, so '2' counts by
        // its character code, not as the digit two.
        char[] firstLengths = {'2', 'w'};
        for (int block = 0; block < blocks.length; block++) {
            String packed = blocks[block];
            int length = packed.length();
            char entryLength = firstLengths[block];
            int index = 0;
            while (true) {
                // count is not reset between blocks, so the second block's entries follow the
                // first block's in the same array.
                decoded[count++] = decode(prepareChars(packed.substring(index, index + entryLength)));
                index += entryLength;
                if (index >= length) {
                    break;
                }
                // Reads the next entry's length, then steps past that length character so the next
                // substring starts at the entry text.
                entryLength = packed.charAt(index);
                index++;
            }
        }
        messages = decoded;

        // Starting state: no build running, nothing counted, and a timer that MenuBuilderTask
        // replaces before each use.
        sortModes = new HashMap<>();
        loading = false;
        cancelled = false;
        loadedCount = 0;
        timer = new Timer();
    }

    @Override
    public String getName() {
        return messages[1];
    }

    @Override
    public void execute(CommandSender sender, String[] args) {
        // Only players can be shown the menu and teleported by its buttons, so any other sender
        // gets a message and nothing else happens.
        if (!(sender instanceof Player)) {
            sender.sendMessage(messages[0]);
            return;
        }

        boolean sortByLastModified = false;

        // Refuses while an earlier build is still filling its menu, since the shared counters and
        // timer belong to that build.
        if (loading) {
            sender.sendMessage(messages[16]);
            return;
        }

        // The toggle argument flips the stored mode: a sender with no entry gets true, then false,
        // then true on later toggles. Any other first argument leaves the mode as it was.
        if (args[0] != null && args[0].equals(messages[13])) {
            if (sortModes.containsKey(sender)) {
                sortModes.put(sender, !sortModes.get(sender));
            } else {
                sortModes.put(sender, true);
            }
        }

        if (sortModes.containsKey(sender)) {
            sortByLastModified = sortModes.get(sender);
        }

        // Five rows per page; createButtonBuilder supplies the pagination buttons for each page.
        SGMenu menu = Animatronics.getInstance().getGui().create(messages[9], 5);

        menu.setPaginationButtonBuilder(createButtonBuilder(sortByLastModified));

        // With no recording files there is nothing to list, so the new menu is dropped before any
        // task starts.
        if (ConfigFiles.listFiles().length <= 0) {
            sender.sendMessage(messages[8]);
            return;
        }

        // Reading every file happens off the main thread; MenuBuilderTask schedules the inventory
        // open back on the main thread once all buttons are added.
        Bukkit.getServer().getScheduler().runTaskAsynchronously(
                Animatronics.getInstance(),
                new MenuBuilderTask(this, sortByLastModified, sender, menu)
        );

    }

    private SGPaginationButtonBuilder createButtonBuilder(boolean sortByLastModified) {
        // Called by the menu for each pagination slot type; returning null leaves that slot
        // without a button.
        return (type, menu) -> {
            switch (type) {
                case PREV_BUTTON: {
                    // Shown only from the second page on. Pages are zero-based, so the lore's
                    // getCurrentPage() is the one-based number of the page before: on zero-based
                    // page 2 it reads 2.
                    if (menu.getCurrentPage() > 0) {
                        return new SGButton(new ItemBuilder(Material.ARROW)
                                .name(messages[7])
                                .lore(messages[10], messages[6] + menu.getCurrentPage() + "")
                                .build())
                                .withListener(event -> {
                                    event.setCancelled(true);
                                    menu.previousPage(event.getWhoClicked());
                                });
                    }
                    return null;
                }

                case CURRENT_BUTTON: {
                    // Always shown; adds one to the zero-based page, so page 0 of 3 reads as 1 and
                    // 3.
                    return new SGButton(
                            new ItemBuilder(Material.NAME_TAG).name(
                                    messages[12] + (menu.getCurrentPage() + 1) + messages[2] + menu.getPageCount()
                            ).lore(messages[17],
                                    messages[15] + (menu.getCurrentPage() + 1) + ""
                            ).build()
                    ).withListener(event -> event.setCancelled(true));
                }

                case NEXT_BUTTON: {
                    // Shown only when a later page exists: with 3 pages, zero-based page 1 passes
                    // (1 < 2) and the lore shows page 3 as current + 2, while page 2 gets no
                    // button.
                    if (menu.getCurrentPage() < menu.getPageCount() - 1) {
                        return new SGButton(new ItemBuilder(Material.ARROW)
                                .name(messages[14])
                                .lore(messages[3], messages[6] + (menu.getCurrentPage() + 2) + "")
                                .build())
                                .withListener(event -> {
                                    event.setCancelled(true);
                                    menu.nextPage(event.getWhoClicked());
                                });
                    }
                    return null;
                }

                // The label reflects the mode this menu was built with, captured when
                // createButtonBuilder was called.
                case UNASSIGNED: {
                    String txt = sortByLastModified
                            ? messages[5]
                            : messages[4];

                    return new SGButton(new ItemBuilder(Material.TRIPWIRE_HOOK)
                            .name(messages[11] + txt)
                            .build()).withListener(event -> {
                                event.setCancelled(true);
                                event.getWhoClicked().closeInventory();
                                // Passing the toggle argument flips the clicker's stored mode and
                                // rebuilds the whole menu; if a build is still loading, the
                                // clicker gets the refusal message instead.
                                this.execute(event.getWhoClicked(), new String[]{messages[13]});
                            });
                }
            }
            // Reached for any type not handled above, giving no button.
            return null;
        };
    }

    private static char[] prepareChars(String value) {
        char[] chars = value.toCharArray();
        // Single-character entries get an extra mask before decode; longer entries go to it
        // unchanged.
        if (chars.length < 2) {
            chars[0] ^= 0x5e;
        }
        return chars;
    }

    /**
     * Each character is combined with one of seven key values chosen by position mod 7, and the
     * result is interned so equal entries share one instance.
     */
    private static String decode(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 7) {
                case 0:
                    key = 45;
                    break;
                case 1:
                    key = 7;
                    break;
                case 2:
                    key = 40;
                    break;
                case 3:
                    key = 19;
                    break;
                case 4:
                    key = 42;
                    break;
                case 5:
                    key = 8;
                    break;
                default:
                    key = 94;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}
