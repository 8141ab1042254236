// Stand-in for Minecraft's EntityType (stubs/).
package net.minecraft.world.entity;

import net.minecraft.network.chat.Component;

/**
 * Holds only a category and a description, with no factory or size.
 */
public class EntityType<T extends Entity> {

    private final MobCategory category;
    private final Component description;

    public EntityType(MobCategory category, Component description) {
        this.category = category;
        this.description = description;
    }

    public MobCategory m_20674_() {
        return category;
    }

    public Component m_20676_() {
        return description;
    }
}
