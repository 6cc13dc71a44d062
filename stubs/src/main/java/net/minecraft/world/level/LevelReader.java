// Stand-in for Minecraft's LevelReader: read access to a level, with its side and biomes.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.Biome;

public interface LevelReader extends BlockAndTintGetter {
    boolean m_5776_();

    /** The biome at quarter-block resolution (x, y, z are block coordinates divided by 4). */
    Holder<Biome> getNoiseBiome(int quartX, int quartY, int quartZ);

    default Holder<Biome> m_204166_(BlockPos pos) {
        return getNoiseBiome(pos.m_123341_() >> 2, pos.m_123342_() >> 2, pos.m_123343_() >> 2);
    }
}
