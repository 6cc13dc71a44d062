// Stand-in for Minecraft's UseOnContext: who used which hand's item on which block face, in which level.
package net.minecraft.world.item.context;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

public class UseOnContext {
    @Nullable
    private final Player player;
    private final BlockHitResult hitResult;
    private final Level level;

    /** The hand is the one holding the used item; the level is the player's. */
    public UseOnContext(Player player, InteractionHand hand, BlockHitResult hitResult) {
        this.player = player;
        this.hitResult = hitResult;
        this.level = player.m_9236_();
    }

    public BlockPos m_8083_() {
        return hitResult.m_82425_();
    }

    @Nullable
    public Player m_43723_() {
        return player;
    }

    public Level m_43725_() {
        return level;
    }
}
