/*
 * While HeadpatAnimationState says the local player is patting, this client mixin on class_759
 * freezes the swing and equip arguments of method_3228 at zero. It then bends the empty main hand
 * into a patting pose. The pose is scaled by a smoothstepped patting amount and shaped by
 * HeadpatAnimation.armPose.
 */
package com.example.companionbonds.mixin.client;

import com.example.companionbonds.client.HeadpatAnimation;
import com.example.companionbonds.client.HeadpatAnimationState;

import net.minecraft.class_1268;
import net.minecraft.class_1306;
import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_742;
import net.minecraft.class_759;
import net.minecraft.class_7833;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_759.class)
public abstract class HeadpatHeldItemRendererMixin {
    /**
     * The ordinal counts float parameters only: tickDelta is 0 and pitch is 1, so 2 selects
     * swingProgress. The check uses the client's own player, not the player argument, and a null
     * player leaves the value unchanged.
     */
    @ModifyVariable(method = "method_3228", at = @At("HEAD"), ordinal = 2, argsOnly = true)
    private float companionbonds$freezeVanillaSwingDuringHeadpat(float swingProgress) {
        class_310 client = class_310.method_1551();
        return client.field_1724 != null && HeadpatAnimationState.isPatting(client.field_1724) ? 0.0F : swingProgress;
    }

    /**
     * Same check, with ordinal 3 selecting equipProgress, so the hand does not bob up or down
     * while patting.
     */
    @ModifyVariable(method = "method_3228", at = @At("HEAD"), ordinal = 3, argsOnly = true)
    private float companionbonds$freezeEquipDuringHeadpat(float equipProgress) {
        class_310 client = class_310.method_1551();
        return client.field_1724 != null && HeadpatAnimationState.isPatting(client.field_1724) ? 0.0F : equipProgress;
    }

    /**
     * Runs after the matrix stack's method_22903 call, so the translation and rotations below are
     * applied after that call and before vanilla draws the arm.
     */
    @Inject(method = "method_3228", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_4587;method_22903()V", shift = At.Shift.AFTER))
    private void companionbonds$headpatFirstPersonHand(class_742 player, float tickDelta, float pitch,
                                                       class_1268 hand, float swingProgress, class_1799 stack,
                                                       float equipProgress, class_4587 matrices,
                                                       class_4597 vertexConsumers, int light,
                                                       CallbackInfo ci) {
        // Only the field_5808 hand with an empty stack is posed. An amount of zero or less means
        // no patting, and the vanilla transform is left untouched.
        if (hand != class_1268.field_5808 || !stack.method_7960()) return;
        float amount = HeadpatAnimationState.amount(player, tickDelta);
        if (amount <= 0.0F) return;
        boolean leftHanded = player.method_6068() == class_1306.field_6182;
        float side = leftHanded ? -1.0F : 1.0F;
        // Smoothstep easing of the patting amount
        float smooth = amount * amount * (3.0F - 2.0F * amount);
        HeadpatAnimation.ArmPose pose = HeadpatAnimation.armPose(leftHanded, player, tickDelta);
        // Every offset is multiplied by smooth, so the hand eases in and out. For example, amount
        // 0.5 gives smooth 0.5. A right-handed player (side 1) with pose.x 0 then gets tx = (0.110
        // - 0.055) * 0.5 = 0.0275, and a left-handed one gets (-0.110 - 0.055) * 0.5 = -0.0825.
        float tx = (side * 0.110F - 0.055F + pose.x() * 0.030F) * smooth;
        float ty = (0.145F - pose.y() * 0.010F) * smooth;
        float tz = (-0.105F + pose.z() * 0.020F) * smooth;
        float actualPoseInfluence = 0.85F;
        // Pitch keeps a 10 degree base plus 0.34 of the pose's X angle, so xRotDeg 30 at smooth 1
        // gives 20.2 degrees. Yaw and roll take 85 percent of the pose.
        float rx = (10.0F + pose.xRotDeg() * 0.340F) * smooth;
        float ry = pose.yRotDeg() * actualPoseInfluence * smooth;
        float rz = pose.zRotDeg() * actualPoseInfluence * smooth;
        // The translation comes first and the X, Y and Z rotations follow in this fixed order.
        // Matrix operations do not commute, so reordering them moves the hand somewhere else.
        matrices.method_46416(tx, ty, tz);
        matrices.method_22907(class_7833.field_40714.rotationDegrees(rx));
        matrices.method_22907(class_7833.field_40716.rotationDegrees(ry));
        matrices.method_22907(class_7833.field_40718.rotationDegrees(rz));
    }
}
