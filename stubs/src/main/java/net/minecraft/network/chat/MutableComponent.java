// Stand-in for Minecraft's MutableComponent: a component whose style and siblings can be changed.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.UnaryOperator;
import javax.annotation.Nullable;
import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

/**
 * Minecraft's MutableComponent keeps its text in a separate contents object. This stub holds the
 * literal, or the translation key and its arguments, directly in its own fields.
 */
public class MutableComponent implements Component {
    @Nullable private final String literal;
    @Nullable private final String key;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.EMPTY;

    private MutableComponent(@Nullable String literal, @Nullable String key, Object[] args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    static MutableComponent literal(String text) {
        return new MutableComponent(text, null, new Object[0]);
    }

    static MutableComponent translatable(String key, Object[] args) {
        return new MutableComponent(null, key, args.clone());
    }

    @Nullable
    public String getTranslationKey() {
        return key;
    }

    public Object[] getArgs() {
        return args.clone();
    }

    @Override
    public String contentsString() {
        if (literal != null) return literal;
        return format(Language.getInstance().getOrDefault(key), args);
    }

    /** Fills %s, %n$s and %% of a translation; a malformed pattern is shown as it stands. */
    static String format(String pattern, Object[] args) {
        StringBuilder out = new StringBuilder();
        int next = 0;
        int i = 0;
        while (i < pattern.length()) {
            char c = pattern.charAt(i);
            if (c != '%') {
                out.append(c);
                i++;
                continue;
            }
            if (i + 1 >= pattern.length()) return pattern;
            char d = pattern.charAt(i + 1);
            if (d == '%') {
                out.append('%');
                i += 2;
            } else if (d == 's') {
                if (next >= args.length) return pattern;
                out.append(argText(args[next++]));
                i += 2;
            } else if (Character.isDigit(d)) {
                int j = i + 1;
                while (j < pattern.length() && Character.isDigit(pattern.charAt(j))) j++;
                if (j + 1 >= pattern.length() || pattern.charAt(j) != '$' || pattern.charAt(j + 1) != 's') return pattern;
                int index = Integer.parseInt(pattern.substring(i + 1, j)) - 1;
                if (index < 0 || index >= args.length) return pattern;
                out.append(argText(args[index]));
                i = j + 2;
            } else {
                return pattern;
            }
        }
        return out.toString();
    }

    private static String argText(@Nullable Object arg) {
        if (arg instanceof Component c) return c.getString();
        return String.valueOf(arg);
    }

    @Override
    public Style getStyle() {
        return style;
    }

    public MutableComponent setStyle(Style style) {
        this.style = style;
        return this;
    }

    @Override
    public List<Component> getSiblings() {
        return siblings;
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public MutableComponent append(String text) {
        return append(literal(text));
    }

    public MutableComponent m_130938_(UnaryOperator<Style> modifier) {
        return setStyle(modifier.apply(style));
    }

    public MutableComponent m_130940_(ChatFormatting format) {
        return setStyle(style.applyFormat(format));
    }

    public MutableComponent m_130944_(ChatFormatting... formats) {
        return setStyle(style.applyFormats(formats));
    }

    @Override
    public String toString() {
        String contents = literal != null ? "literal{" + literal + "}"
                : "translation{key='" + key + "', args=" + Arrays.toString(args) + "}";
        // Minecraft prints style and siblings inside one bracket joined by a comma, as [style=...,
        // siblings=...]. This stub prints two separate brackets.
        return contents + (style.isEmpty() ? "" : "[style=" + style + "]")
                + (siblings.isEmpty() ? "" : "[siblings=" + siblings + "]");
    }
}
