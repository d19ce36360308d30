/*
 * Completes the playerheads command, offering give as the first argument when it starts with the
 * typed text, ignoring case.
 */
package com.seldevia.playerheads;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

@SuppressWarnings({"NullableProblems"})
public class TabCompleter implements org.bukkit.command.TabCompleter{
    public List<String> onTabComplete(CommandSender commandSender, Command cmd, String commandLabel, String[] args) {
        if (cmd.getName().equalsIgnoreCase("playerheads")) {
            if (args.length == 1) {
                ArrayList<String> completions = new ArrayList<>();
                if ("give".startsWith(args[0].toLowerCase())) completions.add("give");
                return completions;
            } else {
                if (args.length > 3) return new ArrayList<>();
            }
        }
        return null;
    }
}
