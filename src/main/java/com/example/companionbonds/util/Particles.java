package com.example.companionbonds.util;

import net.minecraft.class_1297;
import net.minecraft.class_2390;
import net.minecraft.class_2394;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import org.joml.Vector3f;

/** Server-side particle helpers around a Pokémon (sent to nearby clients by spawnParticles). */
public final class Particles {
    private Particles() {}

    public static void sparkles(class_1297 mon, int count) {
        spawn(mon, class_2398.field_11207, count, 0.6, 0.6, 0.03);
    }

    public static void hearts(class_1297 mon, int count) {
        spawn(mon, class_2398.field_11201, count, 1.0, 0.4, 0.02);
    }

    public static void pendingGift(class_1297 mon) {
        spawn(mon, class_2398.field_11211, 4, 1.1, 0.35, 0.0);
    }

    public static void bracelet(class_1297 mon) {
        spawn(mon, class_2398.field_11220, 20, 0.6, 0.5, 0.25);
        hearts(mon, 6);
    }

    /** Dust in an RGB colour (0xRRGGBB) around the Pokémon's body. */
    public static void colored(class_1297 mon, int rgb, int count) {
        Vector3f color = new Vector3f(((rgb >> 16) & 0xFF) / 255.0F, ((rgb >> 8) & 0xFF) / 255.0F, (rgb & 0xFF) / 255.0F);
        spawn(mon, new class_2390(color, 1.0F), count, 0.5, 0.6, 0.0);
    }

    /** {@code heightFraction} of the body height above the feet, spread scaled by the body width. */
    public static void spawn(class_1297 mon, class_2394 particle, int count, double heightFraction, double spread, double speed) {
        if (mon == null || count <= 0 || !(mon.method_37908() instanceof class_3218 world)) return;
        class_243 pos = mon.method_19538();
        double width = Math.max(0.5, mon.method_17681());
        double dxz = width * spread;
        world.method_14199(particle, pos.field_1352, pos.field_1351 + mon.method_17682() * heightFraction, pos.field_1350,
                count, dxz, Math.max(0.2, mon.method_17682() * spread * 0.5), dxz, speed);
    }
}
