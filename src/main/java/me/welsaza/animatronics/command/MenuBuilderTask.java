package me.welsaza.animatronics.command;

import com.elmevo.spigui.SGMenu;
import com.elmevo.spigui.buttons.SGButton;
import com.elmevo.spigui.item.ItemBuilder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import me.welsaza.animatronics.Animatronics;
import me.welsaza.animatronics.ConfigFile;
import me.welsaza.animatronics.ConfigFiles;
import me.welsaza.animatronics.PoseManager;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

class MenuBuilderTask implements Runnable {

    private static final String[] messages;

    static {
        // Messages are stored in two packed, masked blocks; every entry after the first is prefixed by its length
        String[] decoded = new String[8];
        int count = 0;
        String[] blocks = {"", ""};
        char[] firstLengths = {'\b', '\u0002'};
        for (int block = 0; block < blocks.length; block++) {
            String packed = blocks[block];
            int length = packed.length();
            char entryLength = firstLengths[block];
            int index = 0;
            while (true) {
                decoded[count++] = decode(prepareChars(packed.substring(index, index + entryLength)));
                index += entryLength;
                if (index >= length) {
                    break;
                }
                entryLength = packed.charAt(index);
                index++;
            }
        }
        messages = decoded;
    }

    final RecordingMenuCommand owner;

    final boolean sortByLastModified;
    final CommandSender sender;
    final SGMenu menu;

    MenuBuilderTask(RecordingMenuCommand owner, boolean sortByLastModified, CommandSender sender, SGMenu menu) {
        this.owner = owner;
        this.sortByLastModified = sortByLastModified;
        this.sender = sender;
        this.menu = menu;
    }

    @Override
    public void run() {

        List<String> names = ConfigFiles.listNames(sortByLastModified);
        int totalFiles = names.size();
        RecordingMenuCommand.loadedCount = 0;
        RecordingMenuCommand.timer = new Timer();
        CountdownTask countdownTask = new CountdownTask(this, totalFiles);
        RecordingMenuCommand.timer.schedule(countdownTask, 3000, 2000);
        RecordingMenuCommand.loading = true;
        for (String name : names) {
            RecordingMenuCommand.loadedCount++;
            ConfigFile config = ConfigFiles.getConfig(name);

            ItemStack item = config.getItemStack(messages[4] + name + messages[3]);

            SGButton button;

            if (item != null) {
                ItemStack newItem = config.getItemStack(messages[4] + name + messages[3]);
                ItemMeta meta = newItem.getItemMeta();
                List<String> lore = new ArrayList<>();
                lore.add(messages[1] + new SimpleDateFormat(messages[2]).format(ConfigFiles.getLastModified(name)));
                meta.setLore(lore);
                meta.setDisplayName(messages[6] + name);

                boolean looping = Animatronics.getInstance().loopingNames.contains(name);

                if (looping) {
                    meta.addEnchant(Enchantment.DAMAGE_ALL, 1, true);
                    meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
                }

                newItem.setItemMeta(meta);
                button = new SGButton(newItem);
            }
            else {
                item = new ItemBuilder(Material.ARMOR_STAND)
                    .name(messages[6] + name)
                    .lore(new String[]{messages[1] + new SimpleDateFormat(messages[2]).format(ConfigFiles.getLastModified(name))})
                    .build();

                ItemMeta meta = item.getItemMeta();

                boolean looping = Animatronics.getInstance().loopingNames.contains(name);

                if (looping) {
                    meta.addEnchant(Enchantment.DAMAGE_ALL, 1, true);
                    meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
                    item.setItemMeta(meta);
                }

                button = new SGButton(item);
            }

            button.setListener(event -> {
                event.setCancelled(true);

                String clickedName = ChatColor.stripColor(event.getCurrentItem().getItemMeta().getDisplayName()).replaceAll(" ", "");
                Location location = PoseManager.loadLocation(clickedName, 1);

                if (location != null && location.getWorld() == null)
                    location.setWorld(Bukkit.getWorld(config.getString(messages[4] + clickedName + messages[0])));

                if (location == null || location.getWorld() == null) {

                    Bukkit.getConsoleSender().sendMessage(messages[5] + config.getString(messages[4] + clickedName + messages[0]) + messages[7]);
                    sender.sendMessage(messages[5] + config.getString(messages[4] + clickedName + messages[0]) + messages[7]);
                    return;
                }

                ((Player) sender).teleport(location);
            });

            menu.addButton(button);
        }

            RecordingMenuCommand.timer.cancel();
            RecordingMenuCommand.timer.purge();
            RecordingMenuCommand.loading = false;
            RecordingMenuCommand.cancelled = false;
            RecordingMenuCommand.loadedCount = 0;

            Bukkit.getScheduler().runTask(
                    Animatronics.getInstance(),
                    () -> ((Player) sender).openInventory(menu.getInventory()));
        }

    private static char[] prepareChars(String value) {
        char[] chars = value.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x48;
        }
        return chars;
    }

    private static String decode(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 7) {
                case 0:
                    key = 67;
                    break;
                case 1:
                    key = 10;
                    break;
                case 2:
                    key = 102;
                    break;
                case 3:
                    key = 70;
                    break;
                case 4:
                    key = 74;
                    break;
                case 5:
                    key = 118;
                    break;
                default:
                    key = 72;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
