// Stand-in for Minecraft's BookScreen (intermediary class_3872), not the game's code.
package net.minecraft;

import java.util.List;

public class class_3872 extends class_437 {
    public static final class_2960 field_17117 = class_2960.method_60656("textures/gui/book.png");

    private class_3931 field_17418;
    private int field_17119;

    public class_3872(class_3931 contents) {
        super(class_2561.method_43473());
        this.field_17418 = contents;
    }

    public int method_17055() {
        return field_17418.method_17560();
    }

    protected void method_17057() {
        if (field_17119 > 0) field_17119--;
    }

    protected void method_17058() {
        if (field_17119 < method_17055() - 1) field_17119++;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        method_25420(context, mouseX, mouseY, delta);
        int left = (field_22789 - 192) / 2;
        context.method_25290(field_17117, left, 2, 0, 0, 192, 192, 256, 256);
        // A fixed English string, where the game uses a translated page indicator; with no pages
        // it reads Page 1 of 1.
        String indicator = "Page " + (field_17119 + 1) + " of " + Math.max(method_17055(), 1);
        context.method_51433(field_22793, indicator, left - field_22793.method_1727(indicator) + 192 - 44, 18, 0, false);
        if (method_17055() > 0) {
            List<class_5481> lines = field_22793.method_1728(field_17418.method_17563(field_17119), 114);
            for (int i = 0; i < Math.min(128 / field_22793.field_2000, lines.size()); i++) {
                context.method_51430(field_22793, lines.get(i), left + 36, 32 + i * field_22793.field_2000, 0, false);
            }
        }
        // Arrows and Done are painted rectangles, hit-tested by hand in mouse clicks, not the
        // button widgets the game adds.
        if (field_17119 > 0) button(context, left + 43, 159, 23, 13, "<");
        if (field_17119 < method_17055() - 1) button(context, left + 116, 159, 23, 13, ">");
        button(context, field_22789 / 2 - 100, 196, 200, 20, "Done");
    }

    private void button(class_332 context, int x, int y, int w, int h, String label) {
        context.method_25294(x, y, x + w, y + h, 0xFF000000);
        context.method_25294(x + 1, y + 1, x + w - 1, y + h - 1, 0xFF6F6F6F);
        context.method_51433(field_22793, label, x + (w - field_22793.method_1727(label)) / 2, y + (h - 8) / 2, 0xFFFFFFFF, false);
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (super.method_25404(keyCode, scanCode, modifiers)) return true;
        if (keyCode == 266) {
            method_17057();
            return true;
        }
        if (keyCode == 267) {
            method_17058();
            return true;
        }
        return false;
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (button != 0) return false;
        int left = (field_22789 - 192) / 2;
        if (field_17119 > 0 && inside(mouseX, mouseY, left + 43, 159, 23, 13)) {
            method_17057();
            return true;
        }
        if (field_17119 < method_17055() - 1 && inside(mouseX, mouseY, left + 116, 159, 23, 13)) {
            method_17058();
            return true;
        }
        if (inside(mouseX, mouseY, field_22789 / 2 - 100, 196, 200, 20)) {
            method_25419();
            return true;
        }
        return false;
    }

    private static boolean inside(double mx, double my, int x, int y, int w, int h) {
        return mx >= x && my >= y && mx < x + w && my < y + h;
    }

    public static class class_3931 {
        private final List<class_2561> pages;

        public class_3931(List<class_2561> pages) {
            this.pages = List.copyOf(pages);
        }

        public int method_17560() {
            return pages.size();
        }

        public class_5348 method_17563(int index) {
            return index >= 0 && index < pages.size() ? pages.get(index) : class_2561.method_43473();
        }
    }
}
