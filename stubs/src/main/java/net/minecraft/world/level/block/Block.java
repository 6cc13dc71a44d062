// Stand-in for Minecraft's Block: its states (every combination of its properties), default state,
// global state ids, item form and translated name.
package net.minecraft.world.level.block;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemLike;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public class Block extends BlockBehaviour implements ItemLike {
    /** Global state ids: every state of every block, in creation order. */
    private static final List<BlockState> STATES_BY_ID = new ArrayList<>();
    private static final Map<BlockState, Integer> IDS = new IdentityHashMap<>();

    private BlockState defaultState;

    public Block(BlockBehaviour.Properties properties) {
        super(properties);
        // The vanilla blocks take the first state ids, whichever block is made first.
        Blocks.bootstrap();
        List<Property<?>> props = new ArrayList<>();
        // Properties are gathered in a plain list here, whereas Minecraft passes a
        // StateDefinition.Builder that rejects a property added twice; no such check is made on
        // this list.
        createBlockStateDefinition(props);
        props.sort(Comparator.comparing(Property::getName));
        Map<Map<Property<?>, Comparable<?>>, BlockState> table = new HashMap<>();
        List<BlockState> states = new ArrayList<>();
        for (Map<Property<?>, Comparable<?>> values : combinations(props)) {
            BlockState state = new BlockState(this, values, table);
            table.put(state.getValues(), state);
            states.add(state);
        }
        synchronized (STATES_BY_ID) {
            for (BlockState state : states) {
                IDS.put(state, STATES_BY_ID.size());
                STATES_BY_ID.add(state);
            }
        }
        this.defaultState = states.get(0);
    }

    /** Every assignment of values to the properties; the first property varies slowest. */
    private static List<Map<Property<?>, Comparable<?>>> combinations(List<Property<?>> props) {
        List<Map<Property<?>, Comparable<?>>> result = new ArrayList<>();
        result.add(new LinkedHashMap<>());
        for (Property<?> property : props) {
            List<Map<Property<?>, Comparable<?>>> next = new ArrayList<>();
            for (Map<Property<?>, Comparable<?>> partial : result) {
                for (Comparable<?> value : property.getPossibleValues()) {
                    Map<Property<?>, Comparable<?>> m = new LinkedHashMap<>(partial);
                    m.put(property, value);
                    next.add(m);
                }
            }
            result = next;
        }
        return result;
    }

    /** Subclasses add the properties their states have. */
    protected void createBlockStateDefinition(List<Property<?>> properties) {
    }

    protected final void registerDefaultState(BlockState state) {
        this.defaultState = state;
    }

    public final BlockState m_49966_() {
        return defaultState;
    }

    public static int m_49956_(@Nullable BlockState state) {
        if (state == null) {
            return 0;
        }
        synchronized (STATES_BY_ID) {
            Integer id = IDS.get(state);
            return id == null ? 0 : id;
        }
    }

    public static BlockState m_49803_(int id) {
        Blocks.bootstrap();
        BlockState state = null;
        synchronized (STATES_BY_ID) {
            if (id >= 0 && id < STATES_BY_ID.size()) {
                state = STATES_BY_ID.get(id);
            }
        }
        return state == null ? Blocks.f_50016_.m_49966_() : state;
    }

    @Override
    public Item m_5456_() {
        Item item = Item.BY_BLOCK.get(this);
        return item == null ? Items.AIR : item;
    }

    /** "block.<namespace>.<path>" from the block's registry id. */
    public String getDescriptionId() {
        ResourceLocation key = BuiltInRegistries.f_256975_.getKey(this);
        return "block." + key.getNamespace() + "." + key.getPath().replace('/', '.');
    }

    public MutableComponent m_49954_() {
        return Component.m_237115_(getDescriptionId());
    }

    @Override
    public String toString() {
        return "Block{" + BuiltInRegistries.f_256975_.getKey(this) + "}";
    }
}
