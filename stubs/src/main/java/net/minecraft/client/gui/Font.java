// Stand-in for Minecraft's Font: a fixed-width font, 6 px a character and 9 px a line.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

public class Font {
    public final int lineHeight = 9;

    public int m_92895_(String text) {
        return text == null ? 0 : 6 * text.codePointCount(0, text.length());
    }

    public int width(Component text) {
        return m_92895_(text.getString());
    }
}
