// Stand-in for Minecraft's TextRenderer (intermediary class_327), not the game's code.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_327 {
    public static final int CHAR_WIDTH = 6;

    public final int field_2000 = 9;

    /**
     * Every character counts six pixels wide, whereas the game measures each glyph, so widths and
     * wrapping differ.
     */
    public int method_1727(String text) {
        return text == null ? 0 : CHAR_WIDTH * text.length();
    }

    public int method_30880(class_5481 text) {
        return method_1727(text.string());
    }

    public List<class_5481> method_1728(class_5348 text, int width) {
        int max = Math.max(1, width / CHAR_WIDTH);
        List<class_5481> lines = new ArrayList<>();
        for (String paragraph : text.getString().split("\n", -1)) {
            String rest = paragraph;
            while (rest.length() > max) {
                int cut = rest.lastIndexOf(' ', max);
                if (cut <= 0) cut = max;
                String line = rest.substring(0, cut);
                lines.add(() -> line);
                rest = rest.substring(cut);
                if (rest.startsWith(" ")) rest = rest.substring(1);
            }
            String last = rest;
            lines.add(() -> last);
        }
        return lines;
    }
}
