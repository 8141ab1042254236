// Stand-in for Minecraft's LevelChunk (stubs/): the block entities of one 16x16 column.
package net.minecraft.world.level.chunk;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;

public class LevelChunk {

    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();

    public Map<BlockPos, BlockEntity> m_62954_() {
        return blockEntities;
    }
}
