/*
 * A timer task reports on a loading countdown through the sender of the given menu task, using
 * message parts unpacked once at class load. Its run method reads and sets the static cancelled
 * flag and reads the static loaded count of RecordingMenuCommand, so its output depends on that
 * shared state.
 */
package me.welsaza.animatronics.command;

import java.util.TimerTask;

class CountdownTask extends TimerTask {

    final MenuBuilderTask menuTask;
    final int totalCount;

    private static final String[] messages;

    static {
        String[] parts = new String[3];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        char partLength = '(';
        int index = -1;
        // every part after the first one is prefixed by its length
        while (true) {
            index++;
            // Each part is cut from the data and passed through decode, which XORs every char with
            // a key picked by its position.
            parts[count++] = decode(data.substring(index, index + partLength));
            if ((index += partLength) >= dataLength) {
                break;
            }
            partLength = data.charAt(index);
        }
        messages = parts;
    }

    private static String decode(String s){
        char[] c = s.toCharArray();
        // A one-char part gets one extra XOR with 0x3A before the positional key is applied.
        if(c.length < 2)c[0] = (char) (c[0] ^ 0x3A);
        return applyKey(c);
    }

    private static String applyKey(char[] x){
        for(int i = 0, l = x.length; i < l; i++)
            x[i] = (char) (x[i] ^ switch (i % 7){
                case 0 -> 0x29;
                case 1 -> 0x79;
                case 2 -> 0xC;
                case 3 -> 0x30;
                case 4 -> 0x28;
                case 5 -> 0x14;
                default -> 0x3A;
            });

        return new String(x).intern();
    }


    CountdownTask(MenuBuilderTask menuTask, int totalCount) {
        this.menuTask = menuTask;
        this.totalCount = totalCount;
    }


    @Override
    public void run() {
        // On the first run after the flag is cleared, it only sets the flag and sends a single
        // message.
        if (!RecordingMenuCommand.cancelled) {
            RecordingMenuCommand.cancelled = true;
            this.menuTask.sender.sendMessage(messages[2]);
        } else {
            // The remaining count is the total minus the loaded count; for example, a total of 10
            // with 4 loaded sends 6.
            this.menuTask.sender.sendMessage(messages[1] + (this.totalCount - RecordingMenuCommand.loadedCount) + messages[0]);
        }
    }
}
