// Stand-in for Minecraft's StringVisitable (intermediary class_5348), not the game's code.
package net.minecraft;

public interface class_5348 {
    String getString();
}
