/*
 * Builds a two-panel editor for the CurioDrop settings. The left panel is a scrollable, filterable
 * list that shows the five id lists of a CurioDropConfigIO.Snapshot under headers with entry
 * counts. The right panel holds sliders, a mode toggle and entry controls, all of which write
 * straight into that same snapshot and call markDirty. Every change to the lists or the filter
 * goes through rebuildRows, which also clears the display-name cache. Layout fields are computed
 * in m_7856_ and then read by the widget setup, the hit tests and the drawing code. Saving passes
 * the snapshot to CurioDropConfigIO.save and reloads runtime state, and m_7861_ also saves any
 * pending edits.
 */
package com.brivabex.curiodrop.client;

import com.brivabex.curiodrop.CurioDropHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * 饰品：战利品 CurioDrop 的游戏内配置面板。
 *
 * 保存时写回 config/curiodrop-common.toml 并重新加载；该文件也可手动编辑。
 */
@OnlyIn(Dist.CLIENT)
public class CurioDropConfigScreen extends Screen {

    // 深色半透明面板 + 细描边 + 分区标题色
    private static final int PANEL_BG = 0xC0101010;
    private static final int PANEL_BORDER = 0xFF5A5A5A;
    private static final int COLOR_TITLE = 0xFFE0E0E0;
    private static final int COLOR_HINT = 0xFF9A9A9A;
    private static final int COLOR_HEADER = 0xFFFFC000;
    private static final int COLOR_TEXT_ON = 0xFFDCDCDC;
    private static final int COLOR_TEXT_OFF = 0xFF7C7C7C;
    private static final int COLOR_SELECTED_BG = 0xFF2E3A4A;
    /**
     * The colours are ARGB, so the 0x40 alpha here lets the panel fill show through the hover
     * tint, while the selected background is opaque.
     */
    private static final int COLOR_HOVER_BG = 0x40FFFFFF;
    private static final int COLOR_DOT_ON = 0xFF57A64A;
    private static final int COLOR_DOT_OFF = 0xFF5A5A5A;
    private static final int COLOR_NAMESPACE = 0xFF6A8FB5;

    /** 左侧列表行高。 */
    private static final int ROW_H = 13;

    /** 滚动条宽度。 */
    private static final int SCROLLBAR_W = 6;

    /**
     * Screen that m_7379_ switches back to.
     */
    private final Screen parent;
    /**
     * Working copy that every widget callback changes. m_7856_ takes it only when it is still
     * null, so a later layout pass keeps unsaved edits. reloadConfig replaces it whole.
     */
    private CurioDropConfigIO.Snapshot snap;

    private EditBox searchBox;

    /**
     * Each constant maps to one snapshot list through entriesOf. The declaration order sets both
     * the order of sections in the list and the order that cycleSection steps through.
     */
    private enum Section {
        MOB_BLACK("生物黑名单", "这些生物永远不会掉落饰品"),
        MOB_WHITE("生物白名单", "非空时，只有列表中的生物会掉落饰品"),
        CURIO_BLACK("饰品黑名单", "这些饰品永远不会掉落"),
        CURIO_WHITE("饰品白名单", "非空时，只会掉落列表中的饰品"),
        MOD_BLACK("模组黑名单", "这些模组下的所有饰品都不会掉落");

        /**
         * Used in the list headers and the status messages. The hint is shown in the footer
         * whenever no recent status message exists.
         */
        final String title;
        final String hint;

        Section(String title, String hint) {
            this.title = title;
            this.hint = hint;
        }
    }

    /**
     * 左侧虚拟列表行：要么是紧凑标题（{@code header} 非空），要么是某编辑区的一个条目（{@code id} 为 null 表示该区为空行）。
     */
    private static final class Row {
        /**
         * Null only on header rows. Entry rows and placeholder rows carry a section, and only
         * these rows change the selection when clicked.
         */
        final Section section;

        /**
         * Id exactly as stored in the snapshot list; it is used with indexOf to find the entry's
         * position.
         */
        final String id;

        /**
         * Section title followed by the full or matched count; it is non-null only on header rows.
         */
        final String header;


        /**
         * 标题行。
         */
        Row(String header) {
            this.section = null;
            this.id = null;
            this.header = header;
        }

        Row(Section section, String id) {
            this.section = section;
            this.id = id;
            this.header = null;
        }
    }

    /**
     * Flat row list rebuilt from the snapshot. Each row is ROW_H pixels high, so index times ROW_H
     * is the row's offset inside the scrolled content.
     */
    private final List<Row> rows = new ArrayList<>();

    /**
     * Kept across layout passes so initList can put the same text back into the new search box.
     */
    private String filter = "";

    /**
     * Pixel offset into the list content, held between 0 and maxScroll.
     */
    private int scroll;

    /**
     * 是否正在拖动滚动条滑块，以及抓取点相对滑块顶部的偏移。
     */
    private boolean draggingScrollbar;

