// Stand-in for Minecraft's NbtUtils: block positions as {X, Y, Z} and block states as {Name, Properties}.
package net.minecraft.nbt;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public final class NbtUtils {
    private NbtUtils() {
    }

    public static CompoundTag m_129224_(BlockPos pos) {
        CompoundTag tag = new CompoundTag();
        tag.m_128405_("X", pos.m_123341_());
        tag.m_128405_("Y", pos.m_123342_());
        tag.m_128405_("Z", pos.m_123343_());
        return tag;
    }

    public static BlockPos m_129239_(CompoundTag tag) {
        return new BlockPos(tag.m_128451_("X"), tag.m_128451_("Y"), tag.m_128451_("Z"));
    }

    public static CompoundTag m_129202_(BlockState state) {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("Name", BuiltInRegistries.f_256975_.getKey(state.m_60734_()).toString());
        if (!state.m_61147_().isEmpty()) {
            CompoundTag properties = new CompoundTag();
            for (Property<?> property : state.m_61147_()) {
                properties.m_128359_(property.getName(), valueName(state, property));
            }
            tag.m_128365_("Properties", properties);
        }
        return tag;
    }

    private static <T extends Comparable<T>> String valueName(BlockState state, Property<T> property) {
        return property.getName(state.m_61143_(property));
    }

    /** Air if the name is missing or unknown; properties missing or invalid keep the block's default. */
    public static BlockState m_247651_(HolderGetter<Block> blocks, CompoundTag tag) {
        String name = tag.m_128461_("Name");
        // Minecraft builds the id with the ResourceLocation constructor, which throws on a
        // malformed name; this stub turns a malformed name into air instead.
        ResourceLocation id = name.isEmpty() ? null : ResourceLocation.tryParse(name);
        if (id == null) {
            return Blocks.f_50016_.m_49966_();
        }
        Optional<? extends Holder<Block>> holder = blocks.get(ResourceKey.create(Registries.BLOCK, id));
        if (holder.isEmpty()) {
            return Blocks.f_50016_.m_49966_();
        }
        BlockState state = holder.get().value().m_49966_();
        CompoundTag properties = tag.m_128469_("Properties");
        for (Property<?> property : state.m_61147_()) {
            String value = properties.m_128461_(property.getName());
            state = withValue(state, property, value);
        }
        return state;
    }

    private static <T extends Comparable<T>> BlockState withValue(BlockState state, Property<T> property, String value) {
        Optional<T> parsed = property.getValue(value);
        // Minecraft logs a warning when a stored value does not parse; this stub keeps the default
        // value silently.
        return parsed.isPresent() ? state.m_61124_(property, parsed.get()) : state;
    }
}
