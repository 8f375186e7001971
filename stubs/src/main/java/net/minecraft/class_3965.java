// Stand-in for Minecraft's BlockHitResult (intermediary class_3965), not the game's code.
package net.minecraft;

public class class_3965 extends class_239 {
    private final class_2338 blockPos;

    public class_3965(class_2338 pos) {
        super(new class_243(pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5));
        this.blockPos = pos;
    }

    public class_2338 method_17777() {
        return blockPos;
    }
}
