/*
 * Creates the mod's key mappings in registerKeys when the mod event bus posts
 * RegisterKeyMappingsEvent on the client, and publishes each mapping in a public static field that
 * other client code reads. Until that event runs, every field is null. All mappings share
 * KeyConflictContext.IN_GAME, the KEYSYM input type and the category.seltador heading. They differ
 * only in their translation key and default GLFW key.
 */
package com.seltador.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.settings.KeyConflictContext;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import org.lwjgl.glfw.GLFW;

/**
 * value Dist.CLIENT attaches this subscriber only on a physical client, and bus MOD is the bus
 * that posts RegisterKeyMappingsEvent, so registerKeys runs during client setup.
 */
@OnlyIn(Dist.CLIENT)
@Mod.EventBusSubscriber(modid = "seltador", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public class KeyBindings {
    /**
     * These fields are null until registerKeys assigns them, so any code that reads them earlier
     * gets null. This class writes each field only inside registerKeys.
     */
    public static KeyMapping rotateKey;
    public static KeyMapping flipXKey;
    public static KeyMapping flipZKey;
    public static KeyMapping placeKey;
    public static KeyMapping cancelKey;
    public static KeyMapping toggleEditorKey;
    public static KeyMapping libraryKey;
    public static KeyMapping quickSaveKey;

    // Editor Controls
    public static KeyMapping raiseKey;
    public static KeyMapping lowerKey;
    public static KeyMapping moveLeftKey;
    public static KeyMapping moveRightKey;
    public static KeyMapping moveForwardKey;
    public static KeyMapping moveBackKey;
    public static KeyMapping deleteKey;
    public static KeyMapping undoKey;
    public static KeyMapping copyKey;
    public static KeyMapping pasteKey;


    @SubscribeEvent
    public static void registerKeys(RegisterKeyMappingsEvent event) {
        // IN_GAME limits the mapping to when no screen is open. The first string is a translation
        // key that the language files must define. "category.seltador" groups every mapping
        // under one heading in the controls screen.
        rotateKey = new KeyMapping(
                "key.seltador.rotate",
                KeyConflictContext.IN_GAME,
                InputConstants.Type.KEYSYM,
                GLFW.GLFW_KEY_R,
                "category.seltador"
        );
        // Each mapping is passed to event.register straight after it is built, and every later
        // mapping follows the same pattern. A mapping that is assigned to its field but never
        // registered would be missing from what the event collects.
        event.register(rotateKey);

        flipXKey = new KeyMapping(
                "key.seltador.flip_x",
                KeyConflictContext.IN_GAME,
                InputConstants.Type.KEYSYM,
                GLFW.GLFW_KEY_F,
                "category.seltador"
        );
        event.register(flipXKey);

        flipZKey = new KeyMapping(
                "key.seltador.flip_z",
                KeyConflictContext.IN_GAME,
                InputConstants.Type.KEYSYM,
                GLFW.GLFW_KEY_V,
                "category.seltador"
        );
        event.register(flipZKey);

        placeKey = new KeyMapping(
                "key.seltador.place",
                KeyConflictContext.IN_GAME,
                InputConstants.Type.KEYSYM,
                GLFW.GLFW_KEY_ENTER,
                "category.seltador"
        );
        event.register(placeKey);

        cancelKey = new KeyMapping(
                "key.seltador.cancel",
                KeyConflictContext.IN_GAME,
                InputConstants.Type.KEYSYM,
                GLFW.GLFW_KEY_Q,
                "category.seltador"
        );
        event.register(cancelKey);

        toggleEditorKey = new KeyMapping(
                "key.seltador.toggle_editor",
                KeyConflictContext.IN_GAME,
                InputConstants.Type.KEYSYM,
                GLFW.GLFW_KEY_E,
                "category.seltador"
        );
        event.register(toggleEditorKey);

        libraryKey = new KeyMapping(
                "key.seltador.open_library",
                KeyConflictContext.IN_GAME,
                InputConstants.Type.KEYSYM,
                GLFW.GLFW_KEY_L,
                "category.seltador"
        );
        event.register(libraryKey);

        quickSaveKey = new KeyMapping(
                "key.seltador.quick_save",
                KeyConflictContext.IN_GAME,
                InputConstants.Type.KEYSYM,
                GLFW.GLFW_KEY_K,
                "category.seltador"
        );
        event.register(quickSaveKey);

        // Editor Keys
        raiseKey = new KeyMapping("key.seltador.raise", KeyConflictContext.IN_GAME, InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_PAGE_UP, "category.seltador");
        event.register(raiseKey);
        lowerKey = new KeyMapping("key.seltador.lower", KeyConflictContext.IN_GAME, InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_PAGE_DOWN, "category.seltador");
        event.register(lowerKey);
        moveLeftKey = new KeyMapping("key.seltador.move_left", KeyConflictContext.IN_GAME, InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_LEFT, "category.seltador");
        event.register(moveLeftKey);
        moveRightKey = new KeyMapping("key.seltador.move_right", KeyConflictContext.IN_GAME, InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_RIGHT, "category.seltador");
        event.register(moveRightKey);
        // moveForwardKey and moveBackKey default to the up and down arrow keys. These are the same
        // GLFW codes that raisePreviewKey and lowerPreviewKey take at the end of this method, so
        // the two pairs share their defaults until a player rebinds one of them.
        moveForwardKey = new KeyMapping("key.seltador.move_forward", KeyConflictContext.IN_GAME, InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_UP, "category.seltador");
        event.register(moveForwardKey);
        moveBackKey = new KeyMapping("key.seltador.move_back", KeyConflictContext.IN_GAME, InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_DOWN, "category.seltador");
        event.register(moveBackKey);
        deleteKey = new KeyMapping("key.seltador.delete", KeyConflictContext.IN_GAME, InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_DELETE, "category.seltador");
        event.register(deleteKey);
        // undoKey, copyKey and pasteKey use the constructor without a key modifier, so each
        // default binding is the bare letter Z, C or P and not a Ctrl combination.
        undoKey = new KeyMapping("key.seltador.undo", KeyConflictContext.IN_GAME, InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_Z, "category.seltador");
        event.register(undoKey);
        copyKey = new KeyMapping("key.seltador.copy", KeyConflictContext.IN_GAME, InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_C, "category.seltador");
        event.register(copyKey);
        pasteKey = new KeyMapping("key.seltador.paste", KeyConflictContext.IN_GAME, InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_P, "category.seltador");
        event.register(pasteKey);

        // Additional preview positioning keys
        raisePreviewKey = new KeyMapping("key.seltador.raise_preview", KeyConflictContext.IN_GAME, InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_UP, "category.seltador");
        // raisePreviewKey is assigned here even though its field is declared below the method.
        // Java allows this because the assignment is inside a method body, which only runs after
        // all of the class's static fields exist.
        event.register(raisePreviewKey);
        lowerPreviewKey = new KeyMapping("key.seltador.lower_preview", KeyConflictContext.IN_GAME, InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_DOWN, "category.seltador");
        event.register(lowerPreviewKey);
    }

    /**
     * These two fields are declared after registerKeys, but like the fields at the top of the
     * class they stay null until that method runs.
     */
    public static KeyMapping raisePreviewKey;
    public static KeyMapping lowerPreviewKey;
}
