// Stand-in for Minecraft's Property: a named block-state property with a fixed set of values.
package net.minecraft.world.level.block.state.properties;

import java.util.Collection;
import java.util.List;
import java.util.Optional;

public abstract class Property<T extends Comparable<T>> {
    private final String name;
    private final Class<T> valueClass;
    private final List<T> values;

    protected Property(String name, Class<T> valueClass, List<T> values) {
        this.name = name;
        this.valueClass = valueClass;
        this.values = List.copyOf(values);
    }

    public String getName() {
        return name;
    }

    public Class<T> getValueClass() {
        return valueClass;
    }

    /** The allowed values, in declaration order (the first is the usual default). */
    public Collection<T> getPossibleValues() {
        return values;
    }

    /** The value as written in a state string, e.g. "east" or "true". */
    public abstract String getName(T value);

    public Optional<T> getValue(String text) {
        for (T value : values) {
            if (getName(value).equals(text)) {
                return Optional.of(value);
            }
        }
        return Optional.empty();
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        return other instanceof Property<?> p && name.equals(p.name) && valueClass == p.valueClass
                && values.equals(p.values);
    }

    @Override
    public int hashCode() {
        return 31 * (31 * name.hashCode() + valueClass.hashCode()) + values.hashCode();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{name=" + name + ", clazz=" + valueClass + ", values=" + values + "}";
    }
}
