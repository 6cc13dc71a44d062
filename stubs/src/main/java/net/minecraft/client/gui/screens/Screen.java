// Stand-in for Minecraft's Screen: title, widgets (children and renderables), focus, the default
// background, ESC handling and the input routing of a GUI screen.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.components.events.ContainerEventHandler;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.network.chat.Component;

public abstract class Screen implements ContainerEventHandler, Renderable {
    protected final Component f_96539_;
    private final List<GuiEventListener> children = new ArrayList<>();
    private final List<Renderable> renderables = new ArrayList<>();
    @Nullable
    protected Minecraft f_96541_;
    public int f_96543_;
    public int f_96544_;
    protected Font f_96547_;
    private boolean initialized;
    @Nullable
    private GuiEventListener focused;
    private boolean isDragging;
    @Nullable
    private Tooltip deferredTooltip;

    protected Screen(Component title) {
        this.f_96539_ = title;
    }

    public Component getTitle() {
        return f_96539_;
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        for (Renderable renderable : renderables) {
            renderable.m_88315_(graphics, mouseX, mouseY, partialTick);
        }
    }

    /** Draws the screen, then the tooltip a hovered widget asked for. */
    public void renderWithTooltip(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_88315_(graphics, mouseX, mouseY, partialTick);
        if (deferredTooltip != null) {
            graphics.m_280557_(f_96547_, deferredTooltip.message(), mouseX, mouseY);
            deferredTooltip = null;
        }
    }

    public void setTooltipForNextRenderPass(Tooltip tooltip) {
        deferredTooltip = tooltip;
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (keyCode == 256 && shouldCloseOnEsc()) {
            m_7379_();
            return true;
        }
        // A key the focused child does not take ends here. Minecraft's Screen goes on to move
        // focus with Tab and the arrow keys, which never happens in this stub.
        return ContainerEventHandler.super.keyPressed(keyCode, scanCode, modifiers);
    }

    public boolean shouldCloseOnEsc() {
        return true;
    }

    public void m_7379_() {
        f_96541_.m_91152_(null);
    }

    protected <T extends GuiEventListener & Renderable & NarratableEntry> T m_142416_(T widget) {
        renderables.add(widget);
        children.add(widget);
        return widget;
    }

    protected void m_169413_() {
        renderables.clear();
        children.clear();
    }

    @Override
    public List<? extends GuiEventListener> m_6702_() {
        return children;
    }

    /** Opens the screen at that size: the first time init(), afterwards a rebuild of the widgets. */
    public final void init(Minecraft minecraft, int width, int height) {
        this.f_96541_ = minecraft;
        this.f_96547_ = minecraft.f_91062_;
        this.f_96543_ = width;
        this.f_96544_ = height;
        // Unlike the Forge-patched Screen, no screen init events are posted on either branch, so
        // mods listening for them never see this screen open or rebuild.
        if (!initialized) {
            m_7856_();
        } else {
            m_232761_();
        }
        initialized = true;
    }

    protected void m_232761_() {
        m_169413_();
        clearFocus();
        m_7856_();
    }

    protected void m_7856_() {
    }

    public void clearFocus() {
        setFocused((GuiEventListener) null);
    }

    protected void m_264313_(GuiEventListener listener) {
        setFocused(listener);
    }

    public void m_280273_(GuiGraphics graphics) {
        if (f_96541_ != null && f_96541_.f_91073_ != null) {
            graphics.fillGradient(0, 0, f_96543_, f_96544_, 0xC0101010, 0xD0101010);
        } else {
            // The darkened dirt texture drawn when there is no world.
            graphics.m_280509_(0, 0, f_96543_, f_96544_, 0xFF404040);
        }
    }

    public boolean m_7043_() {
        return true;
    }

    public void removed() {
    }

    public static boolean m_96637_() {
        long window = Minecraft.m_91087_().m_91268_().getWindow();
        return InputConstants.isKeyDown(window, 341) || InputConstants.isKeyDown(window, 345);
    }

    public static boolean m_96638_() {
        long window = Minecraft.m_91087_().m_91268_().getWindow();
        return InputConstants.isKeyDown(window, 340) || InputConstants.isKeyDown(window, 344);
    }

    @Override
    public boolean isDragging() {
        return isDragging;
    }

    @Override
    public void setDragging(boolean dragging) {
        this.isDragging = dragging;
    }

    @Nullable
    @Override
    public GuiEventListener getFocused() {
        return focused;
    }

    @Override
    public void setFocused(@Nullable GuiEventListener listener) {
        if (focused != null) {
            focused.setFocused(false);
        }
        if (listener != null) {
            listener.setFocused(true);
        }
        focused = listener;
    }
}
