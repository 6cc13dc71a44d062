// Stand-in for Minecraft's BlockGetter: block and block-entity lookup, and ray tracing through the blocks.
package net.minecraft.world.level;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public interface BlockGetter {
    @Nullable
    BlockEntity m_7702_(BlockPos pos);

    BlockState m_8055_(BlockPos pos);

    /**
     * Walks the blocks the segment from -> to crosses, in order, and returns the first hit on a block
     * shape (every block with a shape for the context is a full cube here); a miss ends at "to".
     */
    default BlockHitResult m_45547_(ClipContext context) {
        Vec3 from = context.getFrom();
        Vec3 to = context.getTo();
        Vec3 delta = to.subtract(from);
        Vec3 back = from.subtract(to);
        BlockHitResult miss = BlockHitResult.miss(to, Direction.getNearest(back.f_82479_, back.f_82480_, back.f_82481_),
                BlockPos.m_274446_(to));
        if (delta.lengthSqr() == 0.0) {
            return miss;
        }
        // The walk runs a hair past both ends so blocks touched at the very ends are visited.
        double eps = 1.0E-7;
        double sx = from.f_82479_ - delta.f_82479_ * eps, sy = from.f_82480_ - delta.f_82480_ * eps,
                sz = from.f_82481_ - delta.f_82481_ * eps;
        double ex = to.f_82479_ + delta.f_82479_ * eps, ey = to.f_82480_ + delta.f_82480_ * eps,
                ez = to.f_82481_ + delta.f_82481_ * eps;
        int x = (int) Math.floor(sx), y = (int) Math.floor(sy), z = (int) Math.floor(sz);
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos(x, y, z);
        BlockHitResult hit = clipBlock(context, cursor, from, to);
        if (hit != null) {
            return hit;
        }
        double dx = ex - sx, dy = ey - sy, dz = ez - sz;
        int stepX = (int) Math.signum(dx), stepY = (int) Math.signum(dy), stepZ = (int) Math.signum(dz);
        double tDeltaX = stepX == 0 ? Double.MAX_VALUE : stepX / dx;
        double tDeltaY = stepY == 0 ? Double.MAX_VALUE : stepY / dy;
        double tDeltaZ = stepZ == 0 ? Double.MAX_VALUE : stepZ / dz;
        double tMaxX = tDeltaX * (stepX > 0 ? 1.0 - frac(sx) : frac(sx));
        double tMaxY = tDeltaY * (stepY > 0 ? 1.0 - frac(sy) : frac(sy));
        double tMaxZ = tDeltaZ * (stepZ > 0 ? 1.0 - frac(sz) : frac(sz));
        while (tMaxX <= 1.0 || tMaxY <= 1.0 || tMaxZ <= 1.0) {
            if (tMaxX < tMaxY) {
                if (tMaxX < tMaxZ) {
                    x += stepX;
                    tMaxX += tDeltaX;
                } else {
                    z += stepZ;
                    tMaxZ += tDeltaZ;
                }
            } else if (tMaxY < tMaxZ) {
                y += stepY;
                tMaxY += tDeltaY;
            } else {
                z += stepZ;
                tMaxZ += tDeltaZ;
            }
            hit = clipBlock(context, cursor.set(x, y, z), from, to);
            if (hit != null) {
                return hit;
            }
        }
        return miss;
    }

    private static double frac(double v) {
        return v - Math.floor(v);
    }

    /** The hit of the segment on the block at pos (a unit cube), or null if it has no shape or is missed. */
    @Nullable
    private BlockHitResult clipBlock(ClipContext context, BlockPos.MutableBlockPos pos, Vec3 from, Vec3 to) {
        BlockState state = m_8055_(pos);
        if (!context.getBlock().hasShape(state)) {
            return null;
        }
        double minX = pos.m_123341_(), minY = pos.m_123342_(), minZ = pos.m_123343_();
        double maxX = minX + 1.0, maxY = minY + 1.0, maxZ = minZ + 1.0;
        double dx = to.f_82479_ - from.f_82479_, dy = to.f_82480_ - from.f_82480_, dz = to.f_82481_ - from.f_82481_;
        // A ray starting inside the shape hits at once, on the face it is heading away from.
        double px = from.f_82479_ + dx * 0.001, py = from.f_82480_ + dy * 0.001, pz = from.f_82481_ + dz * 0.001;
        if (px >= minX && px < maxX && py >= minY && py < maxY && pz >= minZ && pz < maxZ) {
            return new BlockHitResult(new Vec3(px, py, pz), Direction.getNearest(dx, dy, dz).getOpposite(),
                    pos.m_7949_(), true);
        }
        double best = 1.0;
        Direction face = null;
        double t;
        if (dx > 1.0E-7 && (t = faceHit(minX, from.f_82479_, dx, from, dy, dz, 1, minY, maxY, minZ, maxZ)) < best) {
            best = t;
            face = Direction.WEST;
        } else if (dx < -1.0E-7 && (t = faceHit(maxX, from.f_82479_, dx, from, dy, dz, 1, minY, maxY, minZ, maxZ)) < best) {
            best = t;
            face = Direction.EAST;
        }
        if (dy > 1.0E-7 && (t = faceHit(minY, from.f_82480_, dy, from, dx, dz, 2, minX, maxX, minZ, maxZ)) < best) {
            best = t;
            face = Direction.DOWN;
        } else if (dy < -1.0E-7 && (t = faceHit(maxY, from.f_82480_, dy, from, dx, dz, 2, minX, maxX, minZ, maxZ)) < best) {
            best = t;
            face = Direction.UP;
        }
        if (dz > 1.0E-7 && (t = faceHit(minZ, from.f_82481_, dz, from, dx, dy, 3, minX, maxX, minY, maxY)) < best) {
            best = t;
            face = Direction.NORTH;
        } else if (dz < -1.0E-7 && (t = faceHit(maxZ, from.f_82481_, dz, from, dx, dy, 3, minX, maxX, minY, maxY)) < best) {
            best = t;
            face = Direction.SOUTH;
        }
        if (face == null) {
            return null;
        }
        return new BlockHitResult(new Vec3(from.f_82479_ + dx * best, from.f_82480_ + dy * best,
                from.f_82481_ + dz * best), face, pos.m_7949_(), false);
    }

    /**
     * Where (0..1 along the segment) it crosses the plane at "plane" on its own axis, if that point lies on
     * the face (the other two axes within their bounds); 1.0 (no hit) otherwise. axis: 1 x, 2 y, 3 z.
     */
    private static double faceHit(double plane, double start, double d, Vec3 from, double dA, double dB, int axis,
            double minA, double maxA, double minB, double maxB) {
        double t = (plane - start) / d;
        if (t <= 0.0 || t >= 1.0) {
            return 1.0;
        }
        double a0 = axis == 1 ? from.f_82480_ : from.f_82479_;
        double b0 = axis == 3 ? from.f_82480_ : from.f_82481_;
        double a = a0 + dA * t, b = b0 + dB * t;
        double tol = 1.0E-7;
        if (a < minA - tol || a > maxA + tol || b < minB - tol || b > maxB + tol) {
            return 1.0;
        }
        return t;
    }
}
