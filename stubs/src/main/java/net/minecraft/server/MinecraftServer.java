// Stand-in for Minecraft's MinecraftServer (stubs/): one overworld and the command dispatcher.
package net.minecraft.server;

import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerLevel;

public abstract class MinecraftServer {

    private final ServerLevel overworld;
    private final Commands commands = new Commands();

    protected MinecraftServer(ServerLevel overworld) {
        this.overworld = overworld;
    }

    public ServerLevel m_129783_() {
        return overworld;
    }

    public Commands m_129892_() {
        return commands;
    }
}
