package com.brivabex.curiodrop;

import com.brivabex.curiodrop.client.CurioDropClientSetup;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.event.lifecycle.FMLLoadCompleteEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLPaths;

/**
 * CurioDrop — 主 Mod 入口类。
 *
 * 仅负责 Mod 生命周期引导：
 *   - 注册两份 COMMON 配置规格（主配置与 curiodrop-modfilter.toml）。
 *   - 在配置加载/重载时失效 {@link CurioDropHandler} 的缓存，
 *     并通过 {@link CurioDropConfigFormatter} 对受管理的 TOML 原文件进行格式化回写。
 *   - 挂载死亡事件 Handler（{@link CurioDropHandler}）与调试命令 Handler（{@link CurioDropCommand}）。
 *   - 在 Mod 加载完成后格式化配置目录下的全部受管理配置文件。
 *
 * 客户端使用的 gui 注册已拆分到 {@link CurioDropClientSetup}，便于与服务端逻辑解耦。
 */
@Mod(CurioDrop.MODID)
public class CurioDrop {

    public static final String MODID = "curiodrop";

    public CurioDrop() {
        ModLoadingContext modContext = ModLoadingContext.get();

        // 注册配置规格
        modContext.registerConfig(ModConfig.Type.COMMON, CurioDropConfig.SPEC);
        // Both specs are COMMON, so the second one needs its own file name. With the default name
        // it would share the main config's file.
        modContext.registerConfig(ModConfig.Type.COMMON, CurioDropModFilterConfig.SPEC, "curiodrop-modfilter.toml");

        // 订阅配置加载/重载事件
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();
        // Loading and Reloading both go through onModConfig. The cache is dropped and the file
        // reformatted on first load and again whenever Forge reloads either file.
        modEventBus.addListener((ModConfigEvent.Loading evt) -> onModConfig(evt));
        modEventBus.addListener((ModConfigEvent.Reloading evt) -> onModConfig(evt));
        // Runs once after all mods have loaded and formats every managed file in the config
        // directory in one pass.
        modEventBus.addListener((FMLLoadCompleteEvent finished) ->
                CurioDropConfigFormatter.formatAll(FMLPaths.CONFIGDIR.get()));

        // 注册死亡事件 Handler 与调试命令
        MinecraftForge.EVENT_BUS.register(CurioDropHandler.class);
        // Passing the classes rather than instances subscribes only their static @SubscribeEvent
        // methods.
        MinecraftForge.EVENT_BUS.register(CurioDropCommand.class);

        // 仅在客户端延迟初始化 GUI 相关注册（避免服务器环境加载客户端类导致崩溃）
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> CurioDropClientBridge::registerConfigScreen);
    }

    /**
     * 延迟绑定类：保证 Dist.CLIENT 以外的环境永远不会触发 {@link CurioDropClientSetup} 的类加载。
     * {@link DistExecutor#unsafeRunWhenOn} 仅传入 Supplier 目标；本内部类作为"桥"使服务端 Classloader
     * 只解析外层方法引用，直到客户端线程才真正解析到 {@link CurioDropClientSetup}。
     */
    private static final class CurioDropClientBridge {
        static void registerConfigScreen() {
            CurioDropClientSetup.registerConfigScreen();
        }
    }

    /** 配置加载/重载时统一失效缓存并格式化受管理的 TOML 原文件。 */
    private static void onModConfig(ModConfigEvent event) {
        // 配置重载后立即失效缓存，确保新的配置在下一次掉落判定时生效
        CurioDropHandler.invalidateCache();
        ModConfig config = event.getConfig();
        // Files not recognised as managed are left untouched. The bare file name is resolved
        // against the config directory.
        if (CurioDropConfigFormatter.isManaged(config.getFileName())) {
            CurioDropConfigFormatter.format(FMLPaths.CONFIGDIR.get().resolve(config.getFileName()));
        }
    }

}
