// Stand-in for Minecraft's Clearable: something whose contents can be emptied, as a container is
// before its block is replaced.
package net.minecraft.world;

public interface Clearable {
    void m_6211_();

    static void m_18908_(Object object) {
        if (object instanceof Clearable clearable) {
            clearable.m_6211_();
        }
    }
}
