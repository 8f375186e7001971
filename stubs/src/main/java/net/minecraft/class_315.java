// Stand-in for Minecraft's GameOptions (intermediary class_315), not the game's code.
package net.minecraft;

public class class_315 {
    public final class_304 field_1904 = new class_304("key.use", 1, "key.categories.gameplay");
}
