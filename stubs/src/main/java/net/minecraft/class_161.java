// Stand-in for Minecraft's Advancement (intermediary class_161), not the game's code.
package net.minecraft;

import java.util.List;

public record class_161(List<String> criteria, class_2561 title) {
}
