// Stand-in for Minecraft's ServerStatHandler (intermediary class_3442), not the game's code.
package net.minecraft;

public class class_3442 extends class_3469 {
    public void tickPlayTime() {
        statMap.merge(class_3468.field_15419.method_14956(class_3468.field_15417), 1, Integer::sum);
    }
}
