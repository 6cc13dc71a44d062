// Stand-in for Minecraft's NarratableEntry: marks widgets a screen may narrate (no narrator here).
package net.minecraft.client.gui.narration;

public interface NarratableEntry {
}
