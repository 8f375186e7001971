/*
 * Turns a player's patting animation time into an ArmPose of position offsets and rotations in
 * degrees, mirrored for left-handed players.
 */
package com.example.companionbonds.client;

import net.minecraft.class_742;

/** First-person patting motion: the hand strokes side to side and lifts between strokes. */
public final class HeadpatAnimation {
    private static final float STROKE_SPEED = 0.55F;

    private HeadpatAnimation() {
    }

    public static ArmPose armPose(boolean leftHanded, class_742 player, float tickDelta) {
        float t = HeadpatAnimationState.animationTicks(player, tickDelta) * STROKE_SPEED;
        float side = leftHanded ? -1.0F : 1.0F;
        float stroke = (float) Math.sin(t);
        // The absolute cosine peaks where the sine stroke crosses zero. At t = 0, stroke is 0,
        // lift is 1 and xRotDeg is -25 + 12 = -13.
        float lift = (float) Math.abs(Math.cos(t));
        return new ArmPose(side * stroke, lift, stroke * 0.5F,
                -25.0F + lift * 12.0F, side * stroke * 14.0F, side * (-12.0F + stroke * 6.0F));
    }

    public record ArmPose(float x, float y, float z, float xRotDeg, float yRotDeg, float zRotDeg) {
    }
}
