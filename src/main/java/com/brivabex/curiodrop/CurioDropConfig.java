/*
 * Defines every drop-tuning value in one Forge COMMON spec and adds a runtime override for the
 * global chance. The static initializer opens a "general" section, defines each value in order,
 * closes the section and only then builds SPEC, so every field is assigned before SPEC exists.
 * Values are read through get() on each field. The override uses NaN to mean "not set", so
 * getEffectiveDropChance can choose between the override and the configured chance.
 */
package com.brivabex.curiodrop;

import java.util.Collections;
import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * COMMON 规格下的 CurioDrop 掉落配置（含调参、过滤与触发模式）。
 *
 * 所有字段都由 {@link #SPEC} 管理，由 {@link CurioDrop} 注册。
 * 另外提供运行时的临时掉落概率覆盖（不写入配置文件）。
 */
public class CurioDropConfig {

    // ---- 通用平衡旋钮 ----

    /** 敌对生物掉落任意一件 Curios 饰品的全局概率（0.0 ~ 1.0）。 */
    public static final ForgeConfigSpec.DoubleValue DROP_CHANCE;
    /** 搜索刷怪笼方块时的半径（格），范围内刷怪笼会降低掉落概率。 */
    public static final ForgeConfigSpec.IntValue SPAWNER_RADIUS;
    /** 附近有刷怪笼时掉落概率的乘数（0.5 = 减半）。 */
    public static final ForgeConfigSpec.DoubleValue SPAWNER_REDUCTION_FACTOR;
    /** 击杀者武器抢夺等级对掉落概率的倍率（每 1 级乘法叠加，封顶 100%）。 */
    public static final ForgeConfigSpec.DoubleValue LOOTING_CHANCE_MULTIPLIER;

    // ---- 触发模式 ----

    /** 触发模式："kill"（仅击杀生效）或 "proximity"（生物死亡时只要附近有玩家即生效）。 */
    public static final ForgeConfigSpec.ConfigValue<String> KILL_MODE;
    /** 接近度模式下判定玩家与死亡生物的最大距离（格）。 */
    public static final ForgeConfigSpec.DoubleValue TRIGGER_RADIUS;

    // ---- 黑白名单（注册 ID） ----

    /** 永远不会掉落饰品的生物黑名单。 */
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> MOB_BLACKLIST;
    /** 非空时，仅列表中的生物才可进入掉落池（黑名单仍优先）。 */
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> MOB_WHITELIST;
    /** 永远不会掉落的饰品物品黑名单。 */
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> CURIO_BLACKLIST;
    /** 非空时，仅列表中的饰品可被掉落（黑名单仍优先）。 */
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> CURIO_WHITELIST;

    /**
     * Assigned last in the static block, after the section is closed.
     */
    public static final ForgeConfigSpec SPEC;

    static {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();

        // Every define between this push and the later pop is stored under the "general" path of
        // the TOML file.
        builder.comment("CurioDrop Configuration", " CurioDrop 配置文件", "Black/white lists below use registry ids.", " 以下黑白名单均使用注册 ID。", "").push("general");

        // The default of 0.001 means about one drop per thousand qualifying deaths, and the range
        // keeps the value a valid probability.
        DROP_CHANCE = builder
                .comment("Global drop chance for Curios accessory items from hostile mobs.", " 敌对生物掉落 Curios 饰品物品的全局掉落概率。", "Value is a decimal between 0.0 and 1.0.", " 数值范围 0.0 ~ 1.0 之间。", "")
                .defineInRange("dropChance", 0.001, 0.0, 1.0);

        // Bounded from 1 to 500 blocks, with a default of 100.
        SPAWNER_RADIUS = builder
                .comment("Radius (in blocks) to search for spawner blocks around the killed mob.", " 在生物被击杀时，搜索周围刷怪笼方块的半径（单位：方块/格）。", "If a spawner is found within this radius, the drop chance is reduced.", " 如果在这个半径内找到了刷怪笼，掉落概率将会降低。", "")
                .defineInRange("spawnerRadius", 100, 1, 500);

        // The range allows 0.0, which turns any chance into zero once this factor is applied.
        SPAWNER_REDUCTION_FACTOR = builder
                .comment("Factor to multiply the drop chance by when a spawner is nearby.", " 当附近有刷怪笼时，掉落概率的乘数。", "0.5 means the chance is halved.", " 0.5 会使掉落概率减半。", "", "NOTE: This does NOT reduce a 100% configured rate.", " 注意：该乘数不会压低已配置为 100% 的掉落概率。", "")
                .defineInRange("spawnerReductionFactor", 0.5, 0.0, 1.0);

        // The upper bound of 1024.0 limits how fast repeated multiplication can grow, and 0.0 is
        // allowed at the low end.
        LOOTING_CHANCE_MULTIPLIER = builder
                .comment("Multiplier applied to the drop chance per level of Looting on the killer's weapon.", " 击杀者武器每 1 级抢夺附魔对掉落概率的倍率。", "Each Looting level multiplies the chance by this factor, capped at 100%.", " 每 1 级抢夺都会将掉落概率乘以该倍率，最终封顶为 100%。", "e.g. 2.0 with dropChance 0.001: Looting I = 0.002, Looting V = 0.032.", " 例如 2.0 且 dropChance 为 0.001 时：抢夺 I = 0.002，抢夺 V = 0.032。", "0 disables Looting boosting the chance entirely.", " 设为 0 可完全关闭抢夺对掉落概率的加成。", "")
                .defineInRange("lootingChanceMultiplier", 2.0, 0.0, 1024.0);

        // define has no validator, so any string is accepted here. isProximityMode treats every
        // value other than "proximity" (in any letter case) as not proximity: "Proximity" counts,
        // but a typo such as "proximty" does not.
        KILL_MODE = builder
                .comment("Trigger mode for curio drops.", " 饰品掉落的触发模式。", "\"kill\" - Only triggers when the player directly kills the mob.", " \"kill\" - 仅在玩家直接击杀生物时触发。", "\"proximity\" - Triggers when any hostile mob dies near a player.", " \"proximity\" - 当任何敌对生物在玩家附近死亡时触发。", "")
                .define("killMode", "kill");

        // Bounded from 0.5 to 256 blocks, with a default of 5.0.
        TRIGGER_RADIUS = builder
                .comment("Radius (in blocks) used by proximity mode.", " proximity 模式下使用的半径（单位：方块/格）。", "If any player is within this distance of the dying mob, the drop is triggered.", " 如果有任何玩家处于死亡生物的该距离内，就会触发掉落判定。", "Only used when killMode is \"proximity\".", " 仅在 killMode 设置为 \"proximity\" 时生效。", "")
                .defineInRange("triggerRadius", 5.0, 0.5, 256.0);

        // The validator only checks that each entry is a String, so an id that matches no
        // registered entity is kept as written. The default is an empty list.
        MOB_BLACKLIST = builder
                .comment("Mobs listed here will NEVER drop curios.", " 黑名单中的生物永远不会掉落饰品。", "Format: entity id like \"minecraft:zombie\".", " 格式：生物 ID，例如 \"minecraft:zombie\"。", "")
                .defineList("mobBlacklist", Collections.emptyList(), o -> o instanceof String);

        // The default is empty, so unless it is filled in, this list places no restriction.
        MOB_WHITELIST = builder
                .comment("When non-empty, ONLY mobs listed here can drop curios.", " 白名单：当不为空时，只有列表中的生物才会掉落饰品。", "The blacklist still takes priority over the whitelist.", " 优先级说明：黑名单依然生效，同时配置时黑名单优先。", "")
                .defineList("mobWhitelist", Collections.emptyList(), o -> o instanceof String);

        // Entries are checked only for being Strings, not against the item registry.
        CURIO_BLACKLIST = builder
                .comment("Curio items listed here will NEVER drop.", " 黑名单中的饰品永远不会掉落。", "Format: item id like \"curios:ring\".", " 格式：物品 ID，例如 \"curios:ring\"。", "")
                .defineList("curioBlacklist", Collections.emptyList(), o -> o instanceof String);

        // The default is empty, so by default no item is excluded for missing from this list.
        CURIO_WHITELIST = builder
                .comment("When non-empty, ONLY curio items listed here can drop.", " 白名单：当不为空时，只会掉落列表中的饰品。", "The blacklist still takes priority over the whitelist.", " 优先级说明：黑名单依然生效，同时配置时黑名单优先。", "")
                .defineList("curioWhitelist", Collections.emptyList(), o -> o instanceof String);

        // This closes the "general" push and must balance it before build is called.
        builder.pop();

        SPEC = builder.build();
    }

    /** 当前是否处于接近度模式。 */
    public static boolean isProximityMode() {
        // The constant is the receiver, so a null from get() yields false instead of an exception.
        return "proximity".equalsIgnoreCase(KILL_MODE.get());
    }

    // ---- 临时概率覆盖（运行时生效，不写入配置文件）----

    /**
     * 运行时临时概率覆盖值。
     * 默认为 {@link Double#NaN}，表示"无覆盖，使用 {@link #DROP_CHANCE} 配置值"。
     * 通过 {@link com.brivabex.curiodrop.CurioDropCommand /curiodrop chance <值>} 设置；
     * 不写入配置文件，重启或 {@code /curiodrop reload} 后清除。
     */
    private static double dropChanceOverride = Double.NaN;

    /**
     * 获取当前生效的掉落概率。
     * 若存在临时覆盖则返回覆盖值，否则返回配置文件中的值。
     *
     * @return 当前生效的全局掉落概率（0.0 ~ 1.0）
     */
    public static double getEffectiveDropChance() {
        // NaN serves as the "unset" marker because every real number in [0,1], including 0.0, is a
        // valid override. For example, after an override of 0.25 this returns 0.25, and after
        // clearing it returns DROP_CHANCE.get().
        return Double.isNaN(dropChanceOverride) ? DROP_CHANCE.get() : dropChanceOverride;
    }

    /**
     * 设置临时概率覆盖（通过命令调用，不持久化）。
     *
     * @param value 覆盖值，须在 [0.0, 1.0] 范围内（命令系统已由 DoubleArgumentType 限制）
     */
    public static void setDropChanceOverride(double value) {
        // This is a plain static write with no check, so passing NaN here has the same effect as
        // clearing.
        dropChanceOverride = value;
    }

    /** 清除临时覆盖，恢复使用配置文件中的值。 */
    public static void clearDropChanceOverride() {
        // Restores the sentinel, so getEffectiveDropChance and hasDropChanceOverride go back to
        // the file value.
        dropChanceOverride = Double.NaN;
    }

    /** 返回当前是否存在临时概率覆盖。 */
    public static boolean hasDropChanceOverride() {
        // This must use isNaN, because NaN is never equal to itself, so a test like override ==
        // Double.NaN would always be false.
        return !Double.isNaN(dropChanceOverride);
    }

}
