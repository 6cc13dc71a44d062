// Stand-in for Minecraft's KeyMapping (with Forge's conflict context): held state and pending presses.
package net.minecraft.client;

import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraftforge.client.settings.IKeyConflictContext;
import net.minecraftforge.client.settings.KeyConflictContext;

public class KeyMapping {
    private static final Map<String, KeyMapping> ALL = new LinkedHashMap<>();

    private final String name;
    private final String category;
    private final InputConstants.Key key;
    private final IKeyConflictContext keyConflictContext;
    private boolean isDown;
    private int clickCount;

    public KeyMapping(String name, InputConstants.Type type, int keyCode, String category) {
        this(name, KeyConflictContext.UNIVERSAL, type, keyCode, category);
    }

    public KeyMapping(String name, IKeyConflictContext keyConflictContext, InputConstants.Type type, int keyCode,
                      String category) {
        this.name = name;
        this.keyConflictContext = keyConflictContext;
        this.key = type.getOrCreate(keyCode);
        this.category = category;
        ALL.put(name, this);
    }

    /** Lets go of every mapping and drops pending presses (done when a screen opens). */
    public static void releaseAll() {
        for (KeyMapping mapping : ALL.values()) {
            mapping.clickCount = 0;
            mapping.setDown(false);
        }
    }

    /**
     * Only the conflict context gates the held state here; Forge's KeyMapping also requires the
     * binding's key modifier to be active.
     */
    public boolean m_90857_() {
        return isDown && keyConflictContext.isActive();
    }

    public boolean m_90859_() {
        if (clickCount == 0) {
            return false;
        }
        clickCount--;
        return true;
    }

    /** One press of the bound key. */
    public void click() {
        clickCount++;
    }

    public void setDown(boolean down) {
        this.isDown = down;
    }

    public String getName() {
        return name;
    }

    public String getCategory() {
        return category;
    }

    public InputConstants.Key getKey() {
        return key;
    }

    public IKeyConflictContext getKeyConflictContext() {
        return keyConflictContext;
    }
}
