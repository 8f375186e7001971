// Stand-in for Minecraft's Entity (intermediary class_1297), not the game's code.
package net.minecraft;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import net.minecraft.server.MinecraftServer;

public class class_1297 {
    private static int nextId = 1;

    protected final class_1937 world;
    private final class_5819 random = class_5819.method_43047();
    private int id = nextId++;
    private UUID uuid = UUID.randomUUID();
    private double x, y, z;
    private float yaw, pitch;
    private boolean removed, sneaking, invulnerable, customNameVisible;
    private final Set<String> commandTags = new HashSet<>();
    private class_2561 customName;
    public int field_6012;

    public class_1297(class_1937 world) {
        this.world = world;
    }

    /**
     * Ticking here only advances the age counter, whereas Minecraft's entity tick also runs its
     * base per-tick logic.
     */
    public void method_5773() {
        field_6012++;
    }

    public int method_5628() {
        return id;
    }

    public void method_5838(int id) {
        this.id = id;
    }

    public UUID method_5667() {
        return uuid;
    }

    public void method_5826(UUID uuid) {
        this.uuid = uuid;
    }

    public class_1937 method_37908() {
        return world;
    }

    public MinecraftServer method_5682() {
        return world.method_8503();
    }

    public class_5819 method_59922() {
        return random;
    }

    public double method_23317() {
        return x;
    }

    public double method_23318() {
        return y;
    }

    public double method_23321() {
        return z;
    }

    public float method_36454() {
        return yaw;
    }

    public float method_36455() {
        return pitch;
    }

    public void method_5814(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void method_33574(class_243 pos) {
        method_5814(pos.field_1352, pos.field_1351, pos.field_1350);
    }

    public void method_5808(double x, double y, double z, float yaw, float pitch) {
        method_5814(x, y, z);
        this.yaw = yaw;
        this.pitch = pitch;
    }

    public class_243 method_19538() {
        return new class_243(x, y, z);
    }

    public class_2338 method_24515() {
        return class_2338.method_49637(x, y, z);
    }

    /**
     * Width and height are fixed at player size for every entity in this stub, whereas Minecraft
     * takes them from the entity type and pose.
     */
    public float method_17681() {
        return 0.6F;
    }

    public float method_17682() {
        return 1.8F;
    }

    /**
     * Built afresh from the current position on each call, not held as a stored box the way
     * Minecraft does.
     */
    public class_238 method_5829() {
        double half = method_17681() / 2.0;
        return new class_238(x - half, y, z - half, x + half, y + method_17682(), z + half);
    }

    public double method_5649(double x, double y, double z) {
        double dx = this.x - x, dy = this.y - y, dz = this.z - z;
        return dx * dx + dy * dy + dz * dz;
    }

    public double method_5707(class_243 pos) {
        return method_5649(pos.field_1352, pos.field_1351, pos.field_1350);
    }

    public double method_5858(class_1297 other) {
        return method_5649(other.x, other.y, other.z);
    }

    public float method_5739(class_1297 other) {
        return (float) Math.sqrt(method_5858(other));
    }

    public boolean method_31481() {
        return removed;
    }

    public boolean method_5805() {
        return !removed;
    }

    public void method_31472() {
        removed = true;
        world.entities.remove(this);
    }

    public boolean method_5715() {
        return sneaking;
    }

    public void method_5660(boolean sneaking) {
        this.sneaking = sneaking;
    }

    /**
     * Always false in this stub, while Minecraft reports whether the entity is actually riding
     * something.
     */
    public boolean method_5765() {
        return false;
    }

    public boolean method_7325() {
        return false;
    }

    /**
     * Plain entities never accept damage in this stub; only the living subclass overrides this.
     */
    public boolean method_5643(class_1282 source, float amount) {
        return false;
    }

    protected class_2561 method_23315() {
        return class_2561.method_43470("Entity");
    }

    public class_2561 method_5477() {
        return customName != null ? customName : method_23315();
    }

    public class_2561 method_5476() {
        return method_5477();
    }

    public class_2561 method_5797() {
        return customName;
    }

    public boolean method_16914() {
        return customName != null;
    }

    public void method_5665(class_2561 name) {
        customName = name;
    }

    public void method_5880(boolean visible) {
        customNameVisible = visible;
    }

    public boolean method_5655() {
        return invulnerable;
    }

    public void method_5684(boolean invulnerable) {
        this.invulnerable = invulnerable;
    }

    public boolean method_5780(String tag) {
        return commandTags.add(tag);
    }

    public Set<String> method_5752() {
        return commandTags;
    }

    public class_8109 method_48923() {
        return new class_8109();
    }

    public void method_43496(class_2561 message) {
    }

    public int method_5691() {
        return 0;
    }

    public boolean method_5687(int level) {
        return method_5691() >= level;
    }

    public class_2168 method_5671() {
        return new class_2168(method_5682(), world instanceof class_3218 server ? server : null, this, method_5691());
    }
}
