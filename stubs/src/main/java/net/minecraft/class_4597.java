// Stand-in for Minecraft's VertexConsumerProvider (intermediary class_4597), not the game's code.
package net.minecraft;

public interface class_4597 {
}
