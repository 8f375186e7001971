// Stand-in for Minecraft's ServerWorld (intermediary class_3218), not the game's code.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.server.MinecraftServer;

public class class_3218 extends class_1937 {
    public static final List<String> PARTICLE_LOG = new ArrayList<>();
    private final MinecraftServer server;

    public class_3218(MinecraftServer server) {
        super(false);
        this.server = server;
    }

    @Override
    public MinecraftServer method_8503() {
        return server;
    }

    @Override
    public List<class_3222> method_18456() {
        return entities.stream().filter(class_3222.class::isInstance).map(class_3222.class::cast).toList();
    }

    public void method_29199(long timeOfDay) {
        this.timeOfDay = timeOfDay;
    }

    public void tick() {
        time++;
        timeOfDay++;
        for (class_1297 entity : List.copyOf(entities)) {
            if (!entity.method_31481()) entity.method_5773();
        }
    }

    /**
     * Logs and prints the particle instead of sending it to players, and returns count, whereas
     * the game returns how many players received it.
     */
    public <T extends class_2394> int method_14199(T particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        String line = particle + " x" + count;
        PARTICLE_LOG.add(line);
        System.out.println("[particles] " + line);
        return count;
    }
}
