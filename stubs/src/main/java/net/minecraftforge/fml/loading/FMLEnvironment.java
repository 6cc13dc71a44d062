// Stand-in for FML's FMLEnvironment: this stand-in always runs as the physical client.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public class FMLEnvironment {
    public static final Dist dist = Dist.CLIENT;
    public static final boolean production = false;

    private FMLEnvironment() {
    }
}
