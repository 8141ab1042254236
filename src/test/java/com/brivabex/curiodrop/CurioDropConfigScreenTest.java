package com.brivabex.curiodrop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.minecraft.client.gui.components.AbstractWidget;

class CurioDropConfigScreenTest extends GameTest {

    @BeforeEach
    void openTheScreen() {
        reset();
        run("config");
    }

    /** Clicks the middle of the widget whose message holds the label. */
    private static String click(String label) {
        AbstractWidget widget = game.minecraft.screen.children().stream().map(AbstractWidget.class::cast)
                .filter(w -> w.getMessage().getString().contains(label)).findFirst().orElseThrow();
        return run("click " + (widget.getX() + widget.getWidth() / 2) + " " + (widget.getY() + widget.getHeight() / 2));
    }

    private static void add(String id) {
        click("条目 ID");
        run("type " + id);
        click("添加");
    }

    private static String screenText() {
        return String.join("\n", game.render().drawnText());
    }

    private static String file(String name) throws IOException {
        return Files.readString(gameDir.resolve("config/" + name));
    }

    @Test
    void anEntryAddedAndSavedIsInTheFileAndInEffect() throws IOException {
        add("Zombie");
        assertTrue(click("保存配置").contains("CurioDrop 配置已重新加载"));
        assertTrue(file("curiodrop-common.toml").contains("\nmobBlacklist = [\"minecraft:zombie\"]\n"));
        run("/curiodrop chance 1");
        assertEquals(List.of(), drops("kill minecraft:zombie"));
        assertEquals(1, drops("kill minecraft:skeleton").size());
    }

    @Test
    void aModAddedToTheModBlacklistFiltersItsCurios() throws IOException {
        for (int i = 0; i < 4; i++) {
            click("当前编辑");
        }
        add("examplerings");
        click("保存配置");
        assertTrue(file("curiodrop-modfilter.toml").contains("\nmodBlacklist = [\"examplerings\"]\n"));
        run("/curiodrop chance 1");
        for (int i = 0; i < 4; i++) {
            assertEquals(List.of("amulets:lucky_amulet"), drops("kill minecraft:zombie"));
        }
    }

    @Test
    void restoreDefaultsIsWrittenOnlyBySave() throws IOException {
        set(CurioDropConfig.CURIO_BLACKLIST, List.of("amulets:lucky_amulet"));
        run("config");
        click("恢复默认");
        assertTrue(file("curiodrop-common.toml").contains("\ncurioBlacklist = [\"amulets:lucky_amulet\"]\n"));
        click("保存配置");
        assertTrue(file("curiodrop-common.toml").contains("\ncurioBlacklist = []\n"));
    }

    @Test
    void closingWithUnsavedEditsSavesThem() throws IOException {
        run("click 463 48");
        assertTrue(click("完成").contains("closed"));
        assertTrue(file("curiodrop-common.toml").contains("\ndropChance = 0.05\n"));
        assertEquals(0.05, CurioDropConfig.getEffectiveDropChance());
    }

    @Test
    void entriesAreRefusedWhenEmptyOrTwiceAndRemovedOnlyWhenSelected() {
        click("添加");
        assertTrue(screenText().contains("请先输入一个 ID"));
        add("minecraft:zombie");
        add("zombie");
        assertTrue(screenText().contains("该条目已存在于生物黑名单"));
        click("删除选中");
        assertTrue(screenText().contains("请先在左侧选中要删除的条目"));
        run("click 60 73");
        click("删除选中");
        assertTrue(screenText().contains("已从生物黑名单移除 minecraft:zombie"));
        assertTrue(game.render().drawnText().contains("生物黑名单（0）"));
    }
}
