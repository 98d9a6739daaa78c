// Stand-in for Minecraft's Language: en_us translations from every assets/<namespace>/lang/en_us.json on the class path.
package net.minecraft.locale;

import com.google.gson.JsonParser;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.jar.JarFile;

public class Language {
    private static Language instance;
    private final Map<String, String> storage = new HashMap<>();

    public static synchronized Language getInstance() {
        if (instance == null) instance = new Language().load();
        return instance;
    }

    public String getOrDefault(String key) { return storage.getOrDefault(key, key); }

    private Language load() {
        try {
            for (URL root : Collections.list(Language.class.getClassLoader().getResources("assets"))) {
                if (root.getProtocol().equals("jar")) {
                    JarFile jar = ((JarURLConnection) root.openConnection()).getJarFile();
                    for (var entry : Collections.list(jar.entries())) {
                        if (entry.getName().matches("assets/[^/]+/lang/en_us\\.json")) read(jar.getInputStream(entry));
                    }
                } else {
                    try (var namespaces = Files.list(Path.of(root.toURI()))) {
                        for (Path file : namespaces.map(ns -> ns.resolve("lang/en_us.json")).filter(Files::isRegularFile).toList()) read(Files.newInputStream(file));
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Could not load the language files", e);
        }
        return this;
    }

    private void read(InputStream in) throws java.io.IOException {
        try (in) {
            // Values are stored as written, unlike Minecraft, which rewrites %d and %f style
            // placeholders to %s when loading.
            JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().entrySet().forEach(e -> storage.put(e.getKey(), e.getValue().getAsString()));
        }
    }
}
