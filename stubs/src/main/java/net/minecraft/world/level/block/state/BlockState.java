// Stand-in for Minecraft's BlockState: one state of a block; parses and prints "minecraft:id[prop=value]".
package net.minecraft.world.level.block.state;

import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;

public class BlockState extends BlockBehaviour.BlockStateBase {
    public BlockState(Block owner, Map<Property<?>, Comparable<?>> values,
            Map<Map<Property<?>, Comparable<?>>, BlockState> states) {
        super(owner, values, states);
    }

    @Override
    protected BlockState asState() {
        return this;
    }

    /**
     * Parses "minecraft:oak_stairs[facing=east]" or "oak_log"; unnamed properties keep the default.
     * Throws IllegalArgumentException for an unknown block, property or value.
     */
    public static BlockState parse(String text) {
        String s = text.trim();
        int bracket = s.indexOf('[');
        String id = bracket < 0 ? s : s.substring(0, bracket);
        ResourceLocation key;
        try {
            key = new ResourceLocation(id);
        } catch (RuntimeException e) {
            throw new IllegalArgumentException("Invalid block id: " + id);
        }
        if (!BuiltInRegistries.f_256975_.containsKey(key)) {
            throw new IllegalArgumentException("Unknown block: " + id);
        }
        BlockState state = BuiltInRegistries.f_256975_.get(key).m_49966_();
        if (bracket < 0) {
            return state;
        }
        if (!s.endsWith("]")) {
            throw new IllegalArgumentException("Unclosed properties in: " + text);
        }
        String inner = s.substring(bracket + 1, s.length() - 1).trim();
        if (inner.isEmpty()) {
            return state;
        }
        // A property named twice takes its last value here, whereas Minecraft's BlockStateParser
        // rejects a duplicate property.
        for (String pair : inner.split(",")) {
            int eq = pair.indexOf('=');
            if (eq < 0) {
                throw new IllegalArgumentException("Expected name=value, got: " + pair.trim());
            }
            String name = pair.substring(0, eq).trim();
            String value = pair.substring(eq + 1).trim();
            Property<?> property = null;
            for (Property<?> p : state.m_61147_()) {
                if (p.getName().equals(name)) {
                    property = p;
                }
            }
            if (property == null) {
                throw new IllegalArgumentException("Block " + key + " has no property " + name);
            }
            state = with(state, property, value);
        }
        return state;
    }

    /** The state with the property set from its text value; IllegalArgumentException if the value is not allowed. */
    public static <T extends Comparable<T>> BlockState with(BlockState state, Property<T> property, String value) {
        T parsed = property.getValue(value).orElseThrow(() -> new IllegalArgumentException(
                "Property " + property.getName() + " has no value " + value));
        return state.m_61124_(property, parsed);
    }

    /** "minecraft:stone" or "minecraft:oak_stairs[facing=east]", every property, sorted by name. */
    public String describe() {
        return BuiltInRegistries.f_256975_.getKey(owner) + describeValues();
    }

    @Override
    public String toString() {
        // This prints "minecraft:oak_stairs[facing=east]", while Minecraft's state toString prints
        // the block as "Block{minecraft:oak_stairs}" before the brackets.
        return describe();
    }
}
