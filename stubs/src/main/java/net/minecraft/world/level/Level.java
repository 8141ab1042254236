// Stand-in for Minecraft's Level (stubs/): players, a random source, the game clock and chunks of block entities.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.chunk.LevelChunk;

/**
 * Nothing loads or generates chunks here, and asking for any chunk makes an empty one.
 */
public abstract class Level {

    public final RandomSource f_46441_;
    private final boolean isClientSide;
    private final List<Player> players = new ArrayList<>();
    private final Map<Long, LevelChunk> chunks = new HashMap<>();
    private long gameTime;

    protected Level(boolean isClientSide, RandomSource random) {
        this.isClientSide = isClientSide;
        this.f_46441_ = random;
    }

    public boolean m_5776_() {
        return isClientSide;
    }

    public List<? extends Player> m_6907_() {
        return players;
    }

    public void addPlayer(Player player) {
        players.add(player);
    }

    public long m_46467_() {
        return gameTime;
    }

    /**
     * Time moves only when set, since nothing ticks.
     */
    public void setGameTime(long gameTime) {
        this.gameTime = gameTime;
    }

    public LevelChunk m_6325_(int chunkX, int chunkZ) {
        return chunks.computeIfAbsent(((long) chunkX << 32) ^ (chunkZ & 0xFFFFFFFFL), key -> new LevelChunk());
    }

    public void setBlockEntity(BlockEntity blockEntity) {
        m_6325_(blockEntity.m_58899_().m_123341_() >> 4, blockEntity.m_58899_().m_123343_() >> 4)
                .m_62954_().put(blockEntity.m_58899_(), blockEntity);
    }
}
