// Stand-in for Minecraft's TooltipType (intermediary class_1836), not the game's code.
package net.minecraft;

public interface class_1836 {
    class_1836 field_41070 = () -> false;
    boolean method_8035();
}
