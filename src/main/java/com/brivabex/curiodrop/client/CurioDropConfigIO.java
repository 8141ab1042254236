/*
 * Copies the values of the two Forge config specs into a mutable Snapshot that the config screen
 * edits, and writes a snapshot back through the same spec values, saving both files. snapshot()
 * fills the copy from the live values, and resetToDefaults() overwrites only that copy with the
 * spec defaults. save() sets each value and saves each spec in turn. reloadRuntime() then drops
 * CurioDropHandler's cache and lets CurioDropConfigFormatter re-lay-out whatever save() last
 * wrote. Lists are copied into new ArrayLists in both directions, so screen edits never touch the
 * spec's own list objects.
 */
package com.brivabex.curiodrop.client;

import java.util.ArrayList;
import java.util.List;

import com.brivabex.curiodrop.CurioDropConfig;
import com.brivabex.curiodrop.CurioDropConfigFormatter;
import com.brivabex.curiodrop.CurioDropHandler;
import com.brivabex.curiodrop.CurioDropModFilterConfig;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.loading.FMLPaths;

/**
 * 配置界面与两份配置规格之间的读写：界面编辑的是 {@link Snapshot} 副本，保存时才写回文件。
 */
@OnlyIn(Dist.CLIENT)
public final class CurioDropConfigIO {

    private CurioDropConfigIO() {
    }

    /** 当前生效配置的可编辑副本。 */
    public static final class Snapshot {
        double dropChance;
        double lootingChanceMultiplier;
        int spawnerRadius;
        double spawnerReductionFactor;
        /**
         * Holds killMode as a flag. It is true for "proximity" in any letter case and false for
         * any other text, and save() writes a false flag back as "kill".
         */
        boolean proximityMode;
        double triggerRadius;
        List<String> mobBlacklist;
        List<String> mobWhitelist;
        List<String> curioBlacklist;
        List<String> curioWhitelist;
        List<String> modBlacklist;

        /** 只把规格默认值放进副本，不写文件。 */
        public void resetToDefaults() {
            fill(true);
        }

        /**
         * The defaults flag makes every field read getDefault() instead of get() through read().
         * Lists are copied so the screen can add and remove entries whatever kind of list the spec
         * hands back.
         */
        private void fill(boolean defaults) {
            dropChance = read(CurioDropConfig.DROP_CHANCE, defaults);
            lootingChanceMultiplier = read(CurioDropConfig.LOOTING_CHANCE_MULTIPLIER, defaults);
            spawnerRadius = read(CurioDropConfig.SPAWNER_RADIUS, defaults);
            spawnerReductionFactor = read(CurioDropConfig.SPAWNER_REDUCTION_FACTOR, defaults);
            proximityMode = "proximity".equalsIgnoreCase(read(CurioDropConfig.KILL_MODE, defaults));
            triggerRadius = read(CurioDropConfig.TRIGGER_RADIUS, defaults);
            mobBlacklist = new ArrayList<>(read(CurioDropConfig.MOB_BLACKLIST, defaults));
            mobWhitelist = new ArrayList<>(read(CurioDropConfig.MOB_WHITELIST, defaults));
            curioBlacklist = new ArrayList<>(read(CurioDropConfig.CURIO_BLACKLIST, defaults));
            curioWhitelist = new ArrayList<>(read(CurioDropConfig.CURIO_WHITELIST, defaults));
            modBlacklist = new ArrayList<>(read(CurioDropModFilterConfig.MOD_BLACKLIST, defaults));
        }

        private static <T> T read(ForgeConfigSpec.ConfigValue<T> value, boolean defaults) {
            return defaults ? value.getDefault() : value.get();
        }
    }

    /**
     * Each call gives a fresh copy, so dropping one without save() leaves the live config and the
     * files as they were.
     */
    public static Snapshot snapshot() {
        Snapshot snap = new Snapshot();
        snap.fill(false);
        return snap;
    }

    /**
     * 写回 config/curiodrop-common.toml 与 curiodrop-modfilter.toml，生效配置随之更新。
     *
     * @return 成功时为 null，否则为失败原因
     */
    public static String save(Snapshot snap) {
        // All common values are set before the first SPEC.save(), then the mod-filter value is set
        // and saved. An exception after the first save leaves the common file written and the
        // filter file not.
        try {
            CurioDropConfig.DROP_CHANCE.set(snap.dropChance);
            CurioDropConfig.LOOTING_CHANCE_MULTIPLIER.set(snap.lootingChanceMultiplier);
            CurioDropConfig.SPAWNER_RADIUS.set(snap.spawnerRadius);
            CurioDropConfig.SPAWNER_REDUCTION_FACTOR.set(snap.spawnerReductionFactor);
            CurioDropConfig.KILL_MODE.set(snap.proximityMode ? "proximity" : "kill");
            CurioDropConfig.TRIGGER_RADIUS.set(snap.triggerRadius);
            CurioDropConfig.MOB_BLACKLIST.set(new ArrayList<>(snap.mobBlacklist));
            CurioDropConfig.MOB_WHITELIST.set(new ArrayList<>(snap.mobWhitelist));
            CurioDropConfig.CURIO_BLACKLIST.set(new ArrayList<>(snap.curioBlacklist));
            CurioDropConfig.CURIO_WHITELIST.set(new ArrayList<>(snap.curioWhitelist));
            CurioDropConfig.SPEC.save();
            CurioDropModFilterConfig.MOD_BLACKLIST.set(new ArrayList<>(snap.modBlacklist));
            CurioDropModFilterConfig.SPEC.save();
            return null;
        } catch (RuntimeException e) {
            // Some runtime exceptions carry no message; their toString(), which at least names the
            // class, is returned instead so the caller always gets a non-null reason.
            return e.getMessage() != null ? e.getMessage() : e.toString();
        }
    }

    /** 让运行中的游戏使用刚保存的配置：失效掉落缓存并整理配置文件格式。 */
    public static void reloadRuntime() {
        // The cache goes first so later drops do not keep using values cached before the save.
        // formatAll then rewrites only files whose layout differs.
        CurioDropHandler.invalidateCache();
        CurioDropConfigFormatter.formatAll(FMLPaths.CONFIGDIR.get());
    }
}
