// Stand-in for Minecraft's ItemEntry (intermediary class_77), not the game's code.
package net.minecraft;

public class class_77 extends class_85 {
    private final class_1935 item;

    private class_77(class_1935 item) {
        this.item = item;
    }

    public static class_85.class_86 method_411(class_1935 item) {
        return new class_85.class_86() {
            @Override
            public class_79 method_419() {
                return new class_77(item);
            }
        };
    }

    @Override
    public class_1799 createStack() {
        return new class_1799(item);
    }
}
