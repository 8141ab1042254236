// Stand-in for Brigadier's DoubleArgumentType (stubs/).
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class DoubleArgumentType implements ArgumentType<Double> {

    private final double minimum;
    private final double maximum;

    private DoubleArgumentType(double minimum, double maximum) {
        this.minimum = minimum;
        this.maximum = maximum;
    }

    public static DoubleArgumentType doubleArg(double min, double max) {
        return new DoubleArgumentType(min, max);
    }

    public static double getDouble(CommandContext<?> context, String name) {
        return context.getArgument(name, Double.class);
    }

    @Override
    public Double parse(String token) throws CommandSyntaxException {
        double value;
        try {
            value = Double.parseDouble(token);
        } catch (NumberFormatException e) {
            throw new CommandSyntaxException("Expected a number, found " + token);
        }
        // Written so that NaN is refused too.
        if (!(value >= minimum && value <= maximum)) {
            // Brigadier reports range and number errors through its built-in exception types with
            // their own wording, not these plain messages.
            throw new CommandSyntaxException("The number must be between " + minimum + " and " + maximum + ", found " + token);
        }
        return value;
    }
}
