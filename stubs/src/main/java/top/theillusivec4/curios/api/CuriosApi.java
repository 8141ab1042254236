// Stand-in for the Curios API (stubs/): the slot types, by identifier, that the host registers.
package top.theillusivec4.curios.api;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.level.Level;
import top.theillusivec4.curios.api.type.ISlotType;

public final class CuriosApi {

    private static final Map<String, ISlotType> SLOTS = new LinkedHashMap<>();

    private CuriosApi() {
    }

    public static void registerSlot(ISlotType type) {
        SLOTS.put(type.getIdentifier(), type);
    }

    public static Map<String, ISlotType> getSlots(Level level) {
        return Collections.unmodifiableMap(SLOTS);
    }
}
