// Stand-in for Minecraft's MobEntity (intermediary class_1308), not the game's code.
package net.minecraft;

public class class_1308 extends class_1309 {
    private final class_1408 navigation = new class_1408(this);
    private boolean aiDisabled, persistent;

    public class_1308(class_1937 world) {
        super(world);
    }

    public class_1408 method_5942() {
        return navigation;
    }

    public void method_5977(boolean aiDisabled) {
        this.aiDisabled = aiDisabled;
    }

    public void method_5971() {
        persistent = true;
    }

    public boolean method_5987() {
        return aiDisabled;
    }

    @Override
    public void method_5773() {
        super.method_5773();
        // Only navigation advances here; the game's mob tick also runs goals and sensing.
        if (!aiDisabled) navigation.method_6360();
    }
}
