// Stand-in for Minecraft's EntityType (intermediary class_1299), not the game's code.
package net.minecraft;

public class class_1299<T extends class_1297> {
    public static final class_1299<class_1646> field_6077 = new class_1299<>();
}
