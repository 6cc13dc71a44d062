// Stand-in for Minecraft's ItemLike: anything with an item form (items, blocks).
package net.minecraft.world.item;

public interface ItemLike {
    Item m_5456_();
}
