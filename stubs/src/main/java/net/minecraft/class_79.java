// Stand-in for Minecraft's LootPoolEntry (intermediary class_79), not the game's code.
package net.minecraft;

public abstract class class_79 {
    public abstract class_1799 createStack();

    public abstract static class class_80 {
        public abstract class_79 method_419();
    }
}