    /**
     * Keeps the thumb from jumping so its top sits under the cursor when a drag starts.
     */
    private int dragGrab;

    /**
     * Entry row under the mouse, found in the last renderList pass, or -1. m_88315_ reads it
     * afterwards in the same frame to draw the tooltip.
     */
    private int hoveredRow = -1;

    /**
     * Kept as fields so syncWidgets can push snapshot values back into them after a reload or a
     * reset.
     */
    private CurioDropSliders.PercentSlider dropChanceSlider;

    private CurioDropSliders.IntSlider spawnerRadiusSlider;

    private CurioDropSliders.PercentSlider spawnerFactorSlider;

    private CurioDropSliders.PercentSlider lootingSlider;

    private CurioDropSliders.PercentSlider triggerRadiusSlider;

    /**
     * Created with empty text; updateKillModeLabel fills it in from proximityMode.
     */
    private Button killModeButton;

    private Button addButton;

    private Button removeButton;

    private EditBox entryBox;

    private Button sectionButton;

    /**
     * Layout values set in m_7856_ and shared by widget placement, hit testing and drawing.
     */
    private int leftX;

    private int topY;

    private int listW;

    private int rightX;

    private int rightW;

    private int panelH;

    /**
     * 自适应行距（放不下时会从大到小收紧）。
     */
    private int rowStep;

    private int doneY;

    /**
     * Vertical bounds of the visible list area; their difference is trackHeight.
     */
    private int listTop;

    private int listBottom;

    private int setupTop;

    private int setupBottom;

    /**
     * Section that addEntry and removeEntry act on. It changes either by cycling or by clicking a
     * row in another section.
     */
    private Section activeSection = Section.MOB_BLACK;

    /**
     * Index into the active section's list, not into rows; -1 means nothing is selected. It is
     * reset wherever list positions could shift or belong to another section.
     */
    private int selectedEntry = -1;

    /**
     * Drives the unsaved-changes label and the automatic save in m_7861_.
     */
    private boolean dirty;

    /**
     * Empty means no message. A non-empty message is shown for six seconds after statusTime.
     */
    private String status = "";

    private long statusTime;

    public CurioDropConfigScreen(Screen parent) {
        super(Component.m_237113_("饰品：战利品 CurioDrop"));
        this.parent = parent;
    }

    @Override
    protected void m_7856_() {
        // Taking a snapshot only once means calling m_7856_ again does not throw away unsaved
        // edits.
        if (this.snap == null) {
            this.snap = CurioDropConfigIO.snapshot();
        }
        // Content width is f_96543_ minus 20, at least 40 and at most 560. For f_96543_ 427 it is
        // 407, and leftX becomes 213 - 203 = 10.
        int contentW = Math.min(Math.max(this.f_96543_ - 20, 40), 560);
        this.leftX = Math.max(2, this.f_96543_ / 2 - contentW / 2);
        // The list takes 42% of the width, clamped to 40..210. For 407 this gives 170, so rightX
        // is 190 and rightW is 227.
        this.listW = Mth.m_14045_((int) (contentW * 0.42F), 40, 210);
        this.rightX = this.leftX + this.listW + 10;
        this.rightW = Math.max(40, contentW - this.listW - 10);
        // 底部留约 52px 给完成按钮、文件说明和状态行；高度不足时从大到小收紧行距。
        int footerH = 52;
        // Space left after the footer and 26px for the title above the panels.
        int available = this.f_96544_ - footerH - 26;
        int rowsNeeded = 7;
        int actionBar = 24;
        int headerH = 32;
        this.rowStep = ROW_H + 9;
        // Tries row steps of 22, 20, 18 and 16 and keeps the first one that fits; if none fits, 16
        // remains. For f_96544_ 240, available is 162, the sizes tried are 210, 196, 182 and 168,
        // so rowStep ends up as 16.
        for (int step : new int[] { ROW_H + 9, ROW_H + 7, ROW_H + 5, ROW_H + 3 }) {
            this.rowStep = step;
            if (headerH + rowsNeeded * step + actionBar <= available) break;
        }
        int needed = headerH + rowsNeeded * this.rowStep + actionBar;
        // The panel is never taller than it needs to be, but it is at least 150. In the 240
        // example, needed is 168 and the panel height is 162; topY becomes max(20, 13 + 6) = 20.
        this.panelH = Math.min(needed, Math.max(150, available));
        this.topY = Math.max(20, (this.f_96544_ - (this.panelH + footerH)) / 2 + 6);

        // Starts 30px below the panel top, which leaves room for the heading and for the search
        // box that ends at topY + 28.
        this.listTop = this.topY + 30;
        this.listBottom = this.topY + this.panelH - 3;

        // The order matters. initRightPanel reads rowStep and snap. rebuildRows clamps scroll
        // against the new list bounds. syncWidgets writes into the sliders and buttons that the
        // calls above it create.
        initList();
        initRightPanel();
        rebuildRows();
        syncWidgets();
    }

