/*
 * Subcommand that queues a named config for background loading. execute requires a second argument
 * that ConfigFiles knows but has not cached, then passes that name to the plugin's LoaderThread,
 * starting the thread first if it is not running. The command name is decoded once at class load
 * by toXorChars and then decodeString.
 */
package me.welsaza.animatronics.command;

import me.welsaza.animatronics.Animatronics;
import me.welsaza.animatronics.ConfigFiles;
import me.welsaza.animatronics.LoaderThread;

import org.bukkit.command.CommandSender;

public class PreloadCommand implements SubCommand {

    /**
     * Decoded once when the class loads, so getName returns the same interned instance on every
     * call.
     */
    private static final String commandName = decodeString(toXorChars(""));

    @Override
    public String getName() {
        return commandName;
    }

    @Override
    public void execute(CommandSender sender, String[] args) {
        // RemoveCommand.guard picks the path; with it at zero, the steps below return early on
        // fewer than two arguments, on an unknown name, or on a name that is already cached.
        int guard = RemoveCommand.guard;
        int state = args.length;

        if (guard == 0) {
            if (state < 2)
                return;
            state = ConfigFiles.exists(args[1]) ? 1 : 0;
        }
        if (guard == 0) {
            if (state == 0)
                return;
            state = ConfigFiles.isCached(args[1]) ? 1 : 0;
        }
        LoaderThread taskManager;
        if (guard == 0) {
            if (state != 0)
                return;
            // The thread is fetched here only to ask whether it is alive; the name is enqueued
            // after the start step.
            taskManager = Animatronics.getInstance().getTaskManager();
            if (guard != 0) {
                taskManager.enqueue(args[1]);
                return;
            }
            state = taskManager.isAlive() ? 1 : 0;
        }
        // the task thread is started on first use
        if (state == 0)
            Animatronics.getInstance().getTaskManager().start();

        // Enqueueing comes after the start step, so the name reaches a thread that has already
        // been started.
        taskManager = Animatronics.getInstance().getTaskManager();
        taskManager.enqueue(args[1]);
    }

    // strings shorter than two characters get an extra XOR on their first char
    private static char[] toXorChars(String str) {
        char[] chars = str.toCharArray();
        // Only a one-character string is changed, so its single char is XORed here and then again
        // by the position-zero key in decodeString.
        int key = 0x47;

        if (chars.length < 2)
            chars[0] = (char) (chars[0] ^ key);

        return chars;
    }

    // XOR-decodes the characters with a rotating seven-value key
    private static String decodeString(char[] chars) {

        int i = -1;
        int length = chars.length;
        int key = 0;

        i++;

        while (true) {
            if (i < length) {
                // The key cycles with the index modulo 7, so index 8 reuses the key of index 1.
                switch (i % 7) {
                    case 0:
                        key = 25;
                        break;
                    case 1:
                        key = 93;
                        break;
                    case 2:
                        key = 41;
                        break;
                    case 3:
                        key = 124;
                        break;
                    case 4:
                        key = 111;
                        break;
                    case 5:
                        key = 109;
                        break;
                    default:
                        key = 71;
                }
                chars[i] = (char) (chars[i] ^ key);
                i++;
            } else {
                return new String(chars).intern();
            }
        }
    }
}
