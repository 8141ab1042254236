// Stand-in for Forge's FMLPaths (stubs/): folders under the game directory.
package net.minecraftforge.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    GAMEDIR(""), CONFIGDIR("config");

    private static Path gameDir = Path.of(".");
    private final String relative;

    FMLPaths(String relative) {
        this.relative = relative;
    }

    public static void loadAbsolutePaths(Path gameDirectory) {
        gameDir = gameDirectory.toAbsolutePath();
    }

    public Path get() {
        return gameDir.resolve(relative);
    }
}
