// Stand-in for Minecraft's Player: a named creative player with an inventory; shows messages in chat or the
// action bar by printing them.
package net.minecraft.world.entity.player;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    /** Eye height of a standing player. */
    public static final float STANDING_EYE_HEIGHT = 1.62F;

    private final String name;
    private final Inventory inventory = new Inventory(this);

    protected Player(Level level, String name, UUID uuid) {
        super(level, uuid, STANDING_EYE_HEIGHT);
        this.name = name;
    }

    public Component getName() {
        return Component.m_237113_(name);
    }

    public Inventory m_150109_() {
        return inventory;
    }

    @Override
    public ItemStack m_21205_() {
        return inventory.getSelected();
    }

    @Override
    public ItemStack m_21206_() {
        return inventory.offhand.get(0);
    }

    /** True: above the hotbar (printed "[actionbar] text"); false: in chat ("[chat] text"). */
    public void m_5661_(Component message, boolean actionBar) {
        System.out.println((actionBar ? "[actionbar] " : "[chat] ") + message.getString());
    }
}
