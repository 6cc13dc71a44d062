// Stand-in for Minecraft's Camera: a first-person camera at the local player's eyes.
package net.minecraft.client;

import net.minecraft.world.phys.Vec3;

public class Camera {
    private final Minecraft minecraft;

    public Camera(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public Vec3 m_90583_() {
        if (minecraft.f_91074_ == null) {
            return new Vec3(0, 0, 0);
        }
        return minecraft.f_91074_.m_146892_();
    }
}
