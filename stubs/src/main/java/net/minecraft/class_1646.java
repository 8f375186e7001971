// Stand-in for Minecraft's VillagerEntity (intermediary class_1646), not the game's code.
package net.minecraft;

public class class_1646 extends class_1314 {
    public class_1646(class_1299<? extends class_1646> type, class_1937 world) {
        super(world);
    }

    @Override
    protected class_2561 method_23315() {
        return class_2561.method_43470("Villager");
    }
}
