// Stand-in for Minecraft's LootNumberProvider (intermediary class_5658), not the game's code.
package net.minecraft;

public interface class_5658 {
    int count(class_5819 random);
}
