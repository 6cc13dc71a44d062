// Stand-in for Minecraft's ContainerEventHandler: routes input to the children (clicks to the one
// under the point, keys and typing to the focused one).
package net.minecraft.client.gui.components.events;

import java.util.List;
import java.util.Optional;

import javax.annotation.Nullable;

/**
 * Minecraft's interface also finds focus paths for keyboard navigation and forwards key releases
 * to the focused child. This stub does neither, so focus moves only through setFocused.
 */
public interface ContainerEventHandler extends GuiEventListener {
    List<? extends GuiEventListener> m_6702_();

    boolean isDragging();

    void setDragging(boolean dragging);

    @Nullable
    GuiEventListener getFocused();

    void setFocused(@Nullable GuiEventListener listener);

    default Optional<GuiEventListener> getChildAt(double mouseX, double mouseY) {
        for (GuiEventListener child : m_6702_()) {
            if (child.isMouseOver(mouseX, mouseY)) {
                return Optional.of(child);
            }
        }
        return Optional.empty();
    }

    @Override
    default boolean m_6375_(double mouseX, double mouseY, int button) {
        for (GuiEventListener child : m_6702_()) {
            if (child.m_6375_(mouseX, mouseY, button)) {
                setFocused(child);
                if (button == 0) {
                    setDragging(true);
                }
                return true;
            }
        }
        return false;
    }

    @Override
    default boolean m_6348_(double mouseX, double mouseY, int button) {
        if (button == 0 && isDragging()) {
            setDragging(false);
            if (getFocused() != null) {
                return getFocused().m_6348_(mouseX, mouseY, button);
            }
        }
        return getChildAt(mouseX, mouseY).filter(c -> c.m_6348_(mouseX, mouseY, button)).isPresent();
    }

    @Override
    default boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        return getFocused() != null && isDragging() && button == 0
            && getFocused().m_7979_(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    default boolean m_6050_(double mouseX, double mouseY, double delta) {
        return getChildAt(mouseX, mouseY).filter(c -> c.m_6050_(mouseX, mouseY, delta)).isPresent();
    }

    @Override
    default boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        return getFocused() != null && getFocused().keyPressed(keyCode, scanCode, modifiers);
    }

    @Override
    default boolean charTyped(char codePoint, int modifiers) {
        return getFocused() != null && getFocused().charTyped(codePoint, modifiers);
    }

    @Override
    default void setFocused(boolean focused) {
    }

    @Override
    default boolean isFocused() {
        return getFocused() != null;
    }
}
