// Stand-in for Minecraft's Style (intermediary class_2583), not the game's code.
package net.minecraft;

public final class class_2583 {
    public static final class_2583 field_24360 = new class_2583(null, null, null, null, null);

    private final Integer color;
    private final Boolean bold;
    private final Boolean italic;
    private final class_2558 clickEvent;
    private final class_2568 hoverEvent;

    private class_2583(Integer color, Boolean bold, Boolean italic, class_2558 clickEvent, class_2568 hoverEvent) {
        this.color = color;
        this.bold = bold;
        this.italic = italic;
        this.clickEvent = clickEvent;
        this.hoverEvent = hoverEvent;
    }

    public Integer colorValue() {
        return color;
    }

    public class_2583 method_36139(int rgb) {
        return new class_2583(rgb, bold, italic, clickEvent, hoverEvent);
    }

    public class_2583 method_10977(class_124 formatting) {
        return new class_2583(formatting == null ? null : formatting.method_532(), bold, italic, clickEvent, hoverEvent);
    }

    public class_2583 method_10982(Boolean bold) {
        return new class_2583(color, bold, italic, clickEvent, hoverEvent);
    }

    public class_2583 method_10978(Boolean italic) {
        return new class_2583(color, bold, italic, clickEvent, hoverEvent);
    }

    public class_2583 method_10958(class_2558 clickEvent) {
        return new class_2583(color, bold, italic, clickEvent, hoverEvent);
    }

    public class_2583 method_10949(class_2568 hoverEvent) {
        return new class_2583(color, bold, italic, clickEvent, hoverEvent);
    }

    /**
     * Handles only reset, colors, bold and italic, so underline, strikethrough and other codes
     * return the style unchanged, whereas the game applies them.
     */
    public class_2583 method_27706(class_124 formatting) {
        if (formatting == class_124.field_1070) {
            return field_24360;
        }
        if (formatting.method_532() != null) {
            return method_10977(formatting);
        }
        if (formatting == class_124.field_1067) {
            return method_10982(true);
        }
        return formatting == class_124.field_1056 ? method_10978(true) : this;
    }

    public class_2583 method_27705(class_124... formattings) {
        class_2583 style = this;
        for (class_124 formatting : formattings) {
            style = style.method_27706(formatting);
        }
        return style;
    }
}
