// Stand-in for Minecraft's ClipContext: the segment of a ray trace and which block shapes and fluids it sees.
package net.minecraft.world.level;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class ClipContext {
    private final Vec3 from;
    private final Vec3 to;
    private final Block block;
    private final Fluid fluid;

    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, @Nullable Entity entity) {
        this.from = from;
        this.to = to;
        this.block = block;
        this.fluid = fluid;
    }

    public Vec3 getFrom() {
        return from;
    }

    public Vec3 getTo() {
        return to;
    }

    public Block getBlock() {
        return block;
    }

    /** The stand-in world holds no fluids, so this changes no trace. */
    public Fluid getFluid() {
        return fluid;
    }

    /** Which shape of a block the ray meets. Here every shape is the full block or nothing. */
    public enum Block {
        COLLIDER,
        OUTLINE,
        VISUAL,
        FALLBACK;

        /** Air has no shape; blocks without collision (plants and the like) have no collider. */
        public boolean hasShape(BlockState state) {
            if (state.m_60795_()) {
                return false;
            }
            return this != COLLIDER || state.m_60734_().hasCollision();
        }
    }

    public enum Fluid {
        NONE,
        SOURCE_ONLY,
        ANY,
        WATER
    }
}