    private void initList() {
        // Width leaves 3px on each side. Input is capped at 64 characters and starts with the
        // saved filter text.
        this.searchBox = new EditBox(this.f_96547_, this.leftX + 3, this.topY + 16, this.listW - 6, 12,
                Component.m_237113_("搜索"));
        this.searchBox.m_94199_(64);
        this.searchBox.m_257771_(Component.m_237113_("搜索…"));
        this.searchBox.m_94144_(this.filter);
        // Each edit stores the filter, jumps back to the top and rebuilds the rows, so the scroll
        // offset always fits the new row count.
        this.searchBox.m_94151_(s -> {
            this.filter = (s == null) ? "" : s;
            this.scroll = 0;
            rebuildRows();
        });
        m_142416_(this.searchBox);
    }

    /**
     * Stacks the parameter rows from the top, moving y down by rowStep for each row. Two rows are
     * split into half-width columns with a 6px gap between them.
     */
    private void initRightPanel() {
        int sx = this.rightX + 5;
        int sw = this.rightW - 10;
        int half = (sw - 6) / 2;
        // 参数区控件高度随行距自适应
        int wh = Mth.m_14045_(this.rowStep - 4, 14, 20);

        int y = this.setupTop = this.topY + 17;
        this.dropChanceSlider = m_142416_(
                new CurioDropSliders.PercentSlider(sx, y, sw, wh, "全局掉落概率", 0.0D, 0.05D, this.snap.dropChance, 6, v -> {
                    this.snap.dropChance = v;
                    markDirty();
                }));

        this.lootingSlider = m_142416_(
                new CurioDropSliders.PercentSlider(sx, y += this.rowStep, sw, wh, "抢夺每级加成倍率", 0.0D, 10.0D, this.snap.lootingChanceMultiplier, 2, v -> {
                    this.snap.lootingChanceMultiplier = v;
                    markDirty();
                }));

        this.spawnerRadiusSlider = m_142416_(
                new CurioDropSliders.IntSlider(sx, y += this.rowStep, half, wh, "刷怪笼半径", " 格", 1, 500, this.snap.spawnerRadius, v -> {
                    this.snap.spawnerRadius = v;
                    markDirty();
                }));

        // Reuses y unchanged, so it shares a row with the radius slider, to the right of it.
        this.spawnerFactorSlider = m_142416_(
                new CurioDropSliders.PercentSlider(sx + half + 6, y, half, wh, "刷怪笼削减", 0.0D, 1.0D, this.snap.spawnerReductionFactor, 3, v -> {
                    this.snap.spawnerReductionFactor = v;
                    markDirty();
                }));

        // Flips proximityMode, then relabels the button so the text always matches the flag.
        this.killModeButton = m_142416_(
                Button.m_253074_(Component.m_237113_(""), b -> {
                    this.snap.proximityMode = !this.snap.proximityMode;
                    updateKillModeLabel();
                    markDirty();
                }).m_252987_(sx, y += this.rowStep, half, wh).m_253136_());

        this.triggerRadiusSlider = m_142416_(
                new CurioDropSliders.PercentSlider(sx + half + 6, y, half, wh, "触发半径", 0.5D, 256.0D, this.snap.triggerRadius, 1, v -> {
                    this.snap.triggerRadius = v;
                    markDirty();
                }));

        // A third of the width after two 4px gaps, and never less than 44.
        int smallW = Math.max(44, (sw - 8) / 3);

        this.sectionButton = m_142416_(
                Button.m_253074_(Component.m_237113_(""), b -> cycleSection())
                        .m_252987_(sx, y += this.rowStep, sw, wh).m_253136_());

        // The entry box fills what is left beside the add button after a 4px gap.
        int entryW = Math.max(60, sw - smallW - 4);

        this.entryBox = new EditBox(this.f_96547_, sx, y += this.rowStep, entryW, wh, Component.m_237113_("条目 ID"));
        this.entryBox.m_94199_(160);
        this.entryBox.m_257771_(Component.m_237113_("输入 ID，例如 minecraft:zombie"));
        m_142416_(this.entryBox);

        this.addButton = m_142416_(
                Button.m_253074_(Component.m_237113_("添加"), b -> addEntry())
                        .m_252987_(sx + entryW + 4, y, smallW, wh).m_253136_());

        this.removeButton = m_142416_(
                Button.m_253074_(Component.m_237113_("删除选中"), b -> removeEntry())
                        .m_252987_(sx, y += this.rowStep, smallW, wh).m_253136_());

        this.setupBottom = y + wh;

        // The three file buttons share the width in thirds and sit 24px above the panel bottom, so
        // they do not depend on rowStep.
        int bw = (sw - 8) / 3;
        int by = this.topY + this.panelH - 24;
        m_142416_(Button.m_253074_(Component.m_237113_("保存配置"), b -> saveConfig())
                .m_252987_(sx, by, bw, 20).m_253136_());
        m_142416_(Button.m_253074_(Component.m_237113_("重新载入"), b -> reloadConfig())
                .m_252987_(sx + bw + 4, by, bw, 20).m_253136_());
        m_142416_(Button.m_253074_(Component.m_237113_("恢复默认"), b -> restoreDefaults())
                .m_252987_(sx + (bw + 4) * 2, by, bw, 20).m_253136_());

        // 文件说明与状态行画在「完成」按钮下方。
        this.doneY = this.topY + this.panelH + 6;
        // Centred button 120px wide, placed 6px below the panel.
        m_142416_(Button.m_253074_(Component.m_237113_("完成"), b -> m_7379_())
                .m_252987_(this.f_96543_ / 2 - 60, this.doneY, 120, 20).m_253136_());
    }

