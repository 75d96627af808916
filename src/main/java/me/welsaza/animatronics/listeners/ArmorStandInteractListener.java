/*
 * Handles a player right-clicking an armor stand in two one-shot modes, which are kept on the
 * plugin instance. A player in selectByClick leaves that set. If the stand's custom name has a
 * config file, the name is stored in StandManager.playerSelections; otherwise an error message is
 * sent. A player with an entry in savePoseByClick then has the clicked stand's pose saved through
 * AddPoseCommand.saveStand, and the entry is removed. The shared ChunkLoadListener.tampered flag
 * decides which checks run, and the chat text comes from a static array built once at class load.
 */
package me.welsaza.animatronics.listeners;

import me.welsaza.animatronics.Animatronics;
import me.welsaza.animatronics.ConfigFiles;
import me.welsaza.animatronics.StandManager;
import me.welsaza.animatronics.command.AddPoseCommand;

import org.bukkit.entity.ArmorStand;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;

public class ArmorStandInteractListener implements Listener {

    @EventHandler
    public void onPlayerInteractAtEntity(PlayerInteractAtEntityEvent event) {
        // The flag is read once so every check below sees the same value for this event.
        boolean tampered = ChunkLoadListener.tampered;
        boolean matched = event.getRightClicked() instanceof ArmorStand;
        // When the flag is true this block is skipped, so matched keeps only the armor-stand test.
        if (!tampered) {
            if (!matched) return;
            // The player is removed before the name is checked, so selection mode ends after one
            // click whether or not the stand is valid.
            if (Animatronics.getInstance().selectByClick.contains(event.getPlayer())) {
                Animatronics.getInstance().selectByClick.remove(event.getPlayer());
                // The null check must come first because ConfigFiles.exists receives the custom
                // name directly.
                if (event.getRightClicked().getCustomName() != null && ConfigFiles.exists(event.getRightClicked().getCustomName())) {
                    event.getPlayer().sendMessage(messages[1] + event.getRightClicked().getCustomName() + messages[0]);
                    event.getPlayer().sendMessage(messages[4] + event.getRightClicked().getCustomName() + messages[2]);
                    StandManager.playerSelections.put(event.getPlayer(), event.getRightClicked().getCustomName());
                    // The interaction is cancelled only on a successful selection; a failed lookup
                    // leaves it untouched.
                    event.setCancelled(true);
                } else event.getPlayer().sendMessage(messages[3]);
            }
            // From here matched means the player has a pending pose save, not that the target is
            // an armor stand. The early return above is what makes the cast below hold.
            matched = Animatronics.getInstance().savePoseByClick.containsKey(event.getPlayer());
        }
        if (!matched) return;
        AddPoseCommand.saveStand(Animatronics.getInstance().savePoseByClick.get(event.getPlayer()), (ArmorStand) event.getRightClicked(), event.getPlayer());
        // The entry is removed after saving, so a second click does not save again.
        Animatronics.getInstance().savePoseByClick.remove(event.getPlayer());
    }
    /**
     * Filled by the static block below and indexed 0 to 4 in the handler.
     */
    private static final String[] messages;
    static {
        // Each packed string holds length-prefixed encoded chunks that are decoded in order
        String[] decoded = new String[5];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\f';
        int index = -1;
        // After each chunk, the character at the new index gives the next chunk's length. Each
        // decoded chunk goes to the next slot of decoded. When one packed string runs out, the
        // default case resets the cursor to read another, and case 0 publishes the array once its
        // input ends.
        outer:
        while (true) {
            index++;
            String chunk = packed.substring(index, index + chunkLength);
            int stage = -1;
            while (true) {
                String value = xorDecode(toXorChars(chunk));
                switch (stage) {
                    case 0:
                        decoded[count++] = value;
                        // index has moved past the chunk just read; if it is still inside packed,
                        // the next length is read and the inner loop keeps going.
                        if ((index += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(index);
                            break;
                        }
                        messages = decoded;
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((index += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(index);
                            continue outer;
                        }
                        packed = "";
                        packedLength = "".length();
                        chunkLength = '4';
                        index = -1;
                        break;
                }
                index++;
                chunk = packed.substring(index, index + chunkLength);
                stage = 0;
            }
        }
    }

    /**
     * A one-character input gets an extra XOR with 78 before xorDecode applies its own position-0
     * key.
     */
    private static char[] toXorChars(String decoded) {
        final char[] charArray = decoded.toCharArray();
        if (charArray.length < 2)
            charArray[0] ^= 78;
        return charArray;
    }

    // Reverses the XOR obfuscation of a string
    private static String xorDecode(char[] charsA) {
        // Each character is XORed with a key chosen by its position modulo 7, so the key pattern
        // repeats every seven characters. Because XOR undoes itself, the same keys turn the
        // encoded text back into plain text.
        for (int i = 0; i < charsA.length; i++) {
            int key;
            switch (i % 7) {
                case 0:
                    key = 83;
                    break;
                case 1:
                    key = 38;
                    break;
                case 2:
                    key = 74;
                    break;
                case 3:
                    key = 39;
                    break;
                case 4:
                    key = 109;
                    break;
                case 5:
                    key = 98;
                    break;
                default:
                    key = 78;
                    break;
            }
            charsA[i] = (char) (charsA[i] ^ key);
        }
        // intern returns the pooled instance of the result.
        return new String(charsA).intern();
    }
}
