// Stand-in for Minecraft's LivingEntity: the items in its hands.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    protected LivingEntity(Level level, UUID uuid, float eyeHeight) {
        super(level, uuid, eyeHeight);
    }

    public ItemStack m_21120_(InteractionHand hand) {
        return switch (hand) {
            case MAIN_HAND -> m_21205_();
            case OFF_HAND -> m_21206_();
        };
    }

    /**
     * Abstract here; Minecraft reads hand items from the equipment slots.
     */
    public abstract ItemStack m_21205_();

    public abstract ItemStack m_21206_();
}
