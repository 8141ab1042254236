/*
 * Registers a factory with Forge's mod loading context so that the mod list's config button builds
 * a CurioDropConfigScreen, passing it the screen it was opened from as parent.
 */
package com.brivabex.curiodrop.client;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.fml.ModLoadingContext;

/**
 * 客户端专用注册：让模组列表的「配置」按钮打开 {@link CurioDropConfigScreen}。
 */
@OnlyIn(Dist.CLIENT)
public final class CurioDropClientSetup {

    private CurioDropClientSetup() {
    }

    public static void registerConfigScreen() {
        ModLoadingContext.get().registerExtensionPoint(ConfigScreenHandler.ConfigScreenFactory.class,
                () -> new ConfigScreenHandler.ConfigScreenFactory((minecraft, parent) -> new CurioDropConfigScreen(parent)));
    }
}
