// Stand-in for Brigadier's ArgumentCommandNode (stubs/).
package com.mojang.brigadier.tree;

import java.util.function.Predicate;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class ArgumentCommandNode<S, T> extends CommandNode<S> {

    private final ArgumentType<T> type;

    public ArgumentCommandNode(String name, ArgumentType<T> type, Command<S> command, Predicate<S> requirement) {
        super(name, command, requirement);
        this.type = type;
    }

    /**
     * Unlike Brigadier, which parses from a StringReader into a context builder, this stub parses
     * one whole token and returns its value.
     */
    @Override
    public Object parse(String token) throws CommandSyntaxException {
        return type.parse(token);
    }
}
