// Stand-in for Minecraft's Language: the English translation table, filled from lang json files.
package net.minecraft.locale;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class Language {
    private static final Language INSTANCE = new Language();

    private final Map<String, String> table = new HashMap<>();

    private Language() {
    }

    public static Language getInstance() {
        return INSTANCE;
    }

    /** Merges a lang json ({"key": "text", ...}) into the table; later files win. */
    public static void load(InputStream enUsJson) {
        try (Reader reader = new InputStreamReader(enUsJson, StandardCharsets.UTF_8)) {
            JsonObject obj = JsonParser.parseReader(reader).getAsJsonObject();
            synchronized (INSTANCE.table) {
                for (Map.Entry<String, JsonElement> e : obj.entrySet()) {
                    // Minecraft's loader rewrites %d and %f format specifiers to %s as it reads
                    // each text; this stub stores every text exactly as the json gives it.
                    INSTANCE.table.put(e.getKey(), e.getValue().getAsString());
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String getOrDefault(String key) {
        return getOrDefault(key, key);
    }

    public String getOrDefault(String key, String fallback) {
        synchronized (table) {
            String v = table.get(key);
            return v != null ? v : fallback;
        }
    }

    public boolean has(String key) {
        synchronized (table) {
            return table.containsKey(key);
        }
    }
}
