// Stand-in for Minecraft's Stats (intermediary class_3468), not the game's code.
package net.minecraft;

public final class class_3468 {
    public static final class_3448<class_2960> field_15419 = new class_3448<>();
    public static final class_2960 field_15417 = class_2960.method_60654("minecraft:play_time");

    private class_3468() {
    }
}
