// Stand-in for FML's ModContainer: a loaded mod's id and the configs it registers.
package net.neoforged.fml;

import java.util.Locale;
import net.neoforged.fml.config.*;
import net.neoforged.fml.loading.StandInLoader;

public class ModContainer {
    private final String modId;

    public ModContainer(String modId) {
        this.modId = modId;
    }

    public String getModId() {
        return modId;
    }

    public void registerConfig(ModConfig.Type type, IConfigSpec spec) {
        String fileName = String.format(Locale.ROOT, "%s-%s.toml", modId, type.extension());
        StandInLoader.trackConfig(new ModConfig(type, spec, this, fileName));
    }
}
