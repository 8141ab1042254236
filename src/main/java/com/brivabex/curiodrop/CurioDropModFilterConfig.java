/*
 * Builds a Forge config spec once, in a static initializer, holding a single list of mod ids under
 * a "filter" section; the drop handler reads it when filtering the curio pool.
 */
package com.brivabex.curiodrop;

import java.util.Collections;
import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;

public class CurioDropModFilterConfig {

    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> MOD_BLACKLIST;
    public static final ForgeConfigSpec SPEC;

    static {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();

        builder.comment(
                "CurioDrop Mod Filter Configuration",
                " CurioDrop 模组过滤配置文件",
                "Mobs will never drop any curio items from the mods listed below.",
                " 列表中的模组（mod ID）下的所有饰品将完全不会掉落。",
                ""
        ).push("filter");

        // The validator accepts only String entries, and the empty default excludes no mods;
        // entries are compared lowercased against the item id's namespace.
        MOD_BLACKLIST = builder
                .comment(
                        "Mobs will never drop any curio items from the mods listed here.",
                        " 列表中的模组（mod ID）下的所有饰品将完全不会掉落。",
                        "Format: mod id like \"curios\".",
                        " 格式：模组 ID（即物品 ID 的命名空间部分），例如 \"curios\"。",
                        ""
                )
                .defineList("modBlacklist", Collections.emptyList(), o -> o instanceof String);

        // Closes the "filter" section opened by push before the spec is built.
        builder.pop();
        SPEC = builder.build();
    }
}
