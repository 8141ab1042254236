// Stand-in for Minecraft's BlockEntityType (stubs/).
package net.minecraft.world.level.block.entity;

public class BlockEntityType<T extends BlockEntity> {

    public static final BlockEntityType<BlockEntity> f_58925_ = new BlockEntityType<>();
}
