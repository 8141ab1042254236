// Stand-in for Forge's ModLoadingContext (stubs/): what the mod being loaded registers.
package net.minecraftforge.fml;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.config.IConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

/**
 * The current context is one static field, so the last one built wins; Forge keeps it per thread
 * during loading.
 */
public class ModLoadingContext {

    private static ModLoadingContext current;

    private final String modId;
    private final IEventBus modEventBus = new EventBus();
    private final List<ModConfig> configs = new ArrayList<>();
    private final Map<Class<?>, Supplier<?>> extensionPoints = new HashMap<>();

    ModLoadingContext(String modId) {
        this.modId = modId;
        current = this;
    }

    public static ModLoadingContext get() {
        return current;
    }

    public void registerConfig(ModConfig.Type type, IConfigSpec<?> spec) {
        registerConfig(type, spec, modId + "-" + type.name().toLowerCase(Locale.ROOT) + ".toml");
    }

    public void registerConfig(ModConfig.Type type, IConfigSpec<?> spec, String fileName) {
        configs.add(new ModConfig(spec, fileName, modEventBus));
    }

    public <T extends Record & IExtensionPoint<T>> void registerExtensionPoint(Class<? extends T> point, Supplier<T> extension) {
        extensionPoints.put(point, extension);
    }

    public <T> T getExtensionPoint(Class<T> point) {
        Supplier<?> extension = extensionPoints.get(point);
        return extension == null ? null : point.cast(extension.get());
    }

    /**
     * Forge exposes the mod bus through FMLJavaModLoadingContext, not here.
     */
    public IEventBus getModEventBus() {
        return modEventBus;
    }

    public List<ModConfig> getConfigs() {
        return configs;
    }
}
