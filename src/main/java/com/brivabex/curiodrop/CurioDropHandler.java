/*
 * Adds at most one random curio item to the drops of a dying monster-category mob when a player
 * qualifies: either the nearest player within a configured radius or the player credited by the
 * damage source. The item pool combines every item tagged under a curios slot identifier with
 * every registered ICurioItem; it is built at server start, or lazily when empty. A filtered copy
 * that applies the mod, item blacklist and item whitelist settings is cached until invalidateCache
 * clears it. The base chance is raised per looting level, reduced near spawners, then rolled.
 * Spawner scan results are held in static fields that every mob and level share.
 */
package com.brivabex.curiodrop;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.type.ISlotType;
import top.theillusivec4.curios.api.type.capability.ICurioItem;

public class CurioDropHandler {

    /**
     * Null until the first build; the filtered cache is derived from it, so every rebuild here is
     * followed by invalidateCache.
     */
    private static List<Item> curiosItemPool = null;

    /**
     * Null means stale; getFilteredPoolCached rebuilds it on next use.
     */
    private static List<Item> filteredPoolCache = null;

    /**
     * Counted as a difference between two game-time values read from the level.
     */
    private static final int SPAWNER_CHECK_INTERVAL = 200;

    @SubscribeEvent
    public static void onServerStarted(ServerStartedEvent event) {
        rebuildItemPool(event.getServer().m_129783_());
        invalidateCache();
    }

    @SubscribeEvent
    public static void onLivingDrops(LivingDropsEvent event) {
        LivingEntity entity = event.getEntity();
        DamageSource source = event.getSource();
        Level level = entity.m_9236_();

        if (level.m_5776_()) return;

        if (!(entity instanceof Mob mob)) return;
        if (mob.m_6095_().m_20674_() != MobCategory.MONSTER) return;

        if (!isMobAllowed(mob)) return;

        Player triggerPlayer = null;

        // Proximity mode ignores who dealt the damage and picks the nearest player whose squared
        // distance is within the squared radius; because the comparison is strict, the first
        // player found wins a tie.
        if (CurioDropConfig.isProximityMode()) {
            double radius = CurioDropConfig.TRIGGER_RADIUS.get();
            double radiusSq = radius * radius;
            double closestSq = Double.MAX_VALUE;
            for (Player p : level.m_6907_()) {
                double distSq = p.m_20280_(entity);
                if (distSq <= radiusSq && distSq < closestSq) {
                    closestSq = distSq;
                    triggerPlayer = p;
                }
            }
        } else if (source.m_7639_() instanceof Player p) {
            triggerPlayer = p;
        }

        // No qualifying player means no curio drop.
        if (triggerPlayer == null) return;

        // Covers drops that arrive before the server-start rebuild, and an empty pool is retried
        // on every drop.
        if (curiosItemPool == null || curiosItemPool.isEmpty()) {
            rebuildItemPool(level);
            invalidateCache();
        }

        if (curiosItemPool.isEmpty()) return;

        // Filtering can remove everything, for example a whitelist naming no pool item.
        List<Item> filteredPool = getFilteredPoolCached();
        if (filteredPool.isEmpty()) return;

        double chance = CurioDropConfig.getEffectiveDropChance();

        // Looting is read from the triggering player's m_21205_ stack, even in proximity mode
        // where that player did not kill the mob.
        int lootingLevel = getLootingLevel(triggerPlayer);
        if (lootingLevel > 0) {
            double mult = CurioDropConfig.LOOTING_CHANCE_MULTIPLIER.get();
            if (mult > 0.0) {
                // Example: base 0.05, multiplier 1.5, looting 3 gives 0.075, 0.1125, then 0.16875;
                // the loop stops early once chance reaches 1.0, and Math.min trims any overshoot.
                for (int i = 0; i < lootingLevel && chance < 1.0; i++) {
                    chance *= mult;
                }
                chance = Math.min(chance, 1.0);
            }
        }

        // A chance already at 1.0 skips both the reduction and the scan, so guaranteed drops stay
        // guaranteed.
        if (chance < 1.0 && hasSpawnerNearby(level, entity)) {
            chance *= CurioDropConfig.SPAWNER_REDUCTION_FACTOR.get();
        }

        // No roll is made at chance 1.0 or above; otherwise the drop is skipped when the random
        // value is at least chance.
        if (chance < 1.0 && level.f_46441_.m_188500_() >= chance) return;

        int dropCount = 1;

        // Each pool entry is equally likely, chosen by index from the filtered list.
        Item droppedItem = filteredPool.get(level.f_46441_.m_188503_(filteredPool.size()));

        ItemEntity itemEntity = new ItemEntity(level, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), new ItemStack(droppedItem, dropCount));

