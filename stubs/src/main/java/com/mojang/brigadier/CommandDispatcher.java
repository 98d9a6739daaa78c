// Stand-in for Brigadier's CommandDispatcher: a tree of literals and arguments, walked word by word.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.*;
import java.util.*;

public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null);

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        Map<String, Object> arguments = new HashMap<>();
        CommandNode<S> node = root;
        while (reader.canRead()) {
            if (node != root) {
                if (reader.peek() != ' ') throw new CommandSyntaxException("Unknown or incomplete command: " + input);
                reader.skip();
            }
            int start = reader.getCursor();
            CommandNode<S> next = null;
            boolean denied = false;
            List<CommandNode<S>> children = node.getChildren().stream()
                    .sorted(Comparator.comparing(child -> child.getType() != null)).toList();
            // Unlike Brigadier, which parses all relevant children and keeps the best result, this
            // stub takes the first child, literals first, that parses and may be used, without
            // backtracking.
            for (CommandNode<S> child : children) {
                reader.setCursor(start);
                Object value;
                try {
                    value = child.parse(reader);
                } catch (CommandSyntaxException e) {
                    continue;
                }
                if (reader.canRead() && reader.peek() != ' ') continue;
                if (!child.canUse(source)) {
                    denied = true;
                    continue;
                }
                if (child.getType() != null) arguments.put(child.getName(), value);
                next = child;
                break;
            }
            if (next == null) {
                // Brigadier has no permission message; it treats unusable nodes as unknown.
                throw new CommandSyntaxException(denied
                        ? "You do not have permission to use this command: " + input
                        : "Unknown or incomplete command: " + input);
            }
            node = next;
        }
        if (node.getCommand() == null) throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }
}
