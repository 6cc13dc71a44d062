// Stand-in for Minecraft's Entity: an entity's level, UUID, position, rotation and sneaking, with the eye
// position, view vector and block pick the mod calls.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    /** Sine table as the game's math helper uses it, so view vectors match the game's to the bit. */
    private static final float[] SIN = new float[65536];

    static {
        for (int i = 0; i < SIN.length; i++) {
            SIN[i] = (float) Math.sin(i * Math.PI * 2.0 / 65536.0);
        }
    }

    private final Level level;
    private final UUID uuid;
    private final float eyeHeight;
    private double x;
    private double y;
    private double z;
    private float yRot;
    private float xRot;
    private boolean shiftKeyDown;

    protected Entity(Level level, UUID uuid, float eyeHeight) {
        this.level = level;
        this.uuid = uuid;
        this.eyeHeight = eyeHeight;
    }

    public Level m_9236_() {
        return level;
    }

    public UUID m_20148_() {
        return uuid;
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public final Vec3 m_20182_() {
        return new Vec3(x, y, z);
    }

    public BlockPos m_20183_() {
        return BlockPos.m_274446_(m_20182_());
    }

    public double m_20275_(double x, double y, double z) {
        double dx = this.x - x, dy = this.y - y, dz = this.z - z;
        return dx * dx + dy * dy + dz * dz;
    }

    /** Yaw in degrees: 0 south, 90 west, 180 north, -90 east. */
    public float getYRot() {
        return yRot;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    /** Pitch in degrees: positive looks down. */
    public float getXRot() {
        return xRot;
    }

    public void setXRot(float xRot) {
        this.xRot = xRot;
    }

    public boolean m_6144_() {
        return shiftKeyDown;
    }

    public void setShiftKeyDown(boolean down) {
        this.shiftKeyDown = down;
    }

    public float getEyeHeight() {
        return eyeHeight;
    }

    public final Vec3 m_146892_() {
        return new Vec3(x, y + eyeHeight, z);
    }

    /**
     * The unit look direction. The stand-in keeps no previous-tick rotation (turning moves both, as mouse
     * turning does), so the partial tick changes nothing.
     */
    public Vec3 m_20252_(float partialTick) {
        return calculateViewVector(xRot, yRot);
    }

    protected final Vec3 calculateViewVector(float xRot, float yRot) {
        float pitch = xRot * ((float) Math.PI / 180F);
        float yaw = -yRot * ((float) Math.PI / 180F);
        float cosYaw = cos(yaw);
        float sinYaw = sin(yaw);
        float cosPitch = cos(pitch);
        float sinPitch = sin(pitch);
        return new Vec3(sinYaw * cosPitch, -sinPitch, cosYaw * cosPitch);
    }

    private static float sin(float radians) {
        return SIN[(int) (radians * 10430.378F) & 65535];
    }

    private static float cos(float radians) {
        return SIN[(int) (radians * 10430.378F + 16384.0F) & 65535];
    }

    /** Ray trace of the blocks from the eyes along the view vector, hitDistance long (block outlines). */
    public HitResult m_19907_(double hitDistance, float partialTick, boolean hitFluids) {
        Vec3 eye = m_146892_();
        Vec3 end = eye.m_82549_(m_20252_(partialTick).m_82490_(hitDistance));
        return level.m_45547_(new ClipContext(eye, end, ClipContext.Block.OUTLINE,
                hitFluids ? ClipContext.Fluid.ANY : ClipContext.Fluid.NONE, this));
    }

    /** A system message to this entity; plain entities ignore it, players show it in chat. */
    public void m_213846_(Component message) {
    }
}
