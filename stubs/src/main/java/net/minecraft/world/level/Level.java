// Stand-in for Minecraft's Level: one world's block store over the flat world (stone to y=59, dirt 60-62,
// grass_block at 63, air above, void air outside the build height -64..319), its block entities, light
// engine, biome (plains) and the particles it was asked to show.
package net.minecraft.world.level;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.lighting.LevelLightEngine;

public abstract class Level implements LevelAccessor {
    /** The top block of the flat world's ground (grass_block). */
    public static final int FLAT_SURFACE_Y = 63;

    public final boolean f_46443_;

    /** Blocks that differ from the flat world, by packed position. */
    private final Map<Long, BlockState> changed = new HashMap<>();
    private final Map<Long, BlockEntity> blockEntities = new HashMap<>();
    private final LevelLightEngine lightEngine = new LevelLightEngine(this);
    private final Map<String, Integer> particles = new TreeMap<>();

    protected Level(boolean isClientSide) {
        this.f_46443_ = isClientSide;
    }

    public int getMinBuildHeight() {
        return -64;
    }

    public int getMaxBuildHeight() {
        return 320;
    }

    public boolean isOutsideBuildHeight(int y) {
        return y < getMinBuildHeight() || y >= getMaxBuildHeight();
    }

    /** The block the new flat world has at height y. */
    private BlockState generated(int y) {
        if (isOutsideBuildHeight(y)) {
            return Blocks.f_50626_.m_49966_();
        }
        if (y <= 59) {
            return Blocks.f_50069_.m_49966_();
        }
        if (y <= 62) {
            return Blocks.f_50493_.m_49966_();
        }
        if (y == FLAT_SURFACE_Y) {
            return Blocks.f_50440_.m_49966_();
        }
        return Blocks.f_50016_.m_49966_();
    }

    @Override
    public BlockState m_8055_(BlockPos pos) {
        BlockState state = changed.get(pos.m_121878_());
        return state != null ? state : generated(pos.m_123342_());
    }

    /** Sets the block; false if the position is outside the build height or already holds that state. */
    @Override
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        int y = pos.m_123342_();
        if (isOutsideBuildHeight(y)) {
            return false;
        }
        BlockState old = m_8055_(pos);
        if (old == state) {
            return false;
        }
        long key = pos.m_121878_();
        if (state == generated(y)) {
            changed.remove(key);
        } else {
            changed.put(key, state);
        }
        if (old.m_60734_() != state.m_60734_()) {
            blockEntities.remove(key);
        }
        lightEngine.m_7174_(pos);
        return true;
    }

    public boolean m_46597_(BlockPos pos, BlockState state) {
        return m_7731_(pos, state, 3);
    }

    @Nullable
    @Override
    public BlockEntity m_7702_(BlockPos pos) {
        return blockEntities.get(pos.m_121878_());
    }

    /** Puts a block entity at its position (none of the stand-in's blocks makes one by itself). */
    public void setBlockEntity(BlockEntity blockEntity) {
        blockEntities.put(blockEntity.getBlockPos().m_121878_(), blockEntity);
    }

    @Override
    public LevelLightEngine m_5518_() {
        return lightEngine;
    }

    @Override
    public boolean m_5776_() {
        return f_46443_;
    }

    @Override
    public Holder<Biome> getNoiseBiome(int quartX, int quartY, int quartZ) {
        return Biome.PLAINS;
    }

    /** One game tick of the level: queued light rechecks are done. */
    public void tick() {
        lightEngine.runLightUpdates();
    }

    /** Counts one particle of that kind (by id, without parameters). */
    protected void countParticle(ParticleOptions particle) {
        String text = particle.writeToString();
        int space = text.indexOf(' ');
        particles.merge(space < 0 ? text : text.substring(0, space), 1, Integer::sum);
    }

    public int getParticleCount(String particleId) {
        return particles.getOrDefault(particleId, 0);
    }

    /** Particles shown so far, by id, sorted by id. */
    public Map<String, Integer> particleCounts() {
        return Collections.unmodifiableMap(particles);
    }
}
