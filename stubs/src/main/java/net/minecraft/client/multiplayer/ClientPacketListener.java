// Stand-in for Minecraft's ClientPacketListener (stubs/): hands a command to the server, which runs it as this player.
package net.minecraft.client.multiplayer;

import java.util.function.Consumer;

public class ClientPacketListener {

    private final Consumer<String> server;

    public ClientPacketListener(Consumer<String> server) {
        this.server = server;
    }

    public void m_246623_(String command) {
        server.accept(command);
    }
}
