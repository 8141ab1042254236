// Stand-in for Minecraft's BlockEntity (stubs/).
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;

/**
 * Takes no block state, unlike Minecraft's constructor.
 */
public abstract class BlockEntity {

    private final BlockEntityType<?> type;
    private final BlockPos pos;

    protected BlockEntity(BlockEntityType<?> type, BlockPos pos) {
        this.type = type;
        this.pos = pos;
    }

    public BlockEntityType<?> m_58903_() {
        return type;
    }

    public BlockPos m_58899_() {
        return pos;
    }
}
