// The example (stubs/, the host's part only): a single-player game, client and integrated server in one
// process, that loads CurioDrop from its @Mod class and runs console lines against a small world.
package example;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.imageio.ImageIO;

import com.brivabex.curiodrop.CurioDrop;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.loading.FMLPaths;
import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.type.capability.ICurioItem;

public final class ExampleGame {

    private static final String WORDS = "/<command>, kill <entity id> [looting level], die <entity id> <distance>, spawner, "
            + "config, click <x> <y>, type <text>, scroll <x> <y> <amount>";
    private static final int WIDTH = 480;
    private static final int HEIGHT = 270;

    public final Minecraft minecraft = new Minecraft(WIDTH, HEIGHT);
    private final ModLoadingContext mod;
    public final ServerLevel level;
    public final MinecraftServer server;
    private final Path gameDir;
    private final Player player;
    private final CommandSourceStack playerSource;
    private final Item sword = new Item(Component.m_237113_("Iron Sword"));
    private final StringBuilder out = new StringBuilder();
    private Screen configScreen;
    private int mouseX;
    private int mouseY;

    public ExampleGame(Path gameDir, RandomSource random) throws ReflectiveOperationException {
        this.gameDir = gameDir;
        FMLPaths.loadAbsolutePaths(gameDir);
        mod = ModLoader.load(CurioDrop.class, Dist.CLIENT);
        registerWorld();
        level = new ServerLevel(random);
        player = new Player(level) {
        };
        player.setPos(0.5, 64, 0.5);
        player.setMainHandItem(new ItemStack(sword, 1));
        level.addPlayer(player);
        server = new MinecraftServer(level) {
        };
        playerSource = new CommandSourceStack(server, 2, this::print);
        minecraft.f_91074_ = new LocalPlayer(new ClientPacketListener(command -> server.m_129892_().m_230957_(playerSource, command)));
        MinecraftForge.EVENT_BUS.post(new ServerStartedEvent(server));
    }

    @SuppressWarnings("unchecked")
    private static void registerWorld() {
        MappedRegistry<Item> items = (MappedRegistry<Item>) BuiltInRegistries.f_257033_;
        TagKey<Item> rings = TagKey.m_203882_(Registries.f_256913_, new ResourceLocation("curios", "ring"));
        items.bindTag(rings, items.register("examplerings:gold_ring", new Item(Component.m_237113_("Gold Ring"))));
        items.bindTag(rings, items.register("examplerings:silver_ring", new Item(Component.m_237113_("Silver Ring"))));
        items.register("amulets:lucky_amulet", new LuckyAmulet());
        items.register("minecraft:diamond", new Item(Component.m_237113_("Diamond")));
        MappedRegistry<EntityType<?>> entities = (MappedRegistry<EntityType<?>>) (Object) BuiltInRegistries.f_256780_;
        entities.register("minecraft:zombie", new EntityType<Mob>(MobCategory.MONSTER, Component.m_237113_("Zombie")));
        entities.register("minecraft:skeleton", new EntityType<Mob>(MobCategory.MONSTER, Component.m_237113_("Skeleton")));
        entities.register("minecraft:cow", new EntityType<Mob>(MobCategory.CREATURE, Component.m_237113_("Cow")));
        CuriosApi.registerSlot(() -> "ring");
        CuriosApi.registerSlot(() -> "necklace");
    }

    private static final class LuckyAmulet extends Item implements ICurioItem {
        LuckyAmulet() {
            super(Component.m_237113_("Lucky Amulet"));
        }
    }

    /** Runs one console line and returns what it printed. Before it, changed config files are reloaded. */
    public String run(String line) {
        // Config files are reloaded here, once before each line, while Forge reloads a changed
        // config file from a file watcher.
        mod.getConfigs().forEach(ModConfig::reloadIfChanged);
        // Each console line moves game time on by 200 ticks, while a running server adds one per
        // tick.
        level.setGameTime(level.m_46467_() + 200);
        String[] words = line.trim().split("\\s+");
        boolean screenWord = List.of("config", "click", "type", "scroll").contains(words[0]);
        try {
            if (line.startsWith("/")) {
                server.m_129892_().m_230957_(playerSource, line.trim());
            } else if (screenWord && !words[0].equals("config") && minecraft.screen == null) {
                print("No screen is open: type config first.");
                screenWord = false;
            } else {
                runWord(words, line.trim());
            }
            if (screenWord) {
                showScreen();
            }
        } catch (IndexOutOfBoundsException | NumberFormatException e) {
            print("Words: " + WORDS);
        }
        String printed = out.toString();
        out.setLength(0);
        return printed;
    }

