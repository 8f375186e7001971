// Stand-in for Brigadier's CommandNode, not Brigadier's code.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public abstract class CommandNode<S> {
    private final Map<String, CommandNode<S>> children = new LinkedHashMap<>();
    private final Predicate<S> requirement;
    private final CommandNode<S> redirect;
    private Command<S> command;

    protected CommandNode(Command<S> command, Predicate<S> requirement, CommandNode<S> redirect) {
        this.command = command;
        this.requirement = requirement;
        this.redirect = redirect;
    }

    public abstract String getName();

    public abstract void parse(StringReader reader, Map<String, Object> arguments) throws CommandSyntaxException;

    public Command<S> getCommand() {
        return command;
    }

    public CommandNode<S> getRedirect() {
        return redirect;
    }

    public boolean canUse(S source) {
        return requirement.test(source);
    }

    public Collection<CommandNode<S>> getChildren() {
        return children.values();
    }

    public CommandNode<S> getChild(String name) {
        return children.get(name);
    }

    public void addChild(CommandNode<S> node) {
        // A RootCommandNode is accepted here and filed under the empty name, unlike Brigadier,
        // which throws UnsupportedOperationException when one is added as a child.
        CommandNode<S> existing = children.get(node.getName());
        if (existing == null) {
            children.put(node.getName(), node);
            return;
        }
        if (node.getCommand() != null) existing.command = node.getCommand();
        for (CommandNode<S> grandchild : node.getChildren()) existing.addChild(grandchild);
    }

    public Collection<CommandNode<S>> getRelevantNodes(StringReader input) {
        int cursor = input.getCursor();
        while (input.canRead() && input.peek() != ' ') input.skip();
        String word = input.getString().substring(cursor, input.getCursor());
        input.setCursor(cursor);
        CommandNode<S> child = children.get(word);
        if (child instanceof LiteralCommandNode) return List.of(child);
        List<CommandNode<S>> arguments = new ArrayList<>();
        for (CommandNode<S> node : children.values()) {
            if (node instanceof ArgumentCommandNode) arguments.add(node);
        }
        return arguments;
    }
}
