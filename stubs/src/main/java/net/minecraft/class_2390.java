// Stand-in for Minecraft's DustParticleEffect (intermediary class_2390), not the game's code.
package net.minecraft;

import org.joml.Vector3f;

public class class_2390 implements class_2394 {
    private final Vector3f color;
    private final float scale;

    public class_2390(Vector3f color, float scale) {
        this.color = color;
        // The scale is stored as given; the game clamps it to the range 0.01 to 4.
        this.scale = scale;
    }

    public Vector3f method_59843() {
        return color;
    }

    public float method_59846() {
        return scale;
    }

    @Override
    public class_2396<class_2390> method_10295() {
        return class_2398.field_11212;
    }

    @Override
    public String toString() {
        return method_10295().toString();
    }
}