    /**
     * Matching is a case-insensitive substring test on the trimmed filter. With a blank filter,
     * every section appears with its full count, and an empty section gets a placeholder row. With
     * a filter, sections without matches are skipped. For example, 'zom' against
     * [minecraft:zombie, minecraft:skeleton] gives one header with count 1, followed by one entry
     * row.
     */
    private void rebuildRows() {
        this.rows.clear();
        // Cached names are dropped on every rebuild, so the rows drawn next look up their
        // registries again.
        invalidateNameCache();
        String kw = (this.filter == null) ? "" : this.filter.trim().toLowerCase(Locale.ROOT);
        for (Section s : Section.values()) {
            List<String> list = entriesOf(s);
            List<String> matched = new ArrayList<>();
            for (String id : list) {
                if (kw.isEmpty() || id.toLowerCase(Locale.ROOT).contains(kw)) {
                    matched.add(id);
                }
            }
            if (kw.isEmpty()) {
                // 紧凑标题行（区名 + 条目数）；未搜索时空区也占一行，便于看到并选中该区
                this.rows.add(new Row(s.title + "（" + list.size() + "）"));
                if (list.isEmpty()) {
                    this.rows.add(new Row(s, null));
                } else {
                    for (String id : list) {
                        this.rows.add(new Row(s, id));
                    }
                }
            } else if (!matched.isEmpty()) {
                // 搜索时跳过没有匹配项的区
                this.rows.add(new Row(s.title + "（" + matched.size() + "）"));
                for (String id : matched) {
                    this.rows.add(new Row(s, id));
                }
            }
        }
        // The row count may have shrunk, so scroll is pulled back into 0..maxScroll.
        clampScroll();
    }

    /**
     * Returns the snapshot's live list, so adding to or removing from the result changes the
     * snapshot directly.
     */
    private List<String> entriesOf(Section s) {
        switch (s) {
            case MOB_BLACK:
                return this.snap.mobBlacklist;
            case MOB_WHITE:
                return this.snap.mobWhitelist;
            case CURIO_BLACK:
                return this.snap.curioBlacklist;
            case CURIO_WHITE:
                return this.snap.curioWhitelist;
            case MOD_BLACK:
                return this.snap.modBlacklist;
        }
        // Needed for compilation because a switch statement over an enum is not treated as
        // exhaustive; the returned list is immutable.
        return Collections.emptyList();
    }

    private int contentHeight() {
        return this.rows.size() * ROW_H;
    }

    /**
     * 列表可视区高度。
     */
    private int trackHeight() {
        return this.listBottom - this.listTop;
    }

    private int maxScroll() {
        // For example, 20 rows take 260px; with a 150px track, maxScroll is 110.
        return Math.max(0, contentHeight() - trackHeight());
    }

    private void clampScroll() {
        this.scroll = Mth.m_14045_(this.scroll, 0, maxScroll());
    }

    /**
     * 屏幕坐标对应的行索引（在可视区内、排除滚动条区、命中有效行时才返回）。
     */
    private int rowIndexAt(double mouseX, double mouseY) {
        // The scrollbar strip on the right is excluded. Scroll is added before dividing, so with
        // listTop 50, scroll 26 and mouseY 60 the index is 36 / 13 = 2. Header rows also return an
        // index.
        if (mouseX < this.leftX || mouseX >= this.leftX + this.listW - SCROLLBAR_W) return -1;
        if (mouseY < this.listTop || mouseY >= this.listBottom) return -1;
        int idx = (int) ((mouseY - this.listTop + this.scroll) / ROW_H);
        if (idx < 0 || idx >= this.rows.size()) return -1;
        return idx;
    }

    /**
     * 是否在滚动条区域。
     */
    private boolean inScrollbar(double mouseX, double mouseY) {
        // With nothing to scroll, the strip counts as part of the list instead.
        if (maxScroll() <= 0) return false;
        return mouseX >= this.leftX + this.listW - SCROLLBAR_W
                && mouseX < this.leftX + this.listW
                && mouseY >= this.listTop && mouseY < this.listBottom;
    }

