// Stand-in for Brigadier's CommandDispatcher, not Brigadier's code.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Every failure in this stub is a plain CommandSyntaxException with a null type and a fixed
 * message, where Brigadier throws its typed built-in exceptions.
 */
public class CommandDispatcher<S> {
    private static final String UNKNOWN = "Unknown or incomplete command";

    private final RootCommandNode<S> root;

    public CommandDispatcher() {
        this(new RootCommandNode<>());
    }

    public CommandDispatcher(RootCommandNode<S> root) {
        this.root = root;
    }

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public RootCommandNode<S> getRoot() {
        return root;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        return execute(new StringReader(input), source);
    }

    public int execute(StringReader input, S source) throws CommandSyntaxException {
        Parse<S> parse = parseNodes(root, input, new LinkedHashMap<>(), source);
        if (parse.command == null) throw parse.error;
        return parse.command.execute(new CommandContext<>(source, input.getString(), parse.arguments));
    }

    private Parse<S> parseNodes(CommandNode<S> node, StringReader reader, Map<String, Object> arguments, S source) {
        int start = reader.getCursor();
        Parse<S> best = null;
        for (CommandNode<S> child : node.getRelevantNodes(reader)) {
            if (!child.canUse(source)) continue;
            reader.setCursor(start);
            Map<String, Object> parsed = new LinkedHashMap<>(arguments);
            Parse<S> result;
            try {
                child.parse(reader, parsed);
                if (reader.canRead() && reader.peek() != ' ') {
                    throw new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data");
                }
                if (!reader.canRead()) {
                    result = child.getCommand() != null
                            ? new Parse<>(child.getCommand(), parsed, null, reader.getCursor())
                            : new Parse<>(null, null, new CommandSyntaxException(UNKNOWN), reader.getCursor());
                } else {
                    reader.skip();
                    result = child.getRedirect() != null
                            ? parseNodes(child.getRedirect(), reader, new LinkedHashMap<>(), source)
                            : parseNodes(child, reader, parsed, source);
                }
            } catch (CommandSyntaxException e) {
                result = new Parse<>(null, null, e, reader.getCursor());
            }
            if (result.command != null) return result;
            if (best == null || result.cursor > best.cursor) {
                best = result;
            } else if (result.cursor == best.cursor && !result.error.getMessage().equals(best.error.getMessage())) {
                best = new Parse<>(null, null, new CommandSyntaxException(UNKNOWN), best.cursor);
            }
        }
        reader.setCursor(start);
        return best != null ? best : new Parse<>(null, null, new CommandSyntaxException(UNKNOWN), start);
    }

    private record Parse<S>(Command<S> command, Map<String, Object> arguments, CommandSyntaxException error, int cursor) {
    }
}
