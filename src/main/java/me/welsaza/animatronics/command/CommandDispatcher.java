/*
 * Routes every plugin command to the first subcommand whose name matches the first argument,
 * ignoring case, and hands it the whole argument array, first element included. With no argument,
 * or no match, it replies with a usage line naming all subcommands. It returns true either way, so
 * the server never adds its own usage text.
 */
package me.welsaza.animatronics.command;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

// Passes a typed command to the subcommand named by its first argument.
public class CommandDispatcher implements CommandExecutor {

    /**
     * An immutable list in a fixed order; if two names matched, the earlier entry would win.
     */
    private final List<SubCommand> subCommands = List.of(
            new AddPoseCommand(), new GroupCommand(), new AnimatronicToggleCommand(),
            new GotoPoseCommand(), new RenameCommand(), new CopyCommand(), new ClickSelectCommand(),
            new DisplayCommand(), new EmptyCommand(), new InfoCommand(), new HelpCommand(),
            new InspectCommand(), new LinkCommand(), new ListCommand(), new PreloadCommand(), new PoseRecorder(),
            new RecordingMenuCommand(), new StopCommand(), new ReloadConfigCommand(), new RemoveCommand(),
            new RemovePoseCommand(), new SaveCommand(), new SelectCommand(), new SetCommand(), new ShowCommand(),
            new SlotCommand(), new SpawnCommand(), new SpawnReverseCommand(), new SpawnPosesCommand(),
            new TeleportAnimatronicCommand(), new ToggleCommand(), new ToggleCommand2());

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        List<String> names = new ArrayList<>();
        for (SubCommand subCommand : subCommands) {
            if (args.length > 0 && subCommand.getName().equalsIgnoreCase(args[0])) {
                subCommand.execute(sender, args);
                return true;
            }
            // A name is added only after it fails to match, so the list is complete only when
            // nothing matched; three subcommands a, b and c under label x give "/x <a|b|c>".
            names.add(subCommand.getName());
        }
        sender.sendMessage(ChatColor.RED + "/" + label + " <" + String.join("|", names) + ">");
        return true;
    }
}
