// Stand-in for FML's ModLoader: finds, constructs and sets up the mods on the class path, in Forge's order.
package net.minecraftforge.fml;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.Registries;
import net.minecraft.locale.Language;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.event.lifecycle.ParallelDispatchEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.registries.RegisterEvent;

public final class ModLoader {
    private static final Pattern MOD_ID = Pattern.compile("^\\s*modId\\s*=\\s*[\"']([^\"']+)[\"']");

    /** One mod of a mods.toml: its id, the classes of its class-path root, and its mod bus. */
    private static final class ModEntry {
        final String modId;
        final String defaultModId;
        final List<String> classNames;
        final FMLJavaModLoadingContext context = new FMLJavaModLoadingContext(new EventBus());
        Object instance;

        ModEntry(String modId, String defaultModId, List<String> classNames) {
            this.modId = modId;
            this.defaultModId = defaultModId;
            this.classNames = classNames;
        }
    }

    private static final List<ModEntry> mods = new ArrayList<>();
    private static boolean loaded;

    private ModLoader() {
    }

    public static synchronized void loadMods() {
        if (loaded) {
            throw new IllegalStateException("Mods are already loaded");
        }
        loaded = true;
        ClassLoader loader = classLoader();
        try {
            Enumeration<URL> tomls = loader.getResources("META-INF/mods.toml");
            while (tomls.hasMoreElements()) {
                URL toml = tomls.nextElement();
                List<String> ids = readModIds(toml);
                if (ids.isEmpty()) {
                    throw new IllegalStateException("No modId in " + toml);
                }
                List<String> classNames = scanClasses(toml);
                for (String id : ids) {
                    mods.add(new ModEntry(id, ids.get(0), classNames));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read the mods on the class path", e);
        }

        loadLanguage(loader, "minecraft");
        for (ModEntry mod : mods) {
            loadLanguage(loader, mod.modId);
        }

        for (ModEntry mod : mods) {
            FMLJavaModLoadingContext.setCurrent(mod.context);
            construct(mod, loader);
            injectSubscribers(mod, loader);
        }

        // Only three registries get a RegisterEvent here, while Forge fires one for every
        // registry.
        postToMods(new RegisterEvent(Registries.BLOCK));
        postToMods(new RegisterEvent(Registries.ITEM));
        postToMods(new RegisterEvent(Registries.f_279569_));
        postToMods(new FMLCommonSetupEvent());
        postToMods(new FMLClientSetupEvent());
        postToMods(new RegisterKeyMappingsEvent(Minecraft.m_91087_().f_91066_));
    }

    private static ClassLoader classLoader() {
        ClassLoader context = Thread.currentThread().getContextClassLoader();
        return context != null ? context : ModLoader.class.getClassLoader();
    }

    /**
     * Forge parses mods.toml as TOML, but this stub matches lines, so it only finds a quoted modId
     * = value written on one line inside a [[mods]] table.
     */
    private static List<String> readModIds(URL toml) throws IOException {
        String text;
        try (InputStream in = toml.openStream()) {
            text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // Only the modId keys of [[mods]] tables; [[dependencies.*]] tables name other mods.
        List<String> ids = new ArrayList<>();
        boolean inMods = false;
        for (String line : text.split("\\R")) {
            String trimmed = line.trim();
            if (trimmed.startsWith("[")) {
                inMods = trimmed.replace(" ", "").startsWith("[[mods]]");
                continue;
            }
            Matcher m = MOD_ID.matcher(line);
            if (inMods && m.find()) {
                ids.add(m.group(1));
            }
        }
        return ids;
    }

    /** The class names under the class-path root (directory or jar) that holds this mods.toml. */
    private static List<String> scanClasses(URL toml) throws IOException {
        List<String> names = new ArrayList<>();
        if ("jar".equals(toml.getProtocol())) {
            URL jarUrl = ((JarURLConnection) toml.openConnection()).getJarFileURL();
            try (ZipFile zip = new ZipFile(toPath(jarUrl).toFile())) {
                for (ZipEntry entry : Collections.list(zip.entries())) {
                    addClassName(names, entry.getName());
                }
            }
        } else {
            Path root = toPath(toml).getParent().getParent();
            try (Stream<Path> files = Files.walk(root)) {
                files.filter(Files::isRegularFile)
                        .forEach(p -> addClassName(names, root.relativize(p).toString().replace('\\', '/')));
            }
        }
        Collections.sort(names);
        return names;
    }

    private static Path toPath(URL url) {
        try {
            return Paths.get(url.toURI());
        } catch (URISyntaxException e) {
            throw new IllegalStateException("Bad class-path location " + url, e);
        }
    }

    private static void addClassName(List<String> names, String entry) {
        if (entry.endsWith(".class") && !entry.endsWith("module-info.class") && !entry.endsWith("package-info.class")) {
            names.add(entry.substring(0, entry.length() - ".class".length()).replace('/', '.'));
        }
    }

    private static void loadLanguage(ClassLoader loader, String namespace) {
        try (InputStream in = loader.getResourceAsStream("assets/" + namespace + "/lang/en_us.json")) {
            if (in != null) {
                Language.load(in);
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read the " + namespace + " language file", e);
        }
    }

    private static Class<?> peek(String name, ClassLoader loader) {
        try {
            return Class.forName(name, false, loader);
        } catch (ClassNotFoundException | LinkageError e) {
            System.err.println("[modloader] skipping class " + name + ": " + e);
            return null;
        }
    }

    private static void construct(ModEntry mod, ClassLoader loader) {
        Class<?> modClass = null;
        for (String name : mod.classNames) {
            Class<?> c = peek(name, loader);
            if (c == null) {
                continue;
            }
            Mod annotation = c.getAnnotation(Mod.class);
            if (annotation == null) {
                continue;
            }
            if (mods.stream().noneMatch(m -> m.modId.equals(annotation.value()))) {
                throw new IllegalStateException("Class " + name + " is @Mod(\"" + annotation.value()
                        + "\") but no mods.toml declares that mod id");
            }
            if (annotation.value().equals(mod.modId)) {
                if (modClass != null) {
                    throw new IllegalStateException("Mod " + mod.modId + " has two @Mod classes: " + modClass.getName() + ", " + name);
                }
                modClass = c;
            }
        }
        if (modClass == null) {
            throw new IllegalStateException("Mod " + mod.modId + " has no @Mod class");
        }
        try {
            Constructor<?>[] constructors = modClass.getConstructors();
            if (constructors.length != 1) {
                throw new IllegalStateException("@Mod class " + modClass.getName() + " must have exactly one public constructor");
            }
            Constructor<?> constructor = constructors[0];
            Object[] args = Arrays.stream(constructor.getParameterTypes()).map(type -> {
                if (type == FMLJavaModLoadingContext.class) {
                    return mod.context;
                }
                if (type == IEventBus.class) {
                    return mod.context.getModEventBus();
                }
                if (type == Dist.class) {
                    return FMLEnvironment.dist;
                }
                throw new IllegalStateException("@Mod constructor parameter of type " + type.getName() + " cannot be supplied");
            }).toArray();
            mod.instance = constructor.newInstance(args);
        } catch (InvocationTargetException e) {
            throw new IllegalStateException("Failed to construct mod " + mod.modId, e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Failed to construct mod " + mod.modId, e);
        }
    }

    /** Registers each @Mod.EventBusSubscriber class of this mod (for this Dist) on its bus. */
    private static void injectSubscribers(ModEntry mod, ClassLoader loader) {
        for (String name : mod.classNames) {
            Class<?> c = peek(name, loader);
            if (c == null) {
                continue;
            }
            Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
            if (sub == null) {
                continue;
            }
            String modId = sub.modid().isEmpty() ? mod.defaultModId : sub.modid();
            if (!modId.equals(mod.modId) || !Arrays.asList(sub.value()).contains(FMLEnvironment.dist)) {
                continue;
            }
            try {
                Class<?> target = Class.forName(name, true, loader);
                IEventBus bus = sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? mod.context.getModEventBus() : MinecraftForge.EVENT_BUS;
                bus.register(target);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException("Cannot load event subscriber " + name, e);
            }
        }
    }

    /**
     * Each mod's handlers run on the calling thread, one mod after another, and the enqueued work
     * runs after all mods. Forge instead dispatches a ParallelDispatchEvent to mods concurrently
     * on worker threads.
     */
    private static void postToMods(Event event) {
        for (ModEntry mod : mods) {
            FMLJavaModLoadingContext.setCurrent(mod.context);
            mod.context.getModEventBus().post(event);
        }
        if (event instanceof ParallelDispatchEvent parallel) {
            parallel.runEnqueuedWork();
        }
    }
}
