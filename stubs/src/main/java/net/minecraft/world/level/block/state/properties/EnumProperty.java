// Stand-in for Minecraft's EnumProperty: a block-state property over enum constants (named in lower case).
package net.minecraft.world.level.block.state.properties;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class EnumProperty<T extends Enum<T>> extends Property<T> {
    protected EnumProperty(String name, Class<T> valueClass, List<T> values) {
        super(name, valueClass, values);
    }

    public static <T extends Enum<T>> EnumProperty<T> create(String name, Class<T> valueClass) {
        return new EnumProperty<>(name, valueClass, Arrays.asList(valueClass.getEnumConstants()));
    }

    @SafeVarargs
    public static <T extends Enum<T>> EnumProperty<T> create(String name, Class<T> valueClass, T... values) {
        return new EnumProperty<>(name, valueClass, Arrays.asList(values));
    }

    @Override
    public String getName(T value) {
        // Names each value by its lower-cased constant name, unlike Minecraft, which takes each
        // value's serialized name.
        return value.name().toLowerCase(Locale.ROOT);
    }
}
