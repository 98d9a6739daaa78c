// Stand-in for NeoForge's ModConfigSpec: typed, validated values with comments, read from a NightConfig TOML file.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.*;
import java.util.*;
import java.util.function.*;
import net.neoforged.fml.config.IConfigSpec;

public class ModConfigSpec implements IConfigSpec {
    private final Map<List<String>, String> levelComments;
    private final List<ConfigValue<?>> values;
    private UnmodifiableConfig loaded;

    private ModConfigSpec(Map<List<String>, String> levelComments, List<ConfigValue<?>> values) {
        this.levelComments = levelComments;
        this.values = values;
        values.forEach(v -> v.spec = this);
    }

    @Override
    public boolean isCorrect(UnmodifiableCommentedConfig config) {
        // Only the values the spec defines are checked, so extra entries in the file stay, whereas
        // NeoForge's spec counts them as incorrect and removes them.
        return values.stream().allMatch(v -> v.valid.test(config.get(v.path)));
    }

    @Override
    public void correct(CommentedConfig config) {
        for (ConfigValue<?> v : values) {
            if (!v.valid.test(config.get(v.path))) {
                config.set(v.path, v.correct(config.get(v.path)));
            }
            if (v.comment != null) config.setComment(v.path, v.comment);
        }
        levelComments.forEach(config::setComment);
    }

    @Override
    public void acceptConfig(CommentedConfig config) {
        this.loaded = config;
    }

    public static class Builder {
        private final List<String> currentPath = new ArrayList<>();
        private final Map<List<String>, String> levelComments = new LinkedHashMap<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment;

        public Builder comment(String... lines) {
            this.comment = String.join("\n", lines);
            return this;
        }

        public Builder push(String path) {
            currentPath.addAll(split(path));
            if (comment != null) levelComments.put(List.copyOf(currentPath), comment);
            comment = null;
            return this;
        }

        public Builder pop() {
            currentPath.remove(currentPath.size() - 1);
            return this;
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return add(new BooleanValue(fullPath(path), defaultValue, takeComment(null)));
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            return add(new IntValue(fullPath(path), defaultValue, min, max, takeComment("Range: " + min + " ~ " + max)));
        }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            return add(new DoubleValue(fullPath(path), defaultValue, min, max, takeComment("Range: " + min + " ~ " + max)));
        }

        @SuppressWarnings("unchecked")
        public <T> ConfigValue<List<? extends T>> defineList(String path, List<? extends T> defaultValue,
                Supplier<T> newElementSupplier, Predicate<Object> elementValidator) {
            Predicate<Object> valid = o -> o instanceof List<?> list && list.stream().allMatch(elementValidator);
            return add(new ConfigValue<>(fullPath(path), defaultValue, valid, o -> (List<? extends T>) o, takeComment(null)) {
                @Override
                Object correct(Object value) {
                    return value instanceof List<?> list ? list.stream().filter(elementValidator).toList() : defaultValue;
                }
            });
        }

        public ModConfigSpec build() {
            return new ModConfigSpec(levelComments, values);
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            return value;
        }

        private List<String> fullPath(String path) {
            List<String> full = new ArrayList<>(currentPath);
            full.addAll(split(path));
            return List.copyOf(full);
        }

        private String takeComment(String extra) {
            String text = comment == null ? extra : extra == null ? comment : comment + "\n" + extra;
            comment = null;
            return text;
        }

        private static List<String> split(String path) {
            return Arrays.asList(path.split("\\."));
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        final List<String> path;
        final T defaultValue;
        final Predicate<Object> valid;
        final String comment;
        private final Function<Object, T> convert;
        ModConfigSpec spec;

        ConfigValue(List<String> path, T defaultValue, Predicate<Object> valid, Function<Object, T> convert, String comment) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.valid = valid;
            this.convert = convert;
            this.comment = comment;
        }

        /**
         * Any invalid value, including an out-of-range number, is reset to its default here,
         * whereas NeoForge clamps an out-of-range number to the nearer bound.
         */
        Object correct(Object value) {
            return defaultValue;
        }

        @Override
        public T get() {
            if (spec == null || spec.loaded == null) {
                throw new IllegalStateException("Cannot get config value before config is loaded.");
            }
            return convert.apply(spec.loaded.get(path));
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, boolean defaultValue, String comment) {
            super(path, defaultValue, o -> o instanceof Boolean, o -> (Boolean) o, comment);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(List<String> path, int defaultValue, int min, int max, String comment) {
            super(path, defaultValue, o -> (o instanceof Integer || o instanceof Long)
                    && ((Number) o).longValue() >= min && ((Number) o).longValue() <= max,
                    o -> ((Number) o).intValue(), comment);
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(List<String> path, double defaultValue, double min, double max, String comment) {
            super(path, defaultValue, o -> o instanceof Number n && n.doubleValue() >= min && n.doubleValue() <= max,
                    o -> ((Number) o).doubleValue(), comment);
        }
    }
}
