/*
 * Checks the drop rules end to end in the example game. These cover one curio from the pool per
 * monster killed by the player, the proximity trigger radius, the mob, curio and mod lists,
 * looting, nearby spawners, and the chance command with its permission check and reload. roll
 * fixes the double the game's random source returns, and pick counts up for each integer draw.
 * Outcomes are therefore exact rather than statistical.
 */
package com.brivabex.curiodrop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.minecraft.commands.CommandSourceStack;

class CurioDropHandlerTest extends GameTest {

    private static final String GOLD = "examplerings:gold_ring";
    private static final String SILVER = "examplerings:silver_ring";
    private static final String AMULET = "amulets:lucky_amulet";

    @BeforeEach
    void defaults() {
        reset();
    }

    /** What six zombies killed at chance 1 dropped, each one item. */
    private static Set<String> sixZombies() {
        Set<String> items = new HashSet<>();
        // Six kills at chance 1 give the counting pick enough draws to reach every item of a
        // three-item pool.
        for (int i = 0; i < 6; i++) {
            List<String> drops = drops("kill minecraft:zombie");
            assertEquals(1, drops.size());
            items.addAll(drops);
        }
        return items;
    }

    @Test
    void monstersKilledByThePlayerDropOneCurioOfThePool() {
        run("/curiodrop chance 1");
        assertEquals(Set.of(GOLD, SILVER, AMULET), sixZombies());
        assertEquals(1, drops("kill minecraft:skeleton").size());
        // A cow is no monster, and a die line is a death the player did not cause, so in kill mode
        // neither drops anything, even at distance 1.
        assertEquals(List.of(), drops("kill minecraft:cow"));
        assertEquals(List.of(), drops("die minecraft:zombie 1"));
        run("/curiodrop chance 0");
        assertEquals(List.of(), drops("kill minecraft:zombie"));
    }

    @Test
    void proximityModeDropsWithinTheTriggerRadius() {
        set(CurioDropConfig.KILL_MODE, "proximity");
        run("/curiodrop chance 1");
        // 4.9 lies inside and 5.1 outside the default trigger radius of 5.0.
        assertEquals(1, drops("die minecraft:zombie 4.9").size());
        assertEquals(List.of(), drops("die minecraft:zombie 5.1"));
    }

    @Test
    void mobBlacklistBeatsTheWhitelist() {
        set(CurioDropConfig.MOB_WHITELIST, List.of("minecraft:skeleton"));
        run("/curiodrop chance 1");
        // Once a whitelist is set, a mob missing from it drops nothing.
        assertEquals(List.of(), drops("kill minecraft:zombie"));
        assertEquals(1, drops("kill minecraft:skeleton").size());
        set(CurioDropConfig.MOB_BLACKLIST, List.of("Minecraft:Skeleton"));
        assertEquals(List.of(), drops("kill minecraft:skeleton"));
    }

    @Test
    void curioAndModListsFilterThePool() {
        run("/curiodrop chance 1");
        set(CurioDropConfig.CURIO_WHITELIST, List.of(GOLD, AMULET));
        set(CurioDropConfig.CURIO_BLACKLIST, List.of(GOLD));
        assertEquals(Set.of(AMULET), sixZombies());
        reset();
        run("/curiodrop chance 1");
        set(CurioDropModFilterConfig.MOD_BLACKLIST, List.of("ExampleRings"));
        assertEquals(Set.of(AMULET), sixZombies());
    }

