// Stand-in for Minecraft's CommandSourceStack (stubs/): who runs a command, and where its answers go.
package net.minecraft.commands;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;

public class CommandSourceStack {

    private final MinecraftServer server;
    private final int permissionLevel;
    private final Consumer<String> output;

    public CommandSourceStack(MinecraftServer server, int permissionLevel, Consumer<String> output) {
        this.server = server;
        this.permissionLevel = permissionLevel;
        this.output = output;
    }

    public boolean m_6761_(int level) {
        return permissionLevel >= level;
    }

    public MinecraftServer m_81377_() {
        return server;
    }

    /**
     * broadcastToOps is ignored here; Minecraft's source also informs operators when it is true.
     */
    public void m_288197_(Supplier<Component> message, boolean broadcastToOps) {
        output.accept(message.get().getString());
    }

    public void sendFailure(Component message) {
        output.accept("Error: " + message.getString());
    }
}
