// Stand-in for Minecraft's Component: styled text (literal or translated) with sibling parts.
package net.minecraft.network.chat;

import java.util.List;

public interface Component {
    Style getStyle();

    List<Component> getSiblings();

    /** The text of this part alone, translatables resolved through Language. */
    String contentsString();

    /** The plain text: this part, then every sibling in order. */
    default String getString() {
        StringBuilder sb = new StringBuilder(contentsString());
        for (Component sibling : getSiblings()) {
            sb.append(sibling.getString());
        }
        return sb.toString();
    }

    static MutableComponent m_237113_(String text) {
        return MutableComponent.literal(text);
    }

    static MutableComponent m_237115_(String key) {
        return MutableComponent.translatable(key, new Object[0]);
    }

    static MutableComponent translatable(String key, Object... args) {
        return MutableComponent.translatable(key, args);
    }

    static MutableComponent m_237119_() {
        return MutableComponent.literal("");
    }
}