    @Test
    void eachLootingLevelMultipliesTheChanceUpToOne() {
        run("/curiodrop chance 0.1");
        // At chance 0.1, a roll of 0.39 is missed with looting 1 but met with looting 2, so the
        // second level lifts the chance past 0.39.
        roll = 0.39;
        assertEquals(List.of(), drops("kill minecraft:zombie 1"));
        assertEquals(1, drops("kill minecraft:zombie 2").size());
        roll = 0.999;
        // Looting 10 still drops at roll 0.999, because the multiplied chance is capped at one.
        assertEquals(1, drops("kill minecraft:zombie 10").size());
        set(CurioDropConfig.LOOTING_CHANCE_MULTIPLIER, 0.0);
        // With the multiplier at 0.0, looting 3 still drops at roll 0.05, so the base chance of
        // 0.1 stays in force.
        roll = 0.05;
        assertEquals(1, drops("kill minecraft:zombie 3").size());
    }

    @Test
    void aSpawnerInRangeReducesTheChanceButNotACertainDrop() {
        run("/curiodrop chance 0.5");
        // With a spawner within the default radius of 100 and the default factor of 0.5, the
        // reduced chance falls below the roll of 0.3. Shrinking the radius to 2 puts the spawner
        // out of range and the drop returns.
        roll = 0.3;
        run("spawner");
        assertEquals(List.of(), drops("kill minecraft:zombie"));
        set(CurioDropConfig.SPAWNER_RADIUS, 2);
        assertEquals(1, drops("kill minecraft:zombie").size());
        set(CurioDropConfig.SPAWNER_RADIUS, 100);
        // At chance 1, a spawner in range still lets a drop through even at roll 0.99.
        run("/curiodrop chance 1");
        roll = 0.99;
        assertEquals(1, drops("kill minecraft:zombie").size());
    }

    @Test
    void chanceCommandsOverrideWithoutTouchingTheFile() throws IOException {
        // The override is shown to four decimals with a percentage, and the file keeps its 0.001.
        assertEquals("CurioDrop 全局掉落概率已临时设为 0.2500 (25.00%)（重启或 /curiodrop reload 后恢复配置文件值）\n",
                run("/curiodrop chance 0.25"));
        assertEquals("CurioDrop 当前生效概率：0.2500 (25.00%)（配置值 0.0010 (0.10%)，已被临时覆盖）\n", run("/curiodrop chance"));
        assertTrue(Files.readString(gameDir.resolve("config/curiodrop-common.toml")).contains("\ndropChance = 0.001\n"));
        // 1.5 is out of range and many is not a number, so both are answered with an Error: line.
        assertTrue(run("/curiodrop chance 1.5").startsWith("Error: "));
        assertTrue(run("/curiodrop chance many").startsWith("Error: "));
        assertEquals("CurioDrop 已恢复配置文件中的掉落概率：0.0010 (0.10%)\n", run("/curiodrop chance reset"));

        List<String> answers = new ArrayList<>();
        // A source at permission level 1 is refused the chance command, and the next check shows
        // the chance still comes from the file.
        CommandSourceStack guest = new CommandSourceStack(game.server, 1, answers::add);
        game.server.m_129892_().m_230957_(guest, "/curiodrop chance 1");
        assertTrue(answers.get(0).startsWith("Error: "));
        assertEquals("CurioDrop 当前生效概率：0.0010 (0.10%)（来自配置文件）\n", run("/curiodrop chance"));
    }

    @Test
    void reloadClearsTheOverrideAndTheFilteredPool() {
        run("/curiodrop chance 1");
        assertEquals(1, drops("kill minecraft:zombie").size());
        // Not saved, so the game sees no change on disk and only the reload drops the cached pool.
        CurioDropModFilterConfig.MOD_BLACKLIST.set(List.of("examplerings", "amulets"));
        // The output shows the game's reload followed by CurioDrop's. Afterwards the override is
        // gone and, with both mods filtered, a kill at chance 1 drops nothing.
        assertEquals("Reloading!\nCurioDrop 配置已重新加载\n", run("/curiodrop reload"));
        assertEquals("CurioDrop 当前生效概率：0.0010 (0.10%)（来自配置文件）\n", run("/curiodrop chance"));
        run("/curiodrop chance 1");
        assertEquals(List.of(), drops("kill minecraft:zombie"));
    }
}
