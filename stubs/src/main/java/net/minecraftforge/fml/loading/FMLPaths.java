// Stand-in for Forge's FMLPaths (stubs/): the config folder under the game directory.
package net.minecraftforge.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    CONFIGDIR;

    private static Path gameDir = Path.of(".");

    public static void loadAbsolutePaths(Path gameDirectory) {
        gameDir = gameDirectory.toAbsolutePath();
    }

    public Path get() {
        return gameDir.resolve("config");
    }
}
