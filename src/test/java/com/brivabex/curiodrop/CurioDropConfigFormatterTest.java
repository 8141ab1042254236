/*
 * Checks CurioDropConfigFormatter against a file NightConfig wrote, a hand-edited file, and a file
 * it does not manage. The first test also shows that an already tidy file is not rewritten, and
 * that NightConfig reads the formatted file back to the same values.
 */
package com.brivabex.curiodrop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;

class CurioDropConfigFormatterTest {

    @TempDir
    Path dir;

    @Test
    void formatsAFileAsNightConfigWritesItOnceAndKeepsItsValues() throws IOException {
        Path file = dir.resolve("curiodrop-common.toml");
        // sync() and preserveInsertionOrder() make save() write at once and keep keys in the order
        // set, which the expected text relies on.
        CommentedFileConfig written = CommentedFileConfig.builder(file).sync().preserveInsertionOrder().build();
        written.set("general.dropChance", 0.25);
        written.setComment("general.dropChance", "Chance\n 概率\n");
        written.set("general.mobBlacklist", List.of("minecraft:zombie"));
        written.set("general.killMode", "kill");
        written.setComment("general", "Top\n");
        written.save();

        CurioDropConfigFormatter.format(file);
        // Each comment block sits directly above its header or entry with no blank line inside it,
        // an empty comment line becomes a bare #, and one blank line separates entries.
        assertEquals("# Top\n#\n[general]\n# Chance\n# 概率\n#\ndropChance = 0.25\n\nmobBlacklist = [\"minecraft:zombie\"]\n\n"
                + "killMode = \"kill\"\n", Files.readString(file));

        // A modification time zeroed here stays zero only if the second format finds nothing to
        // change and does not write.
        Files.setLastModifiedTime(file, FileTime.fromMillis(0));
        CurioDropConfigFormatter.format(file);
        assertEquals(0, Files.getLastModifiedTime(file).toMillis());

        CommentedFileConfig read = CommentedFileConfig.of(file);
        read.load();
        // Only layout changes, so the values NightConfig reads back equal those it wrote.
        assertEquals(written.valueMap(), read.valueMap());
    }

    @Test
    void tidiesAHandEditedFileWithoutBreakingAMultiLineArray() throws IOException {
        Path file = dir.resolve("curiodrop-modfilter.toml");
        // The leading blank lines, tabs, extra blank lines and trailing spaces all go. The array's
        // inner lines are only stripped and keep their # first comment, because the open bracket
        // keeps the formatter copying lines until the ] closes it.
        Files.writeString(file, "\n\n[filter]\n\t#note\n\tmodBlacklist = [\n\t\t\"a\", # first\n\t]\n\n\n\tother = 1   \n");
        CurioDropConfigFormatter.formatAll(dir);
        assertEquals("[filter]\n# note\nmodBlacklist = [\n\"a\", # first\n]\n\nother = 1\n", Files.readString(file));
    }

    @Test
    void leavesOtherFilesAlone() throws IOException {
        String text = "[x]\n\tkey = 1\n#c\n";
        Files.writeString(dir.resolve("other.toml"), text);
        CurioDropConfigFormatter.formatAll(dir);
        assertEquals(text, Files.readString(dir.resolve("other.toml")));
        assertFalse(CurioDropConfigFormatter.isManaged("other.toml"));
        // formatAll skips a missing file rather than creating it.
        assertFalse(Files.exists(dir.resolve("curiodrop-common.toml")));
    }
}
