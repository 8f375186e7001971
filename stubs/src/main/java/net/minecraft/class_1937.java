// Stand-in for Minecraft's World (intermediary class_1937), not the game's code.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import net.minecraft.server.MinecraftServer;

public class class_1937 {
    public static final class_5321<class_1937> field_25179 = class_5321.method_29179(
            class_5321.method_29180(class_2960.method_60655("minecraft", "dimension")), class_2960.method_60655("minecraft", "overworld"));

    private static final class_5321<class_2378<class_1959>> BIOME_REGISTRY = class_5321.method_29180(class_2960.method_60655("minecraft", "worldgen/biome"));

    public final boolean field_9236;
    protected final List<class_1297> entities = new ArrayList<>();
    protected final Map<class_2338, class_2680> blocks = new HashMap<>();
    private final class_5819 random = class_5819.method_43047();
    protected long time, timeOfDay;
    private class_2248 groundBlock = class_2246.field_10219;
    private class_6880<class_1959> biome;

    protected class_1937(boolean isClient) {
        this.field_9236 = isClient;
        setBiome("plains");
    }

    public MinecraftServer method_8503() {
        return null;
    }

    public class_5321<class_1937> method_27983() {
        return field_25179;
    }

    public long method_8510() {
        return time;
    }

    public long method_8532() {
        return timeOfDay;
    }

    public class_5819 method_8409() {
        return random;
    }

    public boolean method_8649(class_1297 entity) {
        return entities.add(entity);
    }

    public class_1297 method_8469(int id) {
        for (class_1297 entity : entities) if (entity.method_5628() == id) return entity;
        return null;
    }

    public <T extends class_1297> List<T> method_8390(Class<T> type, class_238 box, Predicate<? super T> predicate) {
        List<T> found = new ArrayList<>();
        for (class_1297 entity : entities) {
            if (type.isInstance(entity) && entity.method_5829().method_994(box) && predicate.test(type.cast(entity))) found.add(type.cast(entity));
        }
        return found;
    }

    public List<? extends class_1657> method_18456() {
        return entities.stream().filter(class_1657.class::isInstance).map(class_1657.class::cast).toList();
    }

    public void setGroundBlock(class_2248 block) {
        groundBlock = block;
    }

    public void setBiome(String id) {
        biome = class_6880.class_6883.method_40234(null, class_5321.method_29179(BIOME_REGISTRY, class_2960.method_60654(id)));
    }

    /**
     * Returns the one biome set by setBiome for every position, whereas the game looks up the
     * biome at the given position.
     */
    public class_6880<class_1959> method_23753(class_2338 pos) {
        return biome;
    }

    /**
     * A position never set gives the ground block below y 64 and air at or above it, unlike the
     * game, which reads loaded chunks.
     */
    public class_2680 method_8320(class_2338 pos) {
        class_2680 state = blocks.get(pos);
        if (state != null) return state;
        return (pos.method_10264() < 64 ? groundBlock : class_2246.field_10124).method_9564();
    }

    public boolean method_8501(class_2338 pos, class_2680 state) {
        blocks.put(pos, state);
        return true;
    }
}
