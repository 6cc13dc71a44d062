// Stand-in for Blaze3D's InputConstants: key types, named keys and the held-key state (no GLFW calls).
package com.mojang.blaze3d.platform;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class InputConstants {
    private static final Set<Integer> HELD_KEYS = new HashSet<>();

    /** Records a keyboard key as held or released (the console's ctrl/sneak and key presses). */
    public static void setKeyDown(int key, boolean down) {
        if (down) {
            HELD_KEYS.add(key);
        } else {
            HELD_KEYS.remove(key);
        }
    }

    /**
     * The window argument is ignored: keys recorded by setKeyDown answer, unlike Blaze3D, which
     * asks GLFW for the key's state in that window.
     */
    public static boolean isKeyDown(long window, int key) {
        return HELD_KEYS.contains(key);
    }

    public enum Type {
        KEYSYM("key.keyboard"),
        SCANCODE("scancode"),
        MOUSE("key.mouse");

        private final String defaultPrefix;
        private final Map<Integer, Key> map = new HashMap<>();

        Type(String defaultPrefix) {
            this.defaultPrefix = defaultPrefix;
        }

        private void addKey(String name, int code) {
            map.put(code, new Key(name, this, code));
        }

        public Key getOrCreate(int code) {
            // Unnamed codes get "<prefix>.<n>", mouse buttons counted from 1, as vanilla names them.
            return map.computeIfAbsent(code, c -> new Key(defaultPrefix + "." + (this == MOUSE ? c + 1 : c), this, c));
        }

        static {
            for (char c = 'a'; c <= 'z'; c++) {
                KEYSYM.addKey("key.keyboard." + c, 65 + (c - 'a'));
            }
            for (int d = 0; d <= 9; d++) {
                KEYSYM.addKey("key.keyboard." + d, 48 + d);
            }
            for (int f = 1; f <= 12; f++) {
                KEYSYM.addKey("key.keyboard.f" + f, 289 + f);
            }
            // Only part of GLFW's named keys is registered; keypad keys and F13 upward get
            // numbered names here, unlike Blaze3D, which names them all.
            Object[] named = {
                "space", 32, "apostrophe", 39, "comma", 44, "minus", 45, "period", 46, "slash", 47,
                "semicolon", 59, "equal", 61, "left.bracket", 91, "backslash", 92, "right.bracket", 93,
                "grave.accent", 96, "escape", 256, "enter", 257, "tab", 258, "backspace", 259, "insert", 260,
                "delete", 261, "right", 262, "left", 263, "down", 264, "up", 265, "page.up", 266,
                "page.down", 267, "home", 268, "end", 269, "left.shift", 340, "left.control", 341,
                "left.alt", 342, "right.shift", 344, "right.control", 345, "right.alt", 346
            };
            for (int i = 0; i < named.length; i += 2) {
                KEYSYM.addKey("key.keyboard." + named[i], (Integer) named[i + 1]);
            }
            MOUSE.addKey("key.mouse.left", 0);
            MOUSE.addKey("key.mouse.right", 1);
            MOUSE.addKey("key.mouse.middle", 2);
        }
    }

    public static final class Key {
        private final String name;
        private final Type type;
        private final int value;

        private Key(String name, Type type, int value) {
            this.name = name;
            this.type = type;
            this.value = value;
        }

        public Type getType() {
            return type;
        }

        public int getValue() {
            return value;
        }

        public String getName() {
            return name;
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
