/*
 * Checks what loading the example game leaves behind: both config files written with their default
 * entries, the chance command answering from the file, and the config command opening a
 * CurioDropConfigScreen.
 */
package com.brivabex.curiodrop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

import com.brivabex.curiodrop.client.CurioDropConfigScreen;

class CurioDropTest extends GameTest {

    @Test
    void loadingWritesBothConfigsAndRegistersTheCommandAndTheConfigScreen() throws IOException {
        String common = Files.readString(gameDir.resolve("config/curiodrop-common.toml"));
        assertTrue(common.startsWith("# CurioDrop Configuration\n"), common);
        for (String entry : new String[] { "dropChance = 0.001", "spawnerRadius = 100", "spawnerReductionFactor = 0.5",
                "lootingChanceMultiplier = 2.0", "killMode = \"kill\"", "triggerRadius = 5.0", "curioWhitelist = []" }) {
            // Each entry must sit between newlines, so only a whole line in its formatted shape
            // passes.
            assertTrue(common.contains("\n" + entry + "\n"), entry);
        }
        assertTrue(Files.readString(gameDir.resolve("config/curiodrop-modfilter.toml")).contains("\nmodBlacklist = []\n"));

        assertEquals("CurioDrop 当前生效概率：0.0010 (0.10%)（来自配置文件）\n", run("/curiodrop chance"));

        run("config");
        assertInstanceOf(CurioDropConfigScreen.class, game.minecraft.screen);
    }
}
