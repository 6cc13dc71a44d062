// Stand-in for Minecraft's EditBox: a one-line text field with cursor and selection, maximum length,
// responder, hint and suggestion, taking typed characters while focused.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private int displayPos;
    private int cursorPos;
    private int highlightPos;
    @Nullable
    private String suggestion;
    @Nullable
    private Component hint;
    @Nullable
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public void m_94151_(Consumer<String> responder) {
        this.responder = responder;
    }

    public void m_94144_(String text) {
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        cursorPos = value.length();
        highlightPos = cursorPos;
        onValueChange();
    }

    public String m_94155_() {
        return value;
    }

    public void m_94199_(int length) {
        maxLength = length;
        if (value.length() > length) {
            value = value.substring(0, length);
            onValueChange();
        }
    }

    public void m_94167_(@Nullable String suggestion) {
        this.suggestion = suggestion;
    }

    public void m_257771_(Component hint) {
        this.hint = hint;
    }

    private void onValueChange() {
        cursorPos = Math.min(cursorPos, value.length());
        highlightPos = Math.min(highlightPos, value.length());
        if (responder != null) {
            responder.accept(value);
        }
    }

    /** Selects the whole text, cursor at the end (Ctrl+A). */
    public void selectAll() {
        cursorPos = value.length();
        highlightPos = 0;
    }

    /** Replaces the selection with the text, cut to what still fits under the maximum length. */
    public void insertText(String text) {
        int start = Math.min(cursorPos, highlightPos);
        int end = Math.max(cursorPos, highlightPos);
        int room = maxLength - value.length() + (end - start);
        // Inserted text is not stripped of section signs or control characters here, as
        // Minecraft's EditBox does before inserting.
        String inserted = text.length() > room ? text.substring(0, Math.max(0, room)) : text;
        value = value.substring(0, start) + inserted + value.substring(end);
        cursorPos = start + inserted.length();
        highlightPos = cursorPos;
        onValueChange();
    }

    /** Deletes the selection, or else that many characters after (positive) or before the cursor. */
    private void deleteChars(int count) {
        if (value.isEmpty()) {
            return;
        }
        if (highlightPos != cursorPos) {
            insertText("");
            return;
        }
        int other = Math.max(0, Math.min(value.length(), cursorPos + count));
        highlightPos = other;
        insertText("");
    }

    private boolean canConsumeInput() {
        // No editable flag is checked here; Minecraft's EditBox also refuses input when not
        // editable.
        return visible && isFocused();
    }

    @Override
    public boolean charTyped(char codePoint, int modifiers) {
        if (!canConsumeInput()) {
            return false;
        }
        if (codePoint != '\u00a7' && codePoint >= ' ' && codePoint != 127) {
            insertText(Character.toString(codePoint));
            return true;
        }
        return false;
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (!canConsumeInput()) {
            return false;
        }
        // Only select-all, single-character deletes, arrows, Home and End are handled; Minecraft's
        // EditBox also copies, cuts and pastes, deletes words with Ctrl and extends the selection
        // with Shift.
        switch (keyCode) {
            case 65:
                if (Screen.m_96637_()) {
                    selectAll();
                    return true;
                }
                return false;
            case 259:
                deleteChars(-1);
                return true;
            case 261:
                deleteChars(1);
                return true;
            case 262:
                cursorPos = Math.min(value.length(), cursorPos + 1);
                highlightPos = cursorPos;
                return true;
            case 263:
                cursorPos = Math.max(0, cursorPos - 1);
                highlightPos = cursorPos;
                return true;
            case 268:
                cursorPos = 0;
                highlightPos = 0;
                return true;
            case 269:
                cursorPos = value.length();
                highlightPos = cursorPos;
                return true;
            default:
                return false;
        }
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (!visible) {
            return false;
        }
        boolean inside = mouseX >= m_252754_() && mouseX < m_252754_() + width
            && mouseY >= m_252907_() && mouseY < m_252907_() + height;
        setFocused(inside);
        if (inside && button == 0) {
            // A click moves the cursor to the end here; Minecraft's EditBox puts it at the clicked
            // character.
            cursorPos = value.length();
            highlightPos = cursorPos;
            return true;
        }
        return false;
    }

    @Override
    protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        int x = m_252754_();
        int y = m_252907_();
        graphics.m_280509_(x - 1, y - 1, x + width + 1, y + height + 1, isFocused() ? 0xFFFFFFFF : 0xFFA0A0A0);
        graphics.m_280509_(x, y, x + width, y + height, 0xFF000000);
        // Scroll so the cursor stays inside the inner width (4 px padding on each side).
        int fits = Math.max(1, (width - 8) / 6);
        if (cursorPos > displayPos + fits) {
            displayPos = cursorPos - fits;
        } else if (cursorPos < displayPos) {
            displayPos = cursorPos;
        }
        displayPos = Math.min(displayPos, value.length());
        String shown = value.substring(displayPos, Math.min(value.length(), displayPos + fits));
        int textX = x + 4;
        int textY = y + (height - 8) / 2;
        // No cursor or selection highlight is drawn, unlike Minecraft's EditBox.
        int endX = graphics.m_280488_(font, shown, textX, textY, 0xE0E0E0);
        if (hint != null && value.isEmpty() && !isFocused()) {
            graphics.m_280430_(font, hint, textX, textY, 0xE0E0E0);
        }
        if (suggestion != null && cursorPos >= value.length() && value.length() < maxLength) {
            graphics.m_280488_(font, suggestion, endX - 1, textY, 0xFF808080);
        }
    }
}
