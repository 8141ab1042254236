// Stand-in for Forge's ForgeConfigSpec (stubs/): sections, comments, defaults, ranges and list validators over NightConfig.
package net.minecraftforge.common;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.file.FileConfig;

import net.minecraftforge.fml.config.IConfigSpec;

/**
 * Builds value specs along a path of pushed sections, then checks and reads them from the accepted
 * config; unlike Forge, each get reads the config anew with no cache.
 */
public class ForgeConfigSpec implements IConfigSpec<ForgeConfigSpec> {

    private final Map<List<String>, String> comments;
    private final List<ConfigValue<?>> values;
    private CommentedConfig config;

    private ForgeConfigSpec(Map<List<String>, String> comments, List<ConfigValue<?>> values) {
        this.comments = comments;
        this.values = values;
        values.forEach(value -> value.spec = this);
    }

    @Override
    public boolean correct(CommentedConfig data) {
        boolean changed = false;
        for (ConfigValue<?> value : values) {
            if (!value.validator.test(data.get(value.path))) {
                data.set(value.path, value.defaultValue);
                changed = true;
            }
        }
        if (changed) {
            comments.forEach(data::setComment);
        }
        return changed;
    }

    @Override
    public void acceptConfig(CommentedConfig data) {
        this.config = data;
    }

    public void save() {
        ((FileConfig) config).save();
    }

    public static class Builder {

        private final Map<List<String>, String> comments = new LinkedHashMap<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final List<String> currentPath = new ArrayList<>();
        private String comment;

        public Builder comment(String... lines) {
            comment = String.join("\n", lines);
            return this;
        }

        public Builder push(String name) {
            currentPath.add(name);
            takeComment(List.copyOf(currentPath));
            return this;
        }

        public Builder pop() {
            currentPath.remove(currentPath.size() - 1);
            return this;
        }

        public DoubleValue defineInRange(String key, double defaultValue, double min, double max) {
            // Adds no range line to the comment, unlike Forge, which appends one for each ranged
            // value.
            return add(new DoubleValue(path(key), defaultValue,
                    o -> o instanceof Number n && n.doubleValue() >= min && n.doubleValue() <= max));
        }

        public IntValue defineInRange(String key, int defaultValue, int min, int max) {
            return add(new IntValue(path(key), defaultValue, o -> o instanceof Integer i && i >= min && i <= max));
        }

        public <T> ConfigValue<T> define(String key, T defaultValue) {
            return add(new ConfigValue<>(path(key), defaultValue, o -> defaultValue.getClass().isInstance(o)));
        }

        public <T> ConfigValue<List<? extends T>> defineList(String key, List<? extends T> defaultValue, Predicate<Object> elementValidator) {
            return add(new ConfigValue<>(path(key), defaultValue, o -> o instanceof List<?> list && list.stream().allMatch(elementValidator)));
        }

        public ForgeConfigSpec build() {
            return new ForgeConfigSpec(comments, values);
        }

        private List<String> path(String key) {
            List<String> path = new ArrayList<>(currentPath);
            path.add(key);
            return path;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            takeComment(value.path);
            return value;
        }

        private void takeComment(List<String> path) {
            if (comment != null) {
                comments.put(path, comment);
                comment = null;
            }
        }
    }

    public static class ConfigValue<T> {

        final List<String> path;
        final T defaultValue;
        final Predicate<Object> validator;
        ForgeConfigSpec spec;

        ConfigValue(List<String> path, T defaultValue, Predicate<Object> validator) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.validator = validator;
        }

        public T get() {
            // Before acceptConfig this throws a NullPointerException, where Forge reports an
            // unloaded config with an IllegalStateException.
            return spec.config.get(path);
        }

        public void set(T value) {
            spec.config.set(path, value);
        }

        public void save() {
            spec.save();
        }

        public T getDefault() {
            return defaultValue;
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {

        DoubleValue(List<String> path, double defaultValue, Predicate<Object> validator) {
            super(path, defaultValue, validator);
        }

        @Override
        public Double get() {
            return spec.config.<Number>get(path).doubleValue();
        }
    }

    public static class IntValue extends ConfigValue<Integer> {

        IntValue(List<String> path, int defaultValue, Predicate<Object> validator) {
            super(path, defaultValue, validator);
        }
    }
}