    /**
     * 滚动条滑块高度（按内容量与视口比例换算，带最小高度）。
     */
    private int thumbHeight() {
        int content = contentHeight();
        if (content <= 0) return trackHeight();
        // Track squared over content: a 150px track and 260px of content give 86. The 10px minimum
        // keeps the thumb large enough to grab on long lists.
        return Math.max(10, trackHeight() * trackHeight() / content);
    }

    /**
     * 滚动条滑块当前顶部 Y。
     */
    private int thumbTop() {
        int max = maxScroll();
        if (max <= 0) return this.listTop;
        int travel = trackHeight() - thumbHeight();
        // Maps scroll linearly onto the free travel. With thumb 86, travel is 64; scroll 55 of 110
        // puts the thumb top 32px below listTop.
        return this.listTop + travel * this.scroll / max;
    }

    /**
     * 依据鼠标 Y（考虑拖动抓取偏移）设置滚动位置。
     */
    private void scrollThumbTo(int mouseY) {
        int max = maxScroll();
        if (max <= 0) return;
        int travel = trackHeight() - thumbHeight();
        if (travel <= 0) return;
        int top = mouseY - this.dragGrab;
        top = Mth.m_14045_(top, this.listTop, this.listTop + travel);
        // Inverse of thumbTop. Clamping the thumb top keeps scroll inside 0..max, and integer
        // division rounds down.
        this.scroll = (top - this.listTop) * max / travel;
    }


    private void markDirty() {
        this.dirty = true;
        // Clears any old message so that, after an edit, the footer shows the section hint instead
        // of an outdated result.
        this.status = "";
    }

    private void setStatus(String text) {
        this.status = text;
        // Stamps the time for the six-second display window in m_88315_.
        this.statusTime = System.currentTimeMillis();
    }

    private void cycleSection() {
        Section[] all = Section.values();
        // Wraps from MOD_BLACK back to MOB_BLACK. The selection is cleared because it indexes the
        // previous section's list.
        this.activeSection = all[(this.activeSection.ordinal() + 1) % all.length];
        this.selectedEntry = -1;
        updateSectionLabel();
        rebuildRows();
    }

    private void addEntry() {
        // Null text is treated like empty text, and surrounding spaces are trimmed off.
        String raw = (this.entryBox.m_94155_() == null) ? "" : this.entryBox.m_94155_().trim();
        if (raw.isEmpty()) {
            setStatus("§e请先输入一个 ID");
            return;
        }
        // An id without a namespace gets minecraft:, except in the mod blacklist, which holds bare
        // mod ids. All ids are lower-cased. The duplicate check runs on this normalised form, so
        // "Zombie" and "minecraft:zombie" count as the same entry.
        String id = (raw.contains(":") || this.activeSection == Section.MOD_BLACK) ? raw : ("minecraft:" + raw);
        id = id.toLowerCase(Locale.ROOT);
        List<String> target = entriesOf(this.activeSection);
        if (target.contains(id)) {
            setStatus("§e该条目已存在于" + this.activeSection.title);
            return;
        }
        // Appended without any registry check, so unknown ids are accepted and later drawn with
        // the grey dot.
        target.add(id);
        this.entryBox.m_94144_("");
        markDirty();
        rebuildRows();
        setStatus("§a已添加 " + id + " 到" + this.activeSection.title + "（记得保存）");
    }

    private void removeEntry() {
        List<String> target = entriesOf(this.activeSection);
        // The bounds check means a -1 or out-of-range selection only produces a warning.
        if (this.selectedEntry >= 0 && this.selectedEntry < target.size()) {
            String removed = target.remove(this.selectedEntry);
            this.selectedEntry = -1;
            markDirty();
            rebuildRows();
            setStatus("§a已从" + this.activeSection.title + "移除 " + removed);
        } else {
            setStatus("§e请先在左侧选中要删除的条目");
        }
    }

    /**
     * save returns null on success and an error text otherwise. On failure, dirty stays set and
     * nothing is reloaded.
     */
    private void saveConfig() {
        String err = CurioDropConfigIO.save(this.snap);
        if (err != null) {
            setStatus("§c保存失败：" + err);
            return;
        }
        CurioDropConfigIO.reloadRuntime();
        this.dirty = false;
        // 已连接时再发送 curiodrop reload 命令，让服务端也重新读取配置。
        Minecraft mc = this.f_96541_;
        // The command is sent only when this whole chain of references is non-null; otherwise the
        // message says the change applies after rejoining.
        if (mc != null && mc.f_91074_ != null && mc.f_91074_.f_108617_ != null) {
            mc.f_91074_.f_108617_.m_246623_("curiodrop reload");
            setStatus("§a已保存到 config/curiodrop-common.toml");
        } else {
            setStatus("§a已保存到 config/curiodrop-common.toml（重进世界后生效）");
        }
    }

