// Stand-in for Minecraft's GuiGraphics: records every text, fill, outline, item and tooltip drawn
// (through the pose translation, dropping what lies wholly outside the scissor) in FrameRecord.
package net.minecraft.client.gui;

import java.util.ArrayDeque;
import java.util.Deque;

import javax.annotation.Nullable;

import org.joml.Vector4f;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.FrameRecord;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
    private final Minecraft minecraft;
    private final PoseStack pose = new PoseStack();
    private final Deque<int[]> scissorStack = new ArrayDeque<>();

    /**
     * The buffer source is ignored: nothing is rendered, and each draw only becomes a FrameRecord
     * entry, unlike Minecraft, which draws into that buffer.
     */
    public GuiGraphics(Minecraft minecraft, MultiBufferSource.BufferSource bufferSource) {
        this.minecraft = minecraft;
    }

    public int guiWidth() {
        return minecraft.m_91268_().m_85445_();
    }

    public int guiHeight() {
        return minecraft.m_91268_().m_85446_();
    }

    public PoseStack pose() {
        return pose;
    }

    public int m_280488_(Font font, @Nullable String text, int x, int y, int color) {
        return text == null ? 0 : drawText(font, text, x, y, true);
    }

    public int m_280430_(Font font, Component text, int x, int y, int color) {
        return drawText(font, text.getString(), x, y, true);
    }

    public int m_280614_(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        return drawText(font, text.getString(), x, y, dropShadow);
    }

    public void m_280137_(Font font, String text, int x, int y, int color) {
        drawText(font, text, x - font.m_92895_(text) / 2, y, true);
    }

    public void m_280653_(Font font, Component text, int x, int y, int color) {
        String s = text.getString();
        drawText(font, s, x - font.m_92895_(s) / 2, y, true);
    }

    /**
     * Text colour never reaches this method, so recorded text carries no colour, unlike Minecraft,
     * which draws text in the given colour.
     */
    private int drawText(Font font, String text, int x, int y, boolean dropShadow) {
        int width = font.m_92895_(text);
        int[] p = at(x, y);
        if (!text.isEmpty() && visible(p[0], p[1], p[0] + width, p[1] + font.lineHeight)) {
            FrameRecord.text(text, "text " + p[0] + " " + p[1] + " \"" + text + "\"");
        }
        return x + width + (dropShadow ? 1 : 0);
    }

    public void m_280509_(int minX, int minY, int maxX, int maxY, int color) {
        int[] a = at(Math.min(minX, maxX), Math.min(minY, maxY));
        int[] b = at(Math.max(minX, maxX), Math.max(minY, maxY));
        if (a[0] != b[0] && a[1] != b[1] && visible(a[0], a[1], b[0], b[1])) {
            FrameRecord.draw("fill " + a[0] + " " + a[1] + " " + b[0] + " " + b[1] + " " + colour(color));
        }
    }

    public void fillGradient(int minX, int minY, int maxX, int maxY, int colorFrom, int colorTo) {
        int[] a = at(minX, minY);
        int[] b = at(maxX, maxY);
        if (visible(a[0], a[1], b[0], b[1])) {
            FrameRecord.draw("gradient " + a[0] + " " + a[1] + " " + b[0] + " " + b[1] + " " + colour(colorFrom)
                + " " + colour(colorTo));
        }
    }

    /**
     * One outline entry is recorded, with width and height not moved by the pose; Minecraft draws
     * the outline as four one-pixel fills.
     */
    public void m_280637_(int x, int y, int width, int height, int color) {
        int[] a = at(x, y);
        if (visible(a[0], a[1], a[0] + width, a[1] + height)) {
            FrameRecord.draw("outline " + a[0] + " " + a[1] + " " + width + " " + height + " " + colour(color));
        }
    }

    public void m_280480_(ItemStack stack, int x, int y) {
        if (stack.m_41619_()) {
            return;
        }
        int[] a = at(x, y);
        if (visible(a[0], a[1], a[0] + 16, a[1] + 16)) {
            FrameRecord.draw("item " + a[0] + " " + a[1] + " \"" + stack.getHoverName().getString() + "\"");
        }
    }

    public void m_280557_(Font font, Component text, int mouseX, int mouseY) {
        FrameRecord.draw("tooltip " + mouseX + " " + mouseY + " \"" + text.getString() + "\"");
    }

    public void m_280588_(int minX, int minY, int maxX, int maxY) {
        int[] area = {minX, minY, maxX, maxY};
        int[] outer = scissorStack.peekLast();
        if (outer != null) {
            area = new int[] {Math.max(minX, outer[0]), Math.max(minY, outer[1]), Math.min(maxX, outer[2]),
                Math.min(maxY, outer[3])};
            area[2] = Math.max(area[0], area[2]);
            area[3] = Math.max(area[1], area[3]);
        }
        scissorStack.addLast(area);
    }

    public void m_280618_() {
        if (scissorStack.isEmpty()) {
            throw new IllegalStateException("Scissor stack underflow");
        }
        scissorStack.removeLast();
    }

    private int[] at(int x, int y) {
        Vector4f v = pose.m_85850_().m_252922_().transform(new Vector4f(x, y, 0, 1));
        return new int[] {Math.round(v.x()), Math.round(v.y())};
    }

    private boolean visible(int minX, int minY, int maxX, int maxY) {
        int[] s = scissorStack.peekLast();
        return s == null || (maxX > s[0] && minX < s[2] && maxY > s[1] && minY < s[3]);
    }

    private static String colour(int argb) {
        return String.format("#%08X", argb);
    }
}