        itemEntity.m_32010_(10);
        event.getDrops().add(itemEntity);
    }

    /**
     * Blacklist wins: an id in both lists is rejected. Matching is case-insensitive against the
     * full registry id, and an empty whitelist allows every mob not blacklisted.
     */
    private static boolean isMobAllowed(Mob mob) {
        String entityId = BuiltInRegistries.f_256780_.m_7981_(mob.m_6095_()).toString();

        for (String id : CurioDropConfig.MOB_BLACKLIST.get()) {
            if (id.equalsIgnoreCase(entityId)) {
                return false;
            }
        }

        List<? extends String> whitelist = CurioDropConfig.MOB_WHITELIST.get();
        if (!whitelist.isEmpty()) {
            for (String id : whitelist) {
                if (id.equalsIgnoreCase(entityId)) {
                    return true;
                }
            }
            return false;
        }

        return true;
    }

    private static int getLootingLevel(Player player) {
        return EnchantmentHelper.m_44843_(Enchantments.f_44982_, player.m_21205_());
    }

    /**
     * Public so configuration changes can force the filtered pool to be recomputed on the next
     * drop.
     */
    public static void invalidateCache() {
        filteredPoolCache = null;
    }

    private static List<Item> getFilteredPoolCached() {
        if (filteredPoolCache == null) {
            filteredPoolCache = buildFilteredPool();
        }
        return filteredPoolCache;
    }

    /**
     * Config entries are lowercased so they match registry ids whatever case they were typed in.
     */
    private static List<Item> buildFilteredPool() {
        Set<String> curioBlacklist = new HashSet<>();
        for (String s : CurioDropConfig.CURIO_BLACKLIST.get()) {
            curioBlacklist.add(s.toLowerCase());
        }

        Set<String> curioWhitelist = new HashSet<>();
        for (String s : CurioDropConfig.CURIO_WHITELIST.get()) {
            curioWhitelist.add(s.toLowerCase());
        }

        Set<String> modBlacklist = new HashSet<>();
        for (String s : CurioDropModFilterConfig.MOD_BLACKLIST.get()) {
            modBlacklist.add(s.toLowerCase());
        }
        // An empty whitelist places no restriction on items.
        boolean useCurioWhitelist = !curioWhitelist.isEmpty();

        List<Item> filtered = new ArrayList<>();
        for (Item item : curiosItemPool) {
            ResourceLocation rl = BuiltInRegistries.f_257033_.m_7981_(item);
            String itemId = rl.toString();
            String modId = rl.m_135827_();

            // Checks run in order: mod blacklist, item blacklist, whitelist, so a whitelisted item
            // from a blacklisted mod still never drops.
            if (modBlacklist.contains(modId.toLowerCase())) continue;
            if (curioBlacklist.contains(itemId)) continue;
            if (useCurioWhitelist && !curioWhitelist.contains(itemId)) continue;
            filtered.add(item);
        }
        return filtered;
    }

    // The scan result is reused until SPAWNER_CHECK_INTERVAL ticks have passed.
    private static boolean hasSpawnerNearby(Level level, LivingEntity entity) {
        long gameTime = level.m_46467_();
        // Several deaths in the same tick share one scan.
        if (lastSpawnerCheckTick == gameTime) {
            return lastSpawnerCheckResult;
        }
        // The cached answer is returned without regard to the new entity's position or level.
        if (gameTime - lastSpawnerCheckTick < SPAWNER_CHECK_INTERVAL) {
            return lastSpawnerCheckResult;
        }

        BlockPos pos = entity.m_20183_();
        int radius = CurioDropConfig.SPAWNER_RADIUS.get();
        double radiusSq = (double) radius * radius;

        // Shifting by 4 turns block coordinates into chunk coordinates and floors negatives; x =
        // -5 with radius 16 spans chunks -2 through 0.
        int minCX = (pos.m_123341_() - radius) >> 4;
        int maxCX = (pos.m_123341_() + radius) >> 4;
        int minCZ = (pos.m_123343_() - radius) >> 4;
        int maxCZ = (pos.m_123343_() + radius) >> 4;

        boolean found = false;
        for (int cx = minCX; cx <= maxCX && !found; cx++) {
            for (int cz = minCZ; cz <= maxCZ && !found; cz++) {
                LevelChunk chunk = level.m_6325_(cx, cz);
                for (BlockEntity be : chunk.m_62954_().values()) {
                    // Only block entities of type f_58925_ count, and only those within the
                    // squared radius of the entity's block position.
                    if (be.m_58903_() == BlockEntityType.f_58925_) {
                        double distSq = be.m_58899_().m_123331_(pos);
                        if (distSq <= radiusSq) {
                            found = true;
                            // The break leaves this chunk's loop; the !found conditions end both
                            // outer loops.
                            break;
                        }
                    }
                }
            }
        }

        // Stored for every later call until the interval passes.
        lastSpawnerCheckTick = gameTime;
        lastSpawnerCheckResult = found;
        return found;
    }

    private static long lastSpawnerCheckTick = -1;
    private static boolean lastSpawnerCheckResult = false;

    /**
     * The Set removes items found both in a slot tag and as ICurioItem; copying to an ArrayList
     * allows index-based picks, with an order the HashSet leaves unspecified.
     */
    private static void rebuildItemPool(Level level) {
        Set<Item> pool = new HashSet<>();
        Map<String, ISlotType> slotTypes = CuriosApi.getSlots(level);
        slotTypes.forEach((identifier, slotType) -> {
            TagKey<Item> tag = TagKey.m_203882_(Registries.f_256913_, new ResourceLocation("curios", identifier));
            BuiltInRegistries.f_257033_.m_206058_(tag).forEach(holder -> pool.add(holder.m_203334_()));
        });
        for (Item item : BuiltInRegistries.f_257033_) {
            if (item instanceof ICurioItem) {
                pool.add(item);
            }
        }
        curiosItemPool = new ArrayList<>(pool);
    }
}