    private void reloadConfig() {
        CurioDropHandler.invalidateCache();
        // Replaces snap, which throws away every unsaved edit. The widgets and rows are then
        // rebuilt from the new values.
        this.snap = CurioDropConfigIO.snapshot();
        this.selectedEntry = -1;
        syncWidgets();
        rebuildRows();
        this.dirty = false;
        setStatus("§a已重新读取当前配置");
    }

    private void restoreDefaults() {
        // Unlike reloadConfig, this resets the same snapshot object in place. It stays dirty
        // because nothing is written until the next save.
        this.snap.resetToDefaults();
        this.selectedEntry = -1;
        syncWidgets();
        rebuildRows();
        this.dirty = true;
        setStatus("§e已恢复默认值（尚未保存）");
    }

    /**
     * The sliders keep their own values, so they must be told whenever snap changes without going
     * through them.
     */
    private void syncWidgets() {
        this.dropChanceSlider.setDoubleValue(this.snap.dropChance);
        this.lootingSlider.setDoubleValue(this.snap.lootingChanceMultiplier);
        this.spawnerRadiusSlider.setIntValue(this.snap.spawnerRadius);
        this.spawnerFactorSlider.setDoubleValue(this.snap.spawnerReductionFactor);
        this.triggerRadiusSlider.setDoubleValue(this.snap.triggerRadius);
        updateKillModeLabel();
        updateSectionLabel();
    }

    private void updateKillModeLabel() {
        this.killModeButton.m_93666_(Component.m_237113_(this.snap.proximityMode
                ? "§f判定模式：§a附近死亡§8（点击切换）"
                : "§f判定模式：§a玩家击杀§8（点击切换）"));
    }

