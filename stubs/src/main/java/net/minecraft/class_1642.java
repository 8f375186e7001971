// Stand-in for Minecraft's ZombieEntity (intermediary class_1642), not the game's code.
package net.minecraft;

public class class_1642 extends class_1314 {
    public class_1642(class_1937 world) {
        super(world);
    }

    @Override
    protected class_2561 method_23315() {
        return class_2561.method_43470("Zombie");
    }
}
