// Stand-in for Mojang Brigadier's CommandDispatcher (stubs/, not the real library): only what brinetix and the stand-in host call.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

import java.util.HashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private static final String UNKNOWN_COMMAND = "Unknown or incomplete command, see below for error";
    private static final String INCORRECT_ARGUMENT = "Incorrect argument for command";

    private final RootCommandNode<S> root = new RootCommandNode<>();

    public CommandDispatcher() {
    }

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    /** Parses space-separated input (no leading slash) and runs the command of the last matched node. */
    public int execute(String input, S source) throws CommandSyntaxException {
        // This stub splits input on single spaces, so every argument is exactly one word. Real
        // Brigadier reads arguments from a StringReader, where a type can take several words or
        // quoted text.
        String[] tokens = input.split(" ", -1);
        Map<String, Object> arguments = new HashMap<>();
        CommandNode<S> node = root;
        for (int i = 0; i < tokens.length; i++) {
            CommandNode<S> next = node.getChild(tokens[i]);
            if (!(next instanceof LiteralCommandNode) || !next.canUse(source)) {
                next = null;
            }
            CommandSyntaxException error = null;
            int failures = 0;
            if (next == null) {
                for (CommandNode<S> child : node.getChildren()) {
                    if (!(child instanceof ArgumentCommandNode<S, ?> argument) || !child.canUse(source)) {
                        continue;
                    }
                    try {
                        arguments.put(argument.getName(), argument.getType().parse(tokens[i]));
                        next = child;
                        break;
                    } catch (CommandSyntaxException e) {
                        error = e;
                        failures++;
                    }
                }
            }
            if (next == null) {
                if (failures == 1) {
                    throw error;
                }
                throw new CommandSyntaxException(i == 0 ? UNKNOWN_COMMAND : INCORRECT_ARGUMENT);
            }
            node = next;
        }
        if (node.getCommand() == null) {
            throw new CommandSyntaxException(UNKNOWN_COMMAND);
        }
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }
}
