// Stand-in for the player's mouse and keyboard on the open screen: the console's screen, click,
// mouse, wheel, type, slider and key commands act through the screen's own input handlers.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.renderer.FrameRecord;

public final class ScreenDriver {
    /** Where the mouse pointer rests on the screen (off the screen until the first click). */
    private static double mouseX = -1;
    private static double mouseY = -1;

    private ScreenDriver() {
    }

    @Nullable
    private static Screen screen() {
        Minecraft mc = Minecraft.m_91087_();
        return mc == null ? null : mc.f_91080_;
    }

    /** The title, each widget (kind, message, x y w h, value, state), then everything the screen draws. */
    public static List<String> describe() {
        List<String> lines = new ArrayList<>();
        Screen screen = screen();
        if (screen == null) {
            lines.add("no screen open");
            return lines;
        }
        lines.add("screen \"" + screen.getTitle().getString() + "\"");
        for (GuiEventListener child : new ArrayList<>(screen.m_6702_())) {
            if (child instanceof AbstractWidget widget && widget.visible) {
                lines.add(describe(widget));
            }
        }
        FrameRecord.begin();
        Minecraft mc = Minecraft.m_91087_();
        GuiGraphics graphics = new GuiGraphics(mc, mc.m_91269_().m_110104_());
        screen.renderWithTooltip(graphics, (int) Math.floor(mouseX), (int) Math.floor(mouseY), 0.0F);
        lines.addAll(FrameRecord.draws());
        return lines;
    }

    private static String describe(AbstractWidget widget) {
        StringBuilder line = new StringBuilder();
        line.append(kind(widget)).append(" \"").append(widget.getMessage().getString()).append("\" ")
            .append(widget.m_252754_()).append(' ').append(widget.m_252907_()).append(' ')
            .append(widget.getWidth()).append(' ').append(widget.getHeight());
        if (widget instanceof EditBox box) {
            line.append(" value \"").append(box.m_94155_()).append('"');
        } else if (widget instanceof AbstractSliderButton slider) {
            line.append(" value ").append(FrameRecord.num(slider.getValue()));
        }
        if (!widget.f_93623_) {
            line.append(" inactive");
        }
        if (widget.isFocused()) {
            line.append(" focused");
        }
        if (widget.getTooltip() != null) {
            line.append(" tooltip \"").append(widget.getTooltip().message().getString()).append('"');
        }
        return line.toString();
    }

    private static String kind(AbstractWidget widget) {
        if (widget instanceof Button) {
            return "button";
        }
        if (widget instanceof EditBox) {
            return "textbox";
        }
        if (widget instanceof AbstractSliderButton) {
            return "slider";
        }
        return "widget";
    }

    /** Clicks (left button) the centre of the first shown widget with exactly that message; false if none. */
    public static boolean click(String message) {
        Screen screen = screen();
        if (screen == null) {
            return false;
        }
        for (GuiEventListener child : screen.m_6702_()) {
            if (child instanceof AbstractWidget widget && widget.visible
                && widget.getMessage().getString().equals(message)) {
                mouse(widget.m_252754_() + widget.getWidth() / 2.0, widget.m_252907_() + widget.getHeight() / 2.0);
                return true;
            }
        }
        return false;
    }

    /** Moves the pointer there and presses and releases the left button; true if the screen took it. */
    public static boolean mouse(double x, double y) {
        Screen screen = screen();
        if (screen == null) {
            return false;
        }
        mouseX = x;
        mouseY = y;
        boolean handled = screen.m_6375_(x, y, 0);
        // The press may have closed or replaced the screen; the release goes to whichever is open.
        Screen now = screen();
        if (now != null) {
            now.m_6348_(x, y, 0);
        }
        return handled;
    }

    /** Turns the mouse wheel at the pointer (positive = up); true if the screen took it. */
    public static boolean wheel(double delta) {
        Screen screen = screen();
        return screen != null && screen.m_6050_(mouseX, mouseY, delta);
    }

    /**
     * Replaces the focused text box's text (the first text box if none is focused) as select-all and
     * typing would, one character at a time; false if the screen has no text box.
     */
    public static boolean type(String text) {
        Screen screen = screen();
        if (screen == null) {
            return false;
        }
        EditBox box = screen.getFocused() instanceof EditBox focused ? focused : null;
        if (box == null) {
            for (GuiEventListener child : screen.m_6702_()) {
                if (child instanceof EditBox candidate && candidate.visible) {
                    box = candidate;
                    break;
                }
            }
        }
        if (box == null) {
            return false;
        }
        if (screen.getFocused() != box || !box.isFocused()) {
            screen.setFocused(box);
        }
        box.selectAll();
        if (text.isEmpty()) {
            screen.keyPressed(259, 0, 0);
        }
        for (char c : text.toCharArray()) {
            if (screen() != screen) {
                break;
            }
            screen.charTyped(c, 0);
        }
        return true;
    }

    /** Sets the first shown slider whose message starts with the text (inactive ones ignore it); false if none. */
    public static boolean slider(String messagePrefix, double value) {
        Screen screen = screen();
        if (screen == null) {
            return false;
        }
        for (GuiEventListener child : screen.m_6702_()) {
            if (child instanceof AbstractSliderButton slider && slider.visible
                && slider.getMessage().getString().startsWith(messagePrefix)) {
                if (slider.f_93623_) {
                    slider.setValue(value);
                }
                return true;
            }
        }
        return false;
    }

    /** A key press on the open screen (ESC closes it through onClose); true if the screen took it. */
    public static boolean keyPressed(int key) {
        Screen screen = screen();
        return screen != null && screen.keyPressed(key, 0, 0);
    }
}
