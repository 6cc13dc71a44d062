// Stand-in for Blaze3D's Window: a fixed 640x360 GUI-pixel window with no native handle behind it.
package com.mojang.blaze3d.platform;

public class Window {
    private final int guiScaledWidth;
    private final int guiScaledHeight;

    public Window(int guiScaledWidth, int guiScaledHeight) {
        this.guiScaledWidth = guiScaledWidth;
        this.guiScaledHeight = guiScaledHeight;
    }

    public int m_85445_() {
        return guiScaledWidth;
    }

    public int m_85446_() {
        return guiScaledHeight;
    }

    /** The window handle InputConstants.isKeyDown takes; there is no native window here. */
    public long getWindow() {
        return 1L;
    }
}
