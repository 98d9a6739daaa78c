// Stand-in for FML/NeoForge loading: finds the mod, builds it, wires its subscribers, reads its configs, fires the loading events.
package net.neoforged.fml.loading;

import com.electronwill.nightconfig.core.*;
import com.electronwill.nightconfig.core.file.FileNotFoundAction;
import com.electronwill.nightconfig.core.io.*;
import com.electronwill.nightconfig.toml.*;
import java.io.*;
import java.lang.reflect.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.stream.Stream;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.*;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.Bootstrap;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.attributes.*;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.*;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.*;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.*;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.*;

public final class StandInLoader {
    private static final String MODS_TOML = "META-INF/neoforge.mods.toml";
    private static final List<ResourceKey<?>> REGISTRY_ORDER = List.of(Registries.SOUND_EVENT, Registries.BLOCK,
            Registries.ENTITY_TYPE, Registries.ITEM, Registries.PARTICLE_TYPE, Registries.BLOCK_ENTITY_TYPE,
            Registries.MENU, Registries.ATTRIBUTE, Registries.DATA_COMPONENT_TYPE, Registries.CREATIVE_MODE_TAB);
    private static final List<ModConfig> CONFIGS = new ArrayList<>();
    private static Path gameDir;
    private static boolean loaded;

    private StandInLoader() {}

