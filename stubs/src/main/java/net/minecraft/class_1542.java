// Stand-in for Minecraft's ItemEntity (intermediary class_1542), not the game's code.
package net.minecraft;

public class class_1542 extends class_1297 {
    private final class_1799 stack;

    public class_1542(class_1937 world, double x, double y, double z, class_1799 stack) {
        super(world);
        this.stack = stack;
        // This sets no starting velocity, unlike the game, which gives a new item a small random
        // push.
        method_5814(x, y, z);
    }

    public class_1799 method_6983() {
        return stack;
    }

    @Override
    public float method_17681() {
        return 0.25F;
    }

    @Override
    public float method_17682() {
        return 0.25F;
    }
}
