/*
 * Drives the config screen in the example game by clicking fixed coordinates and typing, then
 * checks the screen text, the files on disk and the drops that kills produce. Each test starts
 * from reset() and a freshly opened screen, so it begins with default configs, no spawners and no
 * chance override.
 */
package com.brivabex.curiodrop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CurioDropConfigScreenTest extends GameTest {

    @BeforeEach
    void openTheScreen() {
        reset();
        run("config");
    }

    // Where the widgets stand at 480x270.
    private static final String SECTION = "click 300 120";
    private static final String ENTRY_BOX = "click 300 138";
    private static final String ADD = "click 425 138";
    private static final String DELETE = "click 257 156";
    private static final String SAVE = "click 257 192";
    private static final String DEFAULTS = "click 423 192";
    private static final String DONE = "click 240 222";
    private static final String FIRST_ENTRY = "click 60 73";
    private static final String DROP_CHANCE_AT_MOST = "click 463 48";

    /**
     * Focuses the entry box, types the id and presses add, which adds it to the list the section
     * button currently shows.
     */
    private static void add(String id) {
        run(ENTRY_BOX);
        run("type " + id);
        run(ADD);
    }

    private static String screenText() {
        return String.join("\n", game.render().drawnText());
    }

    private static String file(String name) throws IOException {
        return Files.readString(gameDir.resolve("config/" + name));
    }

    @Test
    void anEntryAddedAndSavedIsInTheFileAndInEffect() throws IOException {
        // The bare, capitalised name is stored as minecraft:zombie, as the file check below shows.
        add("Zombie");
        assertTrue(run(SAVE).contains("CurioDrop 配置已重新加载"));
        assertTrue(file("curiodrop-common.toml").contains("\nmobBlacklist = [\"minecraft:zombie\"]\n"));
        run("/curiodrop chance 1");
        // The skeleton still drops at chance 1, so the zombie's empty result comes from the saved
        // blacklist, not from chance.
        assertEquals(List.of(), drops("kill minecraft:zombie"));
        assertEquals(1, drops("kill minecraft:skeleton").size());
    }

    @Test
    void aModAddedToTheModBlacklistFiltersItsCurios() throws IOException {
        // Four presses move from the mob blacklist, shown first, to the mod blacklist.
        for (int i = 0; i < 4; i++) {
            run(SECTION);
        }
        add("examplerings");
        run(SAVE);
        assertTrue(file("curiodrop-modfilter.toml").contains("\nmodBlacklist = [\"examplerings\"]\n"));
        run("/curiodrop chance 1");
        for (int i = 0; i < 4; i++) {
            // Repeated because the pick counter advances with each drop; every pick still lands on
            // the amulet, the only curio left once examplerings is filtered out.
            assertEquals(List.of("amulets:lucky_amulet"), drops("kill minecraft:zombie"));
        }
    }

    @Test
    void restoreDefaultsIsWrittenOnlyBySave() throws IOException {
        set(CurioDropConfig.CURIO_BLACKLIST, List.of("amulets:lucky_amulet"));
        run("config");
        // Restoring defaults changes only the screen's copy, so the file keeps the blacklist until
        // SAVE writes the empty list.
        run(DEFAULTS);
        assertTrue(file("curiodrop-common.toml").contains("\ncurioBlacklist = [\"amulets:lucky_amulet\"]\n"));
        run(SAVE);
        assertTrue(file("curiodrop-common.toml").contains("\ncurioBlacklist = []\n"));
    }

    @Test
    void closingWithUnsavedEditsSavesThem() throws IOException {
        // After this click and DONE, with no SAVE pressed, the drop chance is 0.05 both in the
        // file and in effect.
        run(DROP_CHANCE_AT_MOST);
        assertTrue(run(DONE).contains("closed"));
        assertTrue(file("curiodrop-common.toml").contains("\ndropChance = 0.05\n"));
        assertEquals(0.05, CurioDropConfig.getEffectiveDropChance());
    }

    @Test
    void entriesAreRefusedWhenEmptyOrTwiceAndRemovedOnlyWhenSelected() {
        // ADD with an empty box is refused with a message rather than adding an empty entry.
        run(ADD);
        assertTrue(screenText().contains("请先输入一个 ID"));
        add("minecraft:zombie");
        // zombie resolves to the minecraft:zombie already listed, so it is refused as a duplicate.
        add("zombie");
        assertTrue(screenText().contains("该条目已存在于生物黑名单"));
        // DELETE with nothing selected is refused. Once FIRST_ENTRY selects the only row, DELETE
        // removes it and the heading count reads 0.
        run(DELETE);
        assertTrue(screenText().contains("请先在左侧选中要删除的条目"));
        run(FIRST_ENTRY);
        run(DELETE);
        assertTrue(screenText().contains("已从生物黑名单移除 minecraft:zombie"));
        assertTrue(game.render().drawnText().contains("生物黑名单（0）"));
    }
}
