/*
 * Builds a /curiodrop command tree for operators that reloads the configuration and sets, shows or
 * clears a temporary global drop chance. The override itself lives in CurioDropConfig's static
 * state, so these handlers only call its set, clear and read methods. Each handler sends a
 * supplier-built text message to the command source and returns 1.
 */
package com.brivabex.curiodrop;

import com.mojang.brigadier.arguments.DoubleArgumentType;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.loading.FMLPaths;

/**
 * 注册 {@code /curiodrop} 调试命令树。
 *
 * <pre>
 *   /curiodrop reload     — 执行 /reload，重新格式化配置文件，同时失效缓存
 *   /curiodrop chance     — 查看当前生效的掉落概率（含是否被临时覆盖）
 *   /curiodrop chance <0~1> — 临时覆盖掉落概率（不写入配置文件）
 *   /curiodrop chance reset — 清除临时覆盖，恢复配置文件中的值
 * </pre>
 *
 * <p>所有子命令均要求权限等级 ≥ 2。</p>
 */
public class CurioDropCommand {

    private static final String CMD = "curiodrop";

    /**
     * The permission check sits on the root literal, so it covers every branch. Bare "chance"
     * shows the current value, "reset" clears the override, and the sibling "value" argument is
     * bounded to [0.0, 1.0] by doubleArg, so doChance never receives an out-of-range number.
     */
    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        // 顶级构建：所有子命令都要求权限等级 ≥ 2（默认 OP 级别）。
        event.getDispatcher().register(
                Commands.m_82127_(CMD)
                        .requires(src -> src.m_6761_(2))

                        // /curiodrop reload
                        .then(Commands.m_82127_("reload")
                                .executes(ctx -> doReload(ctx.getSource())))

                        // /curiodrop chance [<0~1> | reset]
                        .then(Commands.m_82127_("chance")

                                // /curiodrop chance — 查看当前生效概率
                                .executes(ctx -> showChance(ctx.getSource()))

                                // /curiodrop chance <0~1> — 临时覆盖概率
                                .then(Commands.m_82129_("value", DoubleArgumentType.doubleArg(0.0, 1.0))
                                        .executes(ctx -> doChance(
                                                ctx.getSource(),
                                                DoubleArgumentType.getDouble(ctx, "value")))
                                )

                                // /curiodrop chance reset — 清除临时覆盖
                                .then(Commands.m_82127_("reset")
                                        .executes(ctx -> resetChance(ctx.getSource()))
                                )
                        )
        );
    }

    /**
     * The override is cleared before the reload, so the file value is used afterwards.
     */
    private static int doReload(CommandSourceStack source) {
        // 清除临时概率覆盖，以配置文件值为准
        CurioDropConfig.clearDropChanceOverride();
        // 以命令来源身份执行 /reload
        source.m_81377_().m_129892_().m_230957_(source, "reload");
        CurioDropConfigFormatter.formatAll(FMLPaths.CONFIGDIR.get());
        // The cache is invalidated only after the reload and formatting, so no entry built from
        // the earlier values is kept.
        CurioDropHandler.invalidateCache();
        source.m_288197_(() -> Component.m_237113_("CurioDrop 配置已重新加载"), true);
        return 1;
    }

    /**
     * The value is only stored in the static override and never written to disk, so the next
     * restart or doReload falls back to the file value.
     */
    private static int doChance(CommandSourceStack source, double value) {
        CurioDropConfig.setDropChanceOverride(value);
        source.m_288197_(() -> Component.m_237113_(
                "CurioDrop 全局掉落概率已临时设为 " + formatChance(value)
                        + "（重启或 /curiodrop reload 后恢复配置文件值）"), true);
        return 1;
    }

    /**
     * Once the override is cleared, DROP_CHANCE.get() is exactly what getEffectiveDropChance now
     * returns, so the message shows the value that is really in effect.
     */
    private static int resetChance(CommandSourceStack source) {
        CurioDropConfig.clearDropChanceOverride();
        source.m_288197_(() -> Component.m_237113_(
                "CurioDrop 已恢复配置文件中的掉落概率："
                        + formatChance(CurioDropConfig.DROP_CHANCE.get())), true);
        return 1;
    }

    /**
     * The message is built eagerly into msg so the feedback lambda captures one final string. The
     * configured value is appended only when an override hides it.
     */
    private static int showChance(CommandSourceStack source) {
        boolean overridden = CurioDropConfig.hasDropChanceOverride();
        double effective = CurioDropConfig.getEffectiveDropChance();
        String msg = overridden
                ? "CurioDrop 当前生效概率：" + formatChance(effective)
                    + "（配置值 " + formatChance(CurioDropConfig.DROP_CHANCE.get()) + "，已被临时覆盖）"
                : "CurioDrop 当前生效概率：" + formatChance(effective) + "（来自配置文件）";
        source.m_288197_(() -> Component.m_237113_(msg), true);
        return 1;
    }

    /**
     * Gives four decimals plus a percentage, e.g. 0.001 becomes "0.0010 (0.10%)". String.format
     * uses the default locale, so the decimal separator can differ between servers.
     */
    private static String formatChance(double v) {
        return String.format("%.4f (%.2f%%)", v, v * 100.0);
    }

}
