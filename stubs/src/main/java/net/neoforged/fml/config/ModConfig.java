// Stand-in for FML's ModConfig: one registered config spec of a mod and the file it lives in.
package net.neoforged.fml.config;

import java.util.Locale;
import net.neoforged.fml.ModContainer;

public final class ModConfig {
    private final Type type;
    private final IConfigSpec spec;
    private final String fileName;

    public ModConfig(Type type, IConfigSpec spec, ModContainer container, String fileName) {
        this.type = type;
        this.spec = spec;
        this.fileName = fileName;
    }

    public IConfigSpec getSpec() { return spec; }
    public String getFileName() { return fileName; }

    public enum Type {
        COMMON,
        CLIENT,
        SERVER,
        STARTUP;

        public String extension() {
            return name().toLowerCase(Locale.ROOT);
        }
    }
}
