// Stand-in for Minecraft's BlockPos: only what the mod calls, doing the real work.
package net.minecraft.core;

import java.util.Iterator;
import java.util.NoSuchElementException;
import net.minecraft.world.phys.Vec3;

/**
 * Block positions on an integer grid, with offsets built on m_7918_, a long packing of 26 bits for
 * x, 12 for y and 26 for z, and a box iterator that walks x fastest, then y, then z, handing back
 * one shared MutableBlockPos cursor that callers copy with m_7949_ before keeping it.
 */
public class BlockPos extends Vec3i {
    public static final BlockPos f_121853_ = new BlockPos(0, 0, 0);

    // Packed layout as in vanilla: x in the top 26 bits, z in the next 26, y in the low 12.
    private static final int XZ_BITS = 26;
    private static final int Y_BITS = 12;
    private static final long XZ_MASK = (1L << XZ_BITS) - 1;
    private static final long Y_MASK = (1L << Y_BITS) - 1;
    private static final int Z_SHIFT = Y_BITS;
    private static final int X_SHIFT = Y_BITS + XZ_BITS;

    public BlockPos(int x, int y, int z) {
        super(x, y, z);
    }

    public BlockPos(Vec3i v) {
        this(v.m_123341_(), v.m_123342_(), v.m_123343_());
    }

    public static long asLong(int x, int y, int z) {
        return ((x & XZ_MASK) << X_SHIFT) | ((z & XZ_MASK) << Z_SHIFT) | (y & Y_MASK);
    }

    public static BlockPos of(long packed) {
        int x = (int) (packed >> X_SHIFT);
        int y = (int) (packed << (64 - Y_BITS) >> (64 - Y_BITS));
        int z = (int) (packed << (64 - X_SHIFT) >> (64 - XZ_BITS));
        return new BlockPos(x, y, z);
    }

    public long m_121878_() {
        return asLong(m_123341_(), m_123342_(), m_123343_());
    }

    public static BlockPos m_274446_(Position p) {
        return new BlockPos((int) Math.floor(p.x()), (int) Math.floor(p.y()), (int) Math.floor(p.z()));
    }

    public Vec3 m_252807_() {
        return Vec3.atCenterOf(this);
    }

    public BlockPos m_7918_(int dx, int dy, int dz) {
        if (dx == 0 && dy == 0 && dz == 0) return this.m_7949_();
        return new BlockPos(m_123341_() + dx, m_123342_() + dy, m_123343_() + dz);
    }

    public BlockPos m_121955_(Vec3i v) {
        return m_7918_(v.m_123341_(), v.m_123342_(), v.m_123343_());
    }

    public BlockPos m_121996_(Vec3i v) {
        return m_7918_(-v.m_123341_(), -v.m_123342_(), -v.m_123343_());
    }

    public BlockPos m_7494_() {
        return m_6630_(1);
    }

    public BlockPos m_6630_(int n) {
        return m_7918_(0, n, 0);
    }

    public BlockPos m_7495_() {
        return m_6625_(1);
    }

    public BlockPos m_6625_(int n) {
        return m_7918_(0, -n, 0);
    }

    public BlockPos m_122012_() {
        return m_7918_(0, 0, -1);
    }

    public BlockPos m_122019_() {
        return m_7918_(0, 0, 1);
    }

    public BlockPos m_122024_() {
        return m_7918_(-1, 0, 0);
    }

    public BlockPos m_122029_() {
        return m_7918_(1, 0, 0);
    }

    public BlockPos m_121945_(Direction d) {
        return m_7918_(d.getStepX(), d.getStepY(), d.getStepZ());
    }

    public BlockPos relative(Direction d, int n) {
        return m_7918_(d.getStepX() * n, d.getStepY() * n, d.getStepZ() * n);
    }

    public BlockPos m_7949_() {
        return this;
    }

    public static Iterable<BlockPos> m_121940_(BlockPos a, BlockPos b) {
        int minX = Math.min(a.m_123341_(), b.m_123341_()), maxX = Math.max(a.m_123341_(), b.m_123341_());
        int minY = Math.min(a.m_123342_(), b.m_123342_()), maxY = Math.max(a.m_123342_(), b.m_123342_());
        int minZ = Math.min(a.m_123343_(), b.m_123343_()), maxZ = Math.max(a.m_123343_(), b.m_123343_());
        long sx = maxX - minX + 1L, sy = maxY - minY + 1L, sz = maxZ - minZ + 1L;
        long total = sx * sy * sz;
        return () -> new Iterator<BlockPos>() {
            private final MutableBlockPos cursor = new MutableBlockPos();
            private long index;

            @Override
            public boolean hasNext() {
                return index < total;
            }

            @Override
            public BlockPos next() {
                if (index >= total) throw new NoSuchElementException();
                long i = index++;
                int x = (int) (i % sx);
                int y = (int) ((i / sx) % sy);
                int z = (int) (i / (sx * sy));
                return cursor.set(minX + x, minY + y, minZ + z);
            }
        };
    }

    public static class MutableBlockPos extends BlockPos {
        public MutableBlockPos() {
            this(0, 0, 0);
        }

        public MutableBlockPos(int x, int y, int z) {
            super(x, y, z);
        }

        public MutableBlockPos set(int x, int y, int z) {
            setX(x);
            super.m_142448_(y);
            setZ(z);
            return this;
        }

        public MutableBlockPos m_122184_(int dx, int dy, int dz) {
            return set(m_123341_() + dx, m_123342_() + dy, m_123343_() + dz);
        }

        @Override
        public MutableBlockPos m_142448_(int y) {
            super.m_142448_(y);
            return this;
        }

        @Override
        public BlockPos m_7918_(int dx, int dy, int dz) {
            return new BlockPos(m_123341_() + dx, m_123342_() + dy, m_123343_() + dz);
        }

        @Override
        public BlockPos m_7949_() {
            return new BlockPos(this);
        }
    }
}
