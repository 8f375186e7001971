// Stand-in for Minecraft's OrderedText (intermediary class_5481), not the game's code.
package net.minecraft;

@FunctionalInterface
public interface class_5481 {
    String string();
}
