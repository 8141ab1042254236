// Stand-in for Forge's ModConfig (stubs/): one TOML file in the config folder, read with NightConfig.
package net.minecraftforge.fml.config;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Objects;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.loading.FMLPaths;

public class ModConfig {

    public enum Type {
        COMMON, CLIENT, SERVER
    }

    private final IConfigSpec<?> spec;
    private final String fileName;
    private final IEventBus modEventBus;
    private Path file;
    private CommentedFileConfig data;
    private String textRead;

    public ModConfig(IConfigSpec<?> spec, String fileName, IEventBus modEventBus) {
        this.spec = spec;
        this.fileName = fileName;
        this.modEventBus = modEventBus;
    }

    public String getFileName() {
        return fileName;
    }

    /** Opens the file, creating it when missing, then posts Loading. */
    public void load() {
        file = FMLPaths.CONFIGDIR.get().resolve(fileName);
        try {
            Files.createDirectories(file.getParent());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        data = CommentedFileConfig.builder(file).sync().preserveInsertionOrder().build();
        read(new ModConfigEvent.Loading(this));
    }

    /** As the game's file watch does: a file that changed on disk since it was read is read again. */
    public void reloadIfChanged() {
        if (!Objects.equals(textRead, text())) {
            read(new ModConfigEvent.Reloading(this));
        }
    }

    private void read(ModConfigEvent event) {
        data.load();
        // Written back only when a value was missing or invalid.
        if (spec.correct(data)) {
            data.save();
        }
        spec.acceptConfig(data);
        modEventBus.post(event);
        // Taken after the mod has handled the event, so what the mod itself wrote then is no change.
        textRead = text();
    }

    private String text() {
        try {
            return Files.readString(file);
        } catch (IOException e) {
            return null;
        }
    }
}
