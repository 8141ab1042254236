// Stand-in for Forge's mod loader (stubs/): constructs a mod on one side and loads its configs.
package net.minecraftforge.fml;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLLoadCompleteEvent;
import net.minecraftforge.fml.loading.FMLEnvironment;

/**
 * Runs construction, config loading and load-complete only, none of Forge's setup events between
 * them.
 */
public final class ModLoader {

    private ModLoader() {
    }

    public static ModLoadingContext load(Class<?> modClass, Dist dist) throws ReflectiveOperationException {
        FMLEnvironment.dist = dist;
        ModLoadingContext context = new ModLoadingContext(modClass.getAnnotation(Mod.class).value());
        modClass.getConstructor().newInstance();
        for (ModConfig config : context.getConfigs()) {
            config.load();
        }
        context.getModEventBus().post(new FMLLoadCompleteEvent());
        return context;
    }
}