    private void updateSectionLabel() {
        this.sectionButton.m_93666_(Component.m_237113_("§f当前编辑：§e" + this.activeSection.title + "§8（点击切换）"));
    }


    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Only the left button is handled here. A press on the scrollbar starts a drag; otherwise,
        // a press on a row selects it. Header rows consume the click without changing anything.
        if (button == 0) {
            // 优先检测滚动条抓取，再检测行点击
            if (inScrollbar(mouseX, mouseY)) {
                this.draggingScrollbar = true;
                this.dragGrab = (int) mouseY - thumbTop();
                return true;
            }
            int idx = rowIndexAt(mouseX, mouseY);
            if (idx >= 0) {
                Row row = this.rows.get(idx);
                if (row.section != null) {
                    this.activeSection = row.section;
                    updateSectionLabel();
                    List<String> list = entriesOf(row.section);
                    // Clicking an entry in another section also switches activeSection. indexOf
                    // finds the first equal id, and a placeholder row clears the selection.
                    this.selectedEntry = (row.id == null) ? -1 : list.indexOf(row.id);
                }
                return true;
            }
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        // While a drag is active, every drag event moves the thumb, even after the cursor leaves
        // the list.
        if (this.draggingScrollbar) {
            scrollThumbTo((int) mouseY);
            return true;
        }
        return super.m_7979_(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean m_6348_(double mouseX, double mouseY, int button) {
        // Any release ends the drag, whatever button it is.
        this.draggingScrollbar = false;
        return super.m_6348_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        if (maxScroll() > 0
                && mouseX >= this.leftX && mouseX < this.leftX + this.listW
                && mouseY >= this.listTop && mouseY < this.listBottom) {
            int rowsPerWheel = 2;
            // Each unit of delta moves two rows, which is 26px. A positive delta lowers scroll,
            // moving toward the top, and the result is clamped.
            this.scroll = Mth.m_14045_(this.scroll - (int) Math.round(delta * ROW_H * rowsPerWheel), 0, maxScroll());
            return true;
        }
        return super.m_6050_(mouseX, mouseY, delta);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // The draw order sets the layering. Panels and the list go first, super then draws the
        // widgets on top, and the tooltip comes last so nothing covers it.
        m_280273_(g);

        drawPanel(g, this.leftX, this.topY, this.listW, this.panelH);
        drawPanel(g, this.rightX, this.topY, this.rightW, this.panelH);

        renderList(g, mouseX, mouseY);

        super.m_88315_(g, mouseX, mouseY, partialTick);

        renderHeadings(g);

        renderIcon(g);

        // 说明和状态文字画在「完成」按钮下方，超出屏幕底部时不画。
        if (this.doneY + 22 <= this.f_96544_) {
            g.m_280137_(this.f_96547_, "§7配置文件：config/curiodrop-common.toml（也可用记事本编辑）", this.f_96543_ / 2, this.doneY + 24, COLOR_HINT);
        }
        int statusY = this.doneY + 36;
        if (statusY <= this.f_96544_ - 9) {
            // Shows the status for 6000ms after setStatus; after that, or when the status is
            // empty, it shows the active section's hint.
            if (!this.status.isEmpty() && System.currentTimeMillis() - this.statusTime < 6_000L) {
                g.m_280137_(this.f_96547_, this.status, this.f_96543_ / 2, statusY, 0xFFFFFF);
            } else {
                g.m_280137_(this.f_96547_, this.activeSection.hint, this.f_96543_ / 2, statusY, COLOR_HINT);
            }
        }

        // hoveredRow was set by renderList earlier in this same pass, and only entry rows with an
        // id are ever assigned to it.
        if (this.hoveredRow >= 0 && this.hoveredRow < this.rows.size()) {
            Row r = this.rows.get(this.hoveredRow);
            if (r.section != null && r.id != null) {
                String name = resolveName(r.section, r.id);
                g.m_280557_(this.f_96547_, Component.m_237113_(r.id + "  §7" + name), mouseX, mouseY);
            }
        }
    }

    private void renderHeadings(GuiGraphics g) {
        // The title sits 14px above the panels but never closer than 4px to the top.
        int titleY = Math.max(4, this.topY - 14);
        g.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, titleY, COLOR_TITLE);

        g.m_280056_(this.f_96547_, "配置条目", this.leftX + 4, this.topY + 5, COLOR_TITLE, false);
        // Counts all rows, including headers and placeholders.
        String count = "§7" + this.rows.size() + " 行";
        g.m_280056_(this.f_96547_, count, this.leftX + this.listW - 5 - this.f_96547_.m_92895_(count), this.topY + 5, COLOR_HINT, false);

        String right = "§f参数设置";
        g.m_280056_(this.f_96547_, right, this.rightX + 5, this.topY + 5, COLOR_TITLE, false);
        if (this.dirty) {
            String dirtyLabel = "* 有未保存的修改";
            g.m_280056_(this.f_96547_, "§6" + dirtyLabel, this.f_96543_ - 4 - this.f_96547_.m_92895_(dirtyLabel), titleY, 0xFFFFAA00, false);
        }
    }

    /**
     * 在右侧面板标题行右端绘制模组图标。
     */
    private void renderIcon(GuiGraphics g) {
        // 16px texture drawn whole, right-aligned 5px inside the right panel.
        int size = 16;
        int x = this.rightX + this.rightW - size - 5;
        int y = this.topY + 4;
        g.m_280163_(ICON, x, y, 0, 0, size, size, size, size);
    }

    private static final ResourceLocation ICON =
            new ResourceLocation("curiodrop", "textures/gui/icon.png");

    /**
     * Drawing is clipped to the list area, minus the scrollbar strip, so rows that are only partly
     * visible are cut at the edges. finally makes sure the clip is removed even if drawing throws.
     */
    private void renderList(GuiGraphics g, int mouseX, int mouseY) {
        this.hoveredRow = -1;
        if (this.listBottom <= this.listTop || this.rows.isEmpty()) return;
        int clipRight = this.leftX + this.listW - SCROLLBAR_W;
        g.m_280588_(this.leftX + 1, this.listTop, clipRight, this.listBottom);
        try {
            // 只渲染视口内的行（虚拟化）
            int first = Math.max(0, this.scroll / ROW_H);
            int last = Math.min(this.rows.size() - 1, (this.scroll + trackHeight()) / ROW_H);
            for (int i = first; i <= last; i++) {
                Row row = this.rows.get(i);
                int y = this.listTop + i * ROW_H - this.scroll;
                if (row.header != null) {
                    g.m_280056_(this.f_96547_, row.header, this.leftX + 4, y + 2, COLOR_HEADER, false);
                    g.m_280509_(this.leftX + 3, y + ROW_H - 1, clipRight - 2, y + ROW_H, 0x50FFC000);
                } else {
                    List<String> list = entriesOf(row.section);
                    // The entry's position is looked up on every frame so the highlight matches
                    // selectedEntry even after the list changes.
                    int entryIdx = (row.id == null) ? -1 : list.indexOf(row.id);
                    boolean selected = (row.section == this.activeSection) && (entryIdx == this.selectedEntry);
                    // The hover band is limited to the visible list, so a row cut off at the edge
                    // is not hovered outside the clip.
                    boolean hover = mouseX >= this.leftX && mouseX < clipRight
                            && mouseY >= Math.max(y, this.listTop) && mouseY < Math.min(y + ROW_H, this.listBottom);
                    if (selected) {
                        g.m_280509_(this.leftX + 1, y, clipRight, y + ROW_H, COLOR_SELECTED_BG);
                    } else if (hover) {
                        g.m_280509_(this.leftX + 1, y, clipRight, y + ROW_H, COLOR_HOVER_BG);
                    }
                    if (row.id == null) {
                        g.m_280056_(this.f_96547_, "§8（空，可在右侧添加）", this.leftX + 7, y + 2, COLOR_TEXT_OFF, false);
                    } else {
                        // An id counts as valid when describe can resolve it; the result is cached
                        // per section and id.
                        boolean valid = resolveName(row.section, row.id) != null;
                        // 小圆点：绿=已注册，灰=未知/未安装
                        g.m_280509_(this.leftX + 2, y + 2, this.leftX + 4, y + ROW_H - 2, valid ? COLOR_DOT_ON : COLOR_DOT_OFF);
                        int color = selected ? 0xFFFFFFFF : (valid ? COLOR_TEXT_ON : COLOR_TEXT_OFF);
                        String label = shortId(row.id);
                        g.m_280056_(this.f_96547_, label, this.leftX + 7, y + 2, color, false);
                        if (hover) this.hoveredRow = i;
                    }
                }
            }
        } finally {
            g.m_280618_();
        }

        // Drawn after the clip is removed, because the scrollbar strip lies outside the clip box.
        renderScrollbar(g);
    }

    /**
     * 绘制右侧滚动条（仅当内容超出可视区时显示）。
     */
    private void renderScrollbar(GuiGraphics g) {
        if (maxScroll() <= 0) return;
        int trackX = this.leftX + this.listW - SCROLLBAR_W;
        int top = thumbTop();
        // 轨道（较暗）
        g.m_280509_(trackX, this.listTop, trackX + SCROLLBAR_W - 1, this.listBottom, 0x50000000);
        // 滑块
        g.m_280509_(trackX, top, trackX + SCROLLBAR_W - 1, top + thumbHeight(), COLOR_HINT);
    }

    /**
     * 半透明深色面板 + 细描边。
     */
    private static void drawPanel(GuiGraphics g, int x, int y, int w, int h) {
        // The border strips are drawn over the edges of the fill, inside the given box.
        g.m_280509_(x, y, x + w, y + h, PANEL_BG);
        // 顶/底/左/右 1px 描边
        g.m_280509_(x, y, x + w, y + 1, PANEL_BORDER);
        g.m_280509_(x, y + h - 1, x + w, y + h, PANEL_BORDER);
        g.m_280509_(x, y, x + 1, y + h, PANEL_BORDER);
        g.m_280509_(x + w - 1, y, x + w, y + h, PANEL_BORDER);
    }

    private static String shortId(String id) {
        // Only the vanilla prefix is stripped, so "minecraft:zombie" is shown as "zombie" while
        // other namespaces stay visible.
        return id.startsWith("minecraft:") ? id.substring("minecraft:".length()) : id;
    }


    /**
     * Key is the section ordinal, a pipe and the id, such as "0|minecraft:zombie". An empty value
     * stores a failed lookup, so it is not retried until the next rebuild.
     */
    private final Map<String, String> nameCache = new HashMap<>();


    private void invalidateNameCache() {
        this.nameCache.clear();
    }

    private String resolveName(Section section, String id) {
        if (id == null) return null;
        String key = section.ordinal() + "|" + id;
        String cached = this.nameCache.get(key);
        if (cached != null) {
            // Turns the stored empty marker back into null for callers.
            return cached.isEmpty() ? null : cached;
        }
        String resolved = describe(section, id);
        this.nameCache.put(key, (resolved == null) ? "" : resolved);
        return resolved;
    }

    /**
     * The section decides the registry used: the entity registry for the mob sections, item keys
     * for MOD_BLACK, and the item registry for the curio sections. Any Throwable gives null, so a
     * malformed id shows as unknown.
     */
    private static String describe(Section section, String id) {
        try {
            ResourceLocation rl = ResourceLocation.m_135820_(id);
            if (rl == null) return null;
            if (section == Section.MOB_BLACK || section == Section.MOB_WHITE) {
                Optional<EntityType<?>> type =
                        BuiltInRegistries.f_256780_.m_6612_(rl);
                return type
                        .map(et -> et.m_20676_().getString())
                        .orElse(null);
            }
            if (section == Section.MOD_BLACK) {
                // An entry counts as valid when some item key's m_135827_ equals either the parsed
                // location's m_135815_ or the raw id; a fixed label is returned instead of a name.
                boolean any = ForgeRegistries.ITEMS.getKeys()
                        .stream().anyMatch(k -> k.m_135827_().equals(rl.m_135815_()) || k.m_135827_().equals(id));
                return any ? "模组命名空间" : null;
            }
            Item item = ForgeRegistries.ITEMS.getValue(rl);
            // A null item from the registry means the id is unknown.
            if (item == null) return null;
            return item.m_41466_().getString();
        } catch (Throwable ignored) {
            return null;
        }
    }


    @Override
    public void m_7861_() {
        // Saves pending edits automatically. A failure is silent and leaves dirty set. Unlike
        // saveConfig, no reload command is sent.
        if (this.dirty) {
            String err = CurioDropConfigIO.save(this.snap);
            if (err == null) {
                CurioDropConfigIO.reloadRuntime();
                this.dirty = false;
            }
        }
        super.m_7861_();
    }

    @Override
    public void m_7379_() {
        // Switches back to the parent through f_96541_ when present; otherwise it falls back to
        // the inherited behaviour.
        if (this.f_96541_ != null) {
            this.f_96541_.m_91152_(this.parent);
        } else {
            super.m_7379_();
        }
    }
}
