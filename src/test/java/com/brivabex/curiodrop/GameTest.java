package com.brivabex.curiodrop;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.io.TempDir;

import com.brivabex.curiodrop.client.CurioDropConfigIO;

import example.ExampleGame;
import net.minecraft.util.RandomSource;
import net.minecraftforge.common.ForgeConfigSpec;

/** Starts the example game once for the test class, in a game directory of its own, with a random source the tests set. */
abstract class GameTest {

    @TempDir
    static Path gameDir;
    static ExampleGame game;
    static double roll;
    static int pick;

    @BeforeAll
    static void start() throws ReflectiveOperationException {
        game = new ExampleGame(gameDir, new RandomSource() {
            @Override
            public double m_188500_() {
                return roll;
            }

            @Override
            public int m_188503_(int bound) {
                return pick++ % bound;
            }
        });
    }

    static String run(String line) {
        return game.run(line);
    }

    /** The item ids that a kill or die line printed as dropped. */
    static List<String> drops(String line) {
        return run(line).lines().filter(l -> !l.endsWith(" dropped nothing"))
                .map(l -> l.substring(l.indexOf(" dropped ") + 9, l.lastIndexOf(" x"))).toList();
    }

    /** As a user editing the file: it is saved, and the game reloads it at the next line. */
    static <T> void set(ForgeConfigSpec.ConfigValue<T> value, T newValue) {
        value.set(newValue);
        value.save();
    }

    /** Closes any screen, writes the default configs, takes away spawners and overrides. */
    static void reset() {
        game.minecraft.m_91152_(null);
        CurioDropConfigIO.Snapshot defaults = CurioDropConfigIO.snapshot();
        defaults.resetToDefaults();
        CurioDropConfigIO.save(defaults);
        game.level.m_6325_(0, 0).m_62954_().clear();
        roll = 0;
        run("/curiodrop chance reset");
    }
}
