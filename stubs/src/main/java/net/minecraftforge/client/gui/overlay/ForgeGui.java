// Stand-in for Forge's ForgeGui: the HUD renderer type the mod names (no members used).
package net.minecraftforge.client.gui.overlay;

public class ForgeGui {
}
