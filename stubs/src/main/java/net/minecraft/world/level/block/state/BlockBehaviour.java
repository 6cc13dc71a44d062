// Stand-in for Minecraft's BlockBehaviour: per-block settings (occlusion, air, replaceable), rotate/mirror
// hooks, and BlockStateBase with the state queries the mod calls.
package net.minecraft.world.level.block.state;

import java.util.Map;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.properties.Property;

public abstract class BlockBehaviour {
    private final boolean hasCollision;
    private final boolean canOcclude;
    private final boolean isAir;
    private final boolean replaceable;

    protected BlockBehaviour(Properties properties) {
        this.hasCollision = properties.hasCollision;
        this.canOcclude = properties.canOcclude;
        this.isAir = properties.isAir;
        this.replaceable = properties.replaceable;
    }

    /** The state turned by the rotation; blocks with a direction or axis override this. */
    public BlockState rotate(BlockState state, Rotation rotation) {
        return state;
    }

    /** The state mirrored; blocks with a facing override this. */
    public BlockState mirror(BlockState state, Mirror mirror) {
        return state;
    }

    public boolean hasCollision() {
        return hasCollision;
    }

    /**
     * Only collision, occlusion, air and replaceable are kept; Minecraft's Properties also carries
     * strength, sound, light level and more, and no block here has any of them.
     */
    public static class Properties {
        private boolean hasCollision = true;
        private boolean canOcclude = true;
        private boolean isAir;
        private boolean replaceable;

        public static Properties of() {
            return new Properties();
        }

        /** Not solid to entities; such blocks never occlude either. */
        public Properties noCollission() {
            hasCollision = false;
            canOcclude = false;
            return this;
        }

        public Properties noOcclusion() {
            canOcclude = false;
            return this;
        }

        public Properties air() {
            isAir = true;
            return this;
        }

        /** Another block placed here overwrites this one. */
        public Properties replaceable() {
            replaceable = true;
            return this;
        }
    }

    public abstract static class BlockStateBase extends StateHolder<Block, BlockState> {
        protected BlockStateBase(Block owner, Map<Property<?>, Comparable<?>> values,
                Map<Map<Property<?>, Comparable<?>>, BlockState> states) {
            super(owner, values, states);
        }

        protected abstract BlockState asState();

        private BlockBehaviour behaviour() {
            return owner;
        }

        public Block m_60734_() {
            return owner;
        }

        public boolean m_60713_(Block block) {
            return owner == block;
        }

        public boolean m_204336_(TagKey<Block> tag) {
            return Blocks.isInTag(owner, tag);
        }

        public boolean m_60795_() {
            return behaviour().isAir;
        }

        public boolean m_60815_() {
            return behaviour().canOcclude;
        }

        public boolean m_247087_() {
            return behaviour().replaceable;
        }

        public BlockState m_60717_(Rotation rotation) {
            return owner.rotate(asState(), rotation);
        }

        public BlockState m_60715_(Mirror mirror) {
            return owner.mirror(asState(), mirror);
        }
    }
}