    private void runWord(String[] words, String line) {
        switch (words[0]) {
            case "kill" -> die(words[1], 1, player, words.length > 2 ? Integer.parseInt(words[2]) : 0);
            case "die" -> die(words[1], Double.parseDouble(words[2]), null, 0);
            case "spawner" -> {
                BlockPos pos = new BlockPos(0, 64, 2);
                level.setBlockEntity(new BlockEntity(BlockEntityType.f_58925_, pos) {
                });
                print("A mob spawner stands at 0 64 2.");
            }
            case "config" -> {
                // As the mod list's Config button does.
                Screen modList = new Screen(Component.m_237113_("Mods")) {
                };
                ConfigScreenHandler.ConfigScreenFactory factory = mod.getExtensionPoint(ConfigScreenHandler.ConfigScreenFactory.class);
                minecraft.m_91152_(modList);
                minecraft.m_91152_(configScreen = factory.screenFunction().apply(minecraft, modList));
            }
            case "click" -> {
                movePointer(words);
                minecraft.screen.m_6375_(mouseX, mouseY, 0);
                minecraft.screen.m_6348_(mouseX, mouseY, 0);
            }
            case "type" -> line.substring(4).trim().chars().forEach(c -> minecraft.screen.charTyped((char) c, 0));
            case "scroll" -> {
                movePointer(words);
                minecraft.screen.m_6050_(mouseX, mouseY, Double.parseDouble(words[3]));
            }
            default -> print("Unknown word " + words[0] + ". Words: " + WORDS);
        }
    }

    private void movePointer(String[] words) {
        mouseX = Integer.parseInt(words[1]);
        mouseY = Integer.parseInt(words[2]);
    }

    /** A mob of that type dies this far from the player, killed by the killer (null: by nothing). */
    private void die(String id, double distance, Player killer, int looting) {
        Optional<EntityType<?>> type = Optional.ofNullable(ResourceLocation.m_135820_(id)).flatMap(BuiltInRegistries.f_256780_::m_6612_);
        if (type.isEmpty()) {
            print("Unknown entity " + id);
            return;
        }
        if (killer != null) {
            ItemStack weapon = new ItemStack(sword, 1);
            weapon.enchant(Enchantments.f_44982_, looting);
            killer.setMainHandItem(weapon);
        }
        Mob mob = new Mob(type.get(), level) {
        };
        mob.setPos(player.m_20185_() + distance, player.m_20186_(), player.m_20189_());
        // The drops list starts empty, so only what listeners add is printed; Forge fills it with
        // the mob's own loot before it posts this event.
        List<ItemEntity> drops = new ArrayList<>();
        MinecraftForge.EVENT_BUS.post(new LivingDropsEvent(mob, new DamageSource(killer), drops));
        if (drops.isEmpty()) {
            print(id + " dropped nothing");
        }
        for (ItemEntity drop : drops) {
            print(id + " dropped " + BuiltInRegistries.f_257033_.m_7981_(drop.getItem().getItem()) + " x" + drop.getItem().getCount());
        }
    }

    /** Draws the open screen, with the pointer where the last click or scroll was. */
    public GuiGraphics render() {
        GuiGraphics graphics = new GuiGraphics(WIDTH, HEIGHT, 2);
        minecraft.screen.m_88315_(graphics, mouseX, mouseY, 0);
        return graphics;
    }

    private void showScreen() {
        if (minecraft.screen != configScreen) {
            print("The config screen is closed; the mod list is shown again.");
            return;
        }
        Path file = gameDir.resolve("screen.png");
        try {
            ImageIO.write(render().image(), "png", file.toFile());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        print("Screen saved as " + file);
    }

    private void print(String text) {
        out.append(text).append('\n');
    }

    public static void main(String[] args) throws Exception {
        PrintStream console = new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8);
        Path gameDir = Path.of(args.length > 0 ? args[0] : "run");
        ExampleGame game = new ExampleGame(gameDir, RandomSource.create());
        console.println("CurioDrop example, game directory " + gameDir.toAbsolutePath() + ". Words: " + WORDS);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            if (!line.isBlank()) {
                console.print(game.run(line));
            }
        }
    }
}