    /**
     * Only the events posted below fire, once per process and in this order; NeoForge's loader
     * also fires others, such as FMLConstructModEvent and FMLCommonSetupEvent.
     */
    public static synchronized void load(Dist dist, Path gameDir) {
        if (loaded) return;
        loaded = true;
        StandInLoader.gameDir = gameDir;
        Bootstrap.bootStrap();
        Objects.requireNonNull(NeoForgeRegistries.ATTACHMENT_TYPES); // NeoForge's registries join BuiltInRegistries.REGISTRY
        Map<String, IEventBus> modBuses = new LinkedHashMap<>();
        try {
            Enumeration<URL> tomls = StandInLoader.class.getClassLoader().getResources(MODS_TOML);
            while (tomls.hasMoreElements()) {
                loadModFile(tomls.nextElement(), dist, modBuses);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (ReflectiveOperationException | java.net.URISyntaxException e) {
            throw new IllegalStateException("Could not load the mods", e);
        }
        CONFIGS.forEach(StandInLoader::loadConfig);

        List<Registry<?>> registries = new ArrayList<>();
        BuiltInRegistries.REGISTRY.forEach(registries::add);
        registries.sort(Comparator.comparingInt(r -> REGISTRY_ORDER.contains(r.key()) ? REGISTRY_ORDER.indexOf(r.key()) : REGISTRY_ORDER.size()));
        for (Registry<?> registry : registries) {
            post(modBuses, new RegisterEvent(registry.key(), registry));
        }
        Map<EntityType<? extends LivingEntity>, AttributeSupplier> attributes = new LinkedHashMap<>();
        post(modBuses, new EntityAttributeCreationEvent(attributes));
        attributes.forEach(DefaultAttributes::put);
        post(modBuses, new RegisterPayloadHandlersEvent());
        if (dist == Dist.CLIENT) {
            List<Runnable> work = new ArrayList<>();
            post(modBuses, new FMLClientSetupEvent(work::add));
            work.forEach(Runnable::run);
            post(modBuses, new EntityRenderersEvent.RegisterLayerDefinitions());
            post(modBuses, new EntityRenderersEvent.RegisterRenderers());
            post(modBuses, new RegisterMenuScreensEvent());
        }
    }

    /**
     * Configs are read again only when this is called, whereas NeoForge watches the config files
     * and reloads them itself when they change.
     */
    public static synchronized void reloadConfigs() {
        CONFIGS.forEach(StandInLoader::loadConfig);
    }

    public static synchronized void trackConfig(ModConfig config) {
        CONFIGS.add(config);
    }

    private static void post(Map<String, IEventBus> modBuses, Event event) {
        modBuses.values().forEach(bus -> bus.post(event));
    }

    private static void loadModFile(URL toml, Dist dist, Map<String, IEventBus> modBuses)
            throws IOException, ReflectiveOperationException, java.net.URISyntaxException {
        List<String> modIds = new ArrayList<>();
        try (Reader reader = new InputStreamReader(toml.openStream(), StandardCharsets.UTF_8)) {
            List<? extends UnmodifiableConfig> mods = new TomlParser().parse(reader).get("mods");
            if (mods != null) mods.forEach(mod -> modIds.add(mod.get("modId")));
        }
        List<Class<?>> classes;
        String url = toml.toString();
        if (url.startsWith("jar:")) {
            try (FileSystem jar = FileSystems.newFileSystem(Path.of(new URI(url.substring(4, url.indexOf("!/")))))) {
                classes = annotatedClasses(jar.getRootDirectories().iterator().next());
            }
        } else {
            classes = annotatedClasses(Path.of(toml.toURI()).getParent().getParent());
        }
        for (String modId : modIds) {
            IEventBus bus = BusBuilder.builder().markerType(IModBusEvent.class).build();
            modBuses.put(modId, bus);
            for (Class<?> c : classes) {
                Mod mod = c.getAnnotation(Mod.class);
                if (mod != null && mod.value().equals(modId)) construct(c, bus, new ModContainer(modId), dist);
            }
        }
        for (Class<?> c : classes) {
            EventBusSubscriber sub = c.getAnnotation(EventBusSubscriber.class);
            if (sub == null || !Arrays.asList(sub.value()).contains(dist)) continue;
            String modId = sub.modid().isEmpty() ? modIds.get(0) : sub.modid();
            IEventBus modBus = modBuses.get(modId);
            if (modBus == null) throw new IllegalStateException(c.getName() + " subscribes for the unknown mod " + modId);
            subscribe(c, modBus);
        }
    }

    private static List<Class<?>> annotatedClasses(Path root) throws IOException, ClassNotFoundException {
        List<Class<?>> found = new ArrayList<>();
        List<Path> files;
        try (Stream<Path> walk = Files.walk(root)) {
            files = walk.filter(f -> f.toString().endsWith(".class")).sorted().toList();
        }
        for (Path file : files) {
            String bytes = new String(Files.readAllBytes(file), StandardCharsets.ISO_8859_1);
            // A class is picked when its raw bytes contain either annotation's descriptor, not by
            // parsing the class file as NeoForge's scanner does, and matched classes are loaded
            // without being initialized.
            if (bytes.contains("Lnet/neoforged/fml/common/Mod;") || bytes.contains("Lnet/neoforged/fml/common/EventBusSubscriber;")) {
                String name = root.relativize(file).toString().replace(root.getFileSystem().getSeparator(), ".");
                found.add(Class.forName(name.substring(0, name.length() - ".class".length()), false, StandInLoader.class.getClassLoader()));
            }
        }
        return found;
    }

    private static void construct(Class<?> modClass, IEventBus bus, ModContainer container, Dist dist) throws ReflectiveOperationException {
        // The only parameter types accepted are IEventBus, ModContainer and Dist, whereas NeoForge
        // also accepts its concrete FMLModContainer.
        for (Constructor<?> ctor : modClass.getConstructors()) {
            Object[] args = Arrays.stream(ctor.getParameterTypes())
                    .map(t -> t == IEventBus.class ? bus : t == ModContainer.class ? container : t == Dist.class ? dist : null)
                    .toArray();
            if (Arrays.stream(args).allMatch(a -> a != null)) {
                try {
                    ctor.newInstance(args);
                } catch (InvocationTargetException e) {
                    throw new IllegalStateException("Failed to create mod instance of " + container.getModId(), e.getCause());
                }
                return;
            }
        }
        throw new IllegalStateException(modClass.getName() + " has no public constructor taking (IEventBus, ModContainer, Dist)");
    }

    @SuppressWarnings("unchecked")
    private static void subscribe(Class<?> c, IEventBus modBus) {
        for (Method m : c.getDeclaredMethods()) {
            SubscribeEvent s = m.getAnnotation(SubscribeEvent.class);
            if (s == null) continue;
            Class<?>[] params = m.getParameterTypes();
            if (!Modifier.isStatic(m.getModifiers()) || params.length != 1 || !Event.class.isAssignableFrom(params[0])) {
                throw new IllegalArgumentException("@SubscribeEvent method " + m + " must be static and take one event");
            }
            Class<Event> type = (Class<Event>) params[0];
            m.setAccessible(true);
            IEventBus bus = IModBusEvent.class.isAssignableFrom(type) ? modBus : NeoForge.EVENT_BUS;
            bus.addListener(s.priority(), s.receiveCanceled(), type, event -> {
                try {
                    m.invoke(null, event);
                } catch (InvocationTargetException e) {
                    if (e.getCause() instanceof RuntimeException r) throw r;
                    if (e.getCause() instanceof Error err) throw err;
                    throw new IllegalStateException(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            });
        }
    }

    private static void loadConfig(ModConfig config) {
        // Every config type is read from gameDir/config when the loader starts, whereas NeoForge
        // keeps SERVER configs in each world's serverconfig folder and loads them when that world
        // starts.
        Path file = gameDir.resolve("config").resolve(config.getFileName());
        try {
            Files.createDirectories(file.getParent());
            CommentedConfig data = TomlFormat.newConfig(LinkedHashMap::new);
            boolean exists = Files.exists(file);
            if (exists) new TomlParser().parse(file, data, ParsingMode.REPLACE, FileNotFoundAction.THROW_ERROR);
            if (!exists || !config.getSpec().isCorrect(data)) {
                config.getSpec().correct(data);
                new TomlWriter().write(data, file, WritingMode.REPLACE);
            }
            config.getSpec().acceptConfig(data);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
