// Stand-in for Minecraft's BlockAndTintGetter: a block getter with a light engine.
package net.minecraft.world.level;

import net.minecraft.world.level.lighting.LevelLightEngine;

public interface BlockAndTintGetter extends BlockGetter {
    LevelLightEngine m_5518_();
}
