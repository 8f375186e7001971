/*
 * Renders server-sent config entries as a panel, with categories on the left and option rows on
 * the right, and sends each edit back through ConfigMenuUpdateSender. parse turns the payload's
 * tab-separated text into Option objects and an ordered category list. visibleOptions then filters
 * by the selected category on every draw and input event. Row geometry (x+112, y+40, width w-120,
 * 28-pixel rows, right edge narrowed when a scrollbar shows) is recomputed the same way in
 * drawOptions, hoveredOption and the click handler, so a layout change must be made in all three.
 * reload swaps in a new payload without losing the view.
 */
package com.example.companionbonds.client;

import com.example.companionbonds.network.OpenConfigScreenPayload;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;

import org.lwjgl.glfw.GLFW;

public final class ConfigMenuScreen extends class_437 {
    /**
     * Upper bounds on the panel; layout shrinks it toward a 320 by 210 minimum on smaller screens.
     */
    private static final int PANEL_W = 386;
    private static final int PANEL_H = 236;
    private static final int OPTION_ROW_H = 28;
    private static final int OPTIONS_SCROLLBAR_W = 6;

    /**
     * Copied from the payload; when false, clicks still change category and scroll but never edit
     * or send values.
     */
    private boolean canEdit;
    private final List<Option> options = new ArrayList<>();
    private final List<String> categories = new ArrayList<>();
    /**
     * Index into categories; currentCategory clamps it on use, and reload clamps it when the list
     * changes.
     */
    private int categoryIndex;
    /**
     * First visible row within visibleOptions; clamped to 0..count-maxRows at draw time and in
     * every scroll path.
     */
    private int scroll;
    /**
     * Panel rectangle, recomputed by layout on method_25426 and at the start of each render, so
     * input handlers use the last rendered geometry.
     */
    private int x;
    private int y;
    private int w;
    private int h;
    /**
     * Set by a left press on the scrollbar and cleared on left release; while set, left drags move
     * the scroll.
     */
    private boolean draggingOptionsScrollbar;

    public ConfigMenuScreen(OpenConfigScreenPayload payload) {
        super(class_2561.method_43470("Perfect Partners Config"));
        this.canEdit = payload.canEdit();
        parse(payload.serializedEntries());
    }

    /**
     * Replaces options and categories from a new payload while keeping the view. The category is
     * restored by name. If that name has vanished, the old index is clamped to the new list, e.g.
     * index 4 with 3 categories becomes 2. The old scroll is then clamped to the new option count.
     */
    public void reload(OpenConfigScreenPayload payload) {
        String previousCategory = currentCategory();
        int previousIndex = categoryIndex;
        int previousScroll = scroll;
        this.canEdit = payload.canEdit();
        options.clear();
        categories.clear();
        parse(payload.serializedEntries());
        int restoredIndex = categories.indexOf(previousCategory);
        if (restoredIndex >= 0) {
            categoryIndex = restoredIndex;
        } else {
            categoryIndex = Math.max(0, Math.min(previousIndex, categories.size() - 1));
        }
        scroll = previousScroll;
        clampScroll();
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    @Override
    protected void method_25426() {
        layout();
    }

    private void layout() {
        // Width is field_22789 minus 48, floored at 320 and capped at 386; e.g. 300 gives 320 and
        // 900 gives 386. Height works the same way with 40, 210 and 236.
        this.w = Math.min(PANEL_W, Math.max(320, this.field_22789 - 48));
        this.h = Math.min(PANEL_H, Math.max(210, this.field_22790 - 40));
        this.x = (this.field_22789 - this.w) / 2;
        this.y = (this.field_22790 - this.h) / 2;
    }

    @Override
    public void method_25394(class_332 g, int mouseX, int mouseY, float partialTick) {
        // Layout is redone every frame, so geometry follows field_22789 and field_22790 without
        // waiting for method_25426 to run again.
        layout();
        this.method_25420(g, mouseX, mouseY, partialTick);
        g.method_25294(x - 4, y - 4, x + w + 4, y + h + 4, 0xEE000000);
        g.method_25294(x, y, x + w, y + h, 0xFF142235);
        outline(g, x, y, w, h, 0xFF9ED9E8);

        g.method_25294(x + 6, y + 6, x + w - 6, y + 31, 0xFF223957);
        drawCentered(g, "PERFECT PARTNERS CONFIG", x + w / 2, y + 11, 0xFFFFFFFF);
        String sub = canEdit ? "Click values to change. Left side decreases, right side increases." : "Read-only: operator permission required to edit.";
        drawCentered(g, sub, x + w / 2, y + 22, canEdit ? 0xFFB9FFE4 : 0xFFFFC0C0);

        drawCategories(g, mouseX, mouseY);
        drawOptions(g, mouseX, mouseY);
        drawFooter(g);
        drawHoveredDescription(g, mouseX, mouseY);
    }

    private void drawCategories(class_332 g, int mouseX, int mouseY) {
        int cx = x + 8;
        int cy = y + 40;
        int cw = 96;
        int rowH = 18;
        g.method_25294(cx, cy - 3, cx + cw, y + h - 29, 0xFF0B1725);
        outline(g, cx, cy - 3, cw, h - 66, 0xFF44637A);
        for (int i = 0; i < categories.size(); i++) {
            int yy = cy + i * rowH;
            // Stops drawing once a row would reach into the footer band 32 pixels above the panel
            // bottom.
            if (yy + rowH > y + h - 32) break;
            boolean selected = i == categoryIndex;
            boolean hover = inside(mouseX, mouseY, cx + 3, yy, cw - 6, rowH - 2);
            g.method_25294(cx + 3, yy, cx + cw - 3, yy + rowH - 2, selected ? 0xFF3A668B : hover ? 0xFF243B55 : 0xFF132338);
            g.method_51433(this.field_22793, trim(categories.get(i), cw - 12), cx + 7, yy + 5, selected ? 0xFFFFE78A : 0xFFCFE8F8, false);
        }
    }

    private void drawOptions(class_332 g, int mouseX, int mouseY) {
        int ox = x + 112;
        int oy = y + 40;
        int ow = w - 120;
        int rowH = OPTION_ROW_H;
        List<Option> visible = visibleOptions();
        int maxRows = maxVisibleOptionRows();
        // Clamps scroll before drawing, e.g. 10 options with 5 rows allow scroll 0..5, so a scroll
        // left over from a longer category never shows empty rows.
        scroll = Math.max(0, Math.min(scroll, Math.max(0, visible.size() - maxRows)));
        boolean needsScrollbar = visible.size() > maxRows;
        // With a scrollbar, the row and the value box stop 14 and 18 pixels from the right edge
        // instead of 3 and 8, leaving room for the track.
        int contentRight = needsScrollbar ? ox + ow - 14 : ox + ow - 3;
        int valueRight = needsScrollbar ? ox + ow - 18 : ox + ow - 8;

        g.method_25294(ox, oy - 3, ox + ow, y + h - 29, 0xFF0B1725);
        outline(g, ox, oy - 3, ow, h - 66, 0xFF44637A);

        for (int row = 0; row < maxRows; row++) {
            int index = scroll + row;
            if (index >= visible.size()) break;
            Option option = visible.get(index);
            int yy = oy + row * rowH;
            boolean hover = inside(mouseX, mouseY, ox + 3, yy, contentRight - (ox + 3), rowH - 2);
            g.method_25294(ox + 3, yy, contentRight, yy + rowH - 2, hover ? 0xFF233B58 : 0xFF132338);
            String valueLabel = option.displayValue();
            // The value box spans the 70 pixels left of valueRight plus 4 of padding, and the
            // label is trimmed to end before it.
            int valueX = valueRight - 70;
            g.method_51433(this.field_22793, trim(option.label, Math.max(24, valueX - ox - 18)), ox + 8, yy + 9, 0xFFFFFFFF, false);
            // Booleans are green when on and red when off; every numeric type uses one colour.
            int color = option.type.equals("bool") ? (option.value.equalsIgnoreCase("true") ? 0xFF8DFFB8 : 0xFFFFA6A6) : 0xFFFFE78A;
            g.method_25294(valueX - 4, yy + 5, valueRight, yy + 22, 0xFF07111D);
            outline(g, valueX - 4, yy + 5, valueRight - valueX + 4, 17, canEdit ? 0xFF6EB9D5 : 0xFF555555);
            drawCentered(g, valueLabel, (valueX - 4 + valueRight) / 2, yy + 10, color);
        }
        if (visible.isEmpty()) {
            g.method_51433(this.field_22793, "No options in this category.", ox + 10, oy + 8, 0xFFB8C7D6, false);
        }
        drawOptionsScrollbar(g, mouseX, mouseY, visible.size(), maxRows);
    }

    private void drawOptionsScrollbar(class_332 g, int mouseX, int mouseY, int optionCount, int maxRows) {
        if (optionCount <= maxRows) return;
        int trackX = optionsScrollbarX();
        int trackY = optionsScrollbarY();
        int trackH = optionsScrollbarHeight();
        // Floored at 1 only to avoid dividing by zero, since this method already returns when
        // everything fits.
        int maxScroll = Math.max(1, optionCount - maxRows);
        // Thumb height is proportional to the visible share but at least 18 pixels; e.g. track
        // 164, 5 rows of 10 options gives 82, and scroll 2 of 5 puts its top (164-82)*2/5 = 32
        // pixels below the track top.
        int thumbH = Math.max(18, trackH * maxRows / optionCount);
        int thumbY = trackY + (trackH - thumbH) * scroll / maxScroll;
        boolean hover = inside(mouseX, mouseY, trackX - 2, trackY, OPTIONS_SCROLLBAR_W + 4, trackH);
        g.method_25294(trackX, trackY, trackX + OPTIONS_SCROLLBAR_W, trackY + trackH, 0xFF07111D);
        outline(g, trackX, trackY, OPTIONS_SCROLLBAR_W, trackH, 0xFF345167);
        g.method_25294(trackX + 1, thumbY + 1, trackX + OPTIONS_SCROLLBAR_W - 1, thumbY + thumbH - 1, draggingOptionsScrollbar || hover ? 0xFF9ED9E8 : 0xFF6EAAC4);
    }

    private void drawFooter(class_332 g) {
        g.method_25294(x + 6, y + h - 23, x + w - 6, y + h - 6, 0xFF223957);
        g.method_51433(this.field_22793, "Wheel/scrollbar: scroll  •  Arrows: category  •  Esc: close", x + 12, y + h - 18, 0xFFCFE8F8, false);
        String count = visibleOptions().size() + " settings";
        g.method_51433(this.field_22793, count, x + w - this.field_22793.method_1727(count) - 12, y + h - 18, 0xFFFFE78A, false);
    }

    private void drawHoveredDescription(class_332 g, int mouseX, int mouseY) {
        Option option = hoveredOption(mouseX, mouseY);
        // No tooltip unless the hovered row has a non-blank description.
        if (option == null || option.description == null || option.description.isBlank()) return;
        // Text width stays within 120..260 pixels, shrinking with a narrow screen.
        int maxTextWidth = Math.max(120, Math.min(260, this.field_22789 - 32));
        List<String> lines = new ArrayList<>();
        lines.add(trim(option.label, maxTextWidth));
        lines.addAll(wrap(option.description, maxTextWidth));
        int tooltipW = 0;
        for (String line : lines) tooltipW = Math.max(tooltipW, this.field_22793.method_1727(line));
        tooltipW = Math.min(maxTextWidth, tooltipW) + 12;
        int tooltipH = 8 + lines.size() * 10;
        int tx = mouseX + 12;
        int ty = mouseY + 12;
        // The tooltip flips left of or above the cursor when it would cross an edge, then is
        // clamped to a 4-pixel margin.
        if (tx + tooltipW > this.field_22789 - 4) tx = mouseX - tooltipW - 12;
        if (ty + tooltipH > this.field_22790 - 4) ty = mouseY - tooltipH - 12;
        tx = Math.max(4, Math.min(tx, this.field_22789 - tooltipW - 4));
        ty = Math.max(4, Math.min(ty, this.field_22790 - tooltipH - 4));
        g.method_25294(tx, ty, tx + tooltipW, ty + tooltipH, 0xF0101824);
        outline(g, tx, ty, tooltipW, tooltipH, 0xFF9ED9E8);
        for (int i = 0; i < lines.size(); i++) {
            int color = i == 0 ? 0xFFFFE78A : 0xFFE6F2FF;
            g.method_51433(this.field_22793, lines.get(i), tx + 6, ty + 5 + i * 10, color, false);
        }
    }

    /**
     * Uses the same row geometry as drawOptions and the click handler, and returns null outside
     * the rows, so a tooltip only appears over a drawn option.
     */
    private Option hoveredOption(double mouseX, double mouseY) {
        int ox = x + 112;
        int oy = y + 40;
        int ow = w - 120;
        int rowH = OPTION_ROW_H;
        int maxRows = maxVisibleOptionRows();
        List<Option> visible = visibleOptions();
        boolean needsScrollbar = visible.size() > maxRows;
        int contentRight = needsScrollbar ? ox + ow - 14 : ox + ow - 3;
        for (int row = 0; row < maxRows; row++) {
            int index = scroll + row;
            if (index >= visible.size()) break;
            int yy = oy + row * rowH;
            if (inside(mouseX, mouseY, ox + 3, yy, contentRight - (ox + 3), rowH - 2)) return visible.get(index);
        }
        return null;
    }

    /**
     * Splits on newlines, then packs words greedily up to maxWidth as measured by method_1727; a
     * blank paragraph adds no line. A single word wider than the limit is cut into pieces, each
     * ending with an ellipsis, and the remainder carries on to the next line.
     */
    private List<String> wrap(String text, int maxWidth) {
        List<String> lines = new ArrayList<>();
        if (text == null || text.isBlank()) return lines;
        for (String paragraph : text.split("\\n", -1)) {
            String current = "";
            for (String word : paragraph.trim().split("\\s+")) {
                if (word.isEmpty()) continue;
                String candidate = current.isEmpty() ? word : current + " " + word;
                if (this.field_22793.method_1727(candidate) <= maxWidth) {
                    current = candidate;
                } else {
                    if (!current.isEmpty()) lines.add(current);
                    current = word;
                    // Each piece keeps at least one character, so current always shortens and the
                    // loop ends.
                    while (this.field_22793.method_1727(current) > maxWidth && current.length() > 1) {
                        int cut = current.length() - 1;
                        while (cut > 1 && this.field_22793.method_1727(current.substring(0, cut) + "…") > maxWidth) cut--;
                        lines.add(current.substring(0, cut) + "…");
                        current = current.substring(cut);
                    }
                }
            }
            if (!current.isEmpty()) lines.add(current);
        }
        return lines;
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Only the left button is handled here; other buttons go to the superclass.
        if (button != 0) return super.method_25402(mouseX, mouseY, button);
        int cx = x + 8;
        int cy = y + 40;
        int cw = 96;
        // Category hits use the 18-pixel pitch of drawCategories with a 16-pixel tall hit box, and
        // switching category resets scroll to the top.
        for (int i = 0; i < categories.size(); i++) {
            int yy = cy + i * 18;
            if (inside(mouseX, mouseY, cx + 3, yy, cw - 6, 16)) {
                categoryIndex = i;
                scroll = 0;
                return true;
            }
        }

        // Scrollbar clicks are accepted even when read-only, and they jump the thumb centre to the
        // cursor.
        if (insideOptionsScrollbar(mouseX, mouseY)) {
            draggingOptionsScrollbar = true;
            setScrollFromScrollbar(mouseY);
            return true;
        }

        // Past this point, only an editable screen changes values.
        if (!canEdit) return super.method_25402(mouseX, mouseY, button);
        int ox = x + 112;
        int oy = y + 40;
        int ow = w - 120;
        int rowH = OPTION_ROW_H;
        int maxRows = maxVisibleOptionRows();
        List<Option> visible = visibleOptions();
        boolean needsScrollbar = visible.size() > maxRows;
        int contentRight = needsScrollbar ? ox + ow - 14 : ox + ow - 3;
        int valueRight = needsScrollbar ? ox + ow - 18 : ox + ow - 8;
        int valueX = valueRight - 70;
        for (int row = 0; row < maxRows; row++) {
            int index = scroll + row;
            if (index >= visible.size()) break;
            int yy = oy + row * rowH;
            if (inside(mouseX, mouseY, ox + 3, yy, contentRight - (ox + 3), rowH - 2)) {
                Option option = visible.get(index);
                // A click anywhere on the row counts. Clicks at or right of valueX + 8, 12 pixels
                // into the value box, increase. Everything left of that, including the label,
                // decreases. Booleans toggle either way.
                boolean increase = mouseX >= valueX + 8;
                update(option, increase);
                return true;
            }
        }
        return super.method_25402(mouseX, mouseY, button);
    }


    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (button == 0 && draggingOptionsScrollbar) {
            setScrollFromScrollbar(mouseY);
            return true;
        }
        return super.method_25403(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        if (button == 0 && draggingOptionsScrollbar) {
            draggingOptionsScrollbar = false;
            return true;
        }
        return super.method_25406(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double scrollX, double scrollY) {
        int maxRows = maxVisibleOptionRows();
        int max = Math.max(0, visibleOptions().size() - maxRows);
        // Each wheel event moves exactly one row whatever its size: negative scrollY scrolls down,
        // and any other value scrolls up.
        scroll = Math.max(0, Math.min(max, scroll + (scrollY < 0 ? 1 : -1)));
        return true;
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
            this.method_25419();
            return true;
        }
        if (keyCode == GLFW.GLFW_KEY_DOWN) {
            // parse always leaves at least one category, so size()-1 is never negative here.
            categoryIndex = Math.min(categories.size() - 1, categoryIndex + 1);
            scroll = 0;
            return true;
        }
        if (keyCode == GLFW.GLFW_KEY_UP) {
            categoryIndex = Math.max(0, categoryIndex - 1);
            scroll = 0;
            return true;
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    private int maxVisibleOptionRows() {
        // Rows fit into the height minus 78 pixels of header, footer and padding, with at least
        // one row; h=236 gives 5 rows and h=210 gives 4.
        return Math.max(1, (h - 78) / OPTION_ROW_H);
    }

    private int maxOptionScroll() {
        return Math.max(0, visibleOptions().size() - maxVisibleOptionRows());
    }

    private int optionsScrollbarX() {
        return x + 112 + (w - 120) - OPTIONS_SCROLLBAR_W - 4;
    }

    private int optionsScrollbarY() {
        return y + 40;
    }

    private int optionsScrollbarHeight() {
        // The track runs from the list top to 32 pixels above the panel bottom and is at least 24
        // tall; h=236 gives 164.
        return Math.max(24, y + h - 32 - optionsScrollbarY());
    }

    private boolean insideOptionsScrollbar(double mouseX, double mouseY) {
        // There is no scrollbar hit area when every option already fits.
        if (maxOptionScroll() <= 0) return false;
        int sx = optionsScrollbarX();
        return inside(mouseX, mouseY, sx - 2, optionsScrollbarY(), OPTIONS_SCROLLBAR_W + 4, optionsScrollbarHeight());
    }

    /**
     * Maps the cursor so the thumb centre follows it: ratio 0 is half a thumb below the track top,
     * and ratio 1 is half a thumb above its bottom. The ratio is then rounded to a row and
     * clamped. E.g. track 164, thumb 82, travel 82, maxScroll 5: a cursor 82 below the top gives
     * ratio 0.5 and scroll 3, from 2.5 rounded.
     */
    private void setScrollFromScrollbar(double mouseY) {
        List<Option> visible = visibleOptions();
        int maxRows = maxVisibleOptionRows();
        int maxScroll = Math.max(0, visible.size() - maxRows);
        if (maxScroll <= 0) {
            scroll = 0;
            return;
        }
        int trackY = optionsScrollbarY();
        int trackH = optionsScrollbarHeight();
        int thumbH = Math.max(18, trackH * maxRows / visible.size());
        int travel = Math.max(1, trackH - thumbH);
        double ratio = (mouseY - trackY - thumbH / 2.0) / travel;
        scroll = Math.max(0, Math.min(maxScroll, (int) Math.round(ratio * maxScroll)));
    }

    /**
     * Booleans flip, while numbers move one step and clamp to [min, max]; e.g. 0.95 with step 0.1
     * and max 1.0 becomes 1.0000. Ints are rounded, and other numbers are written with four
     * decimals in Locale.ROOT so the decimal separator is always a dot. The local value changes
     * before sending, so the row shows it on the next frame.
     */
    private void update(Option option, boolean increase) {
        if (option.type.equals("bool")) {
            option.value = Boolean.toString(!option.value.equalsIgnoreCase("true"));
        } else {
            double current = option.number();
            double next = current + (increase ? option.step : -option.step);
            next = Math.max(option.min, Math.min(option.max, next));
            if (option.type.equals("int")) {
                option.value = Integer.toString((int) Math.round(next));
            } else {
                option.value = String.format(Locale.ROOT, "%.4f", next);
            }
        }
        ConfigMenuUpdateSender.send(option.key, option.value);
    }

    private List<Option> visibleOptions() {
        String category = currentCategory();
        List<Option> out = new ArrayList<>();
        // Builds a fresh list on every call, preserving payload order.
        for (Option option : options) if (option.category.equals(category)) out.add(option);
        return out;
    }

    private String currentCategory() {
        // The index is clamped here too, so a stale categoryIndex never throws.
        return categories.isEmpty() ? "" : categories.get(Math.max(0, Math.min(categoryIndex, categories.size() - 1)));
    }

    private void clampScroll() {
        int maxRows = maxVisibleOptionRows();
        scroll = Math.max(0, Math.min(scroll, Math.max(0, visibleOptions().size() - maxRows)));
    }

    private void parse(String raw) {
        LinkedHashSet<String> seenCategories = new LinkedHashSet<>();
        if (raw == null) raw = "";
        // Each line is one option with nine tab-separated fields: key, category, label,
        // description, type, value, min, max, step. Lines with fewer fields are dropped. The -1
        // limit keeps empty trailing fields, so an empty step still counts as a field.
        for (String line : raw.split("\\n")) {
            if (line.isBlank()) continue;
            String[] p = line.split("\\t", -1);
            if (p.length < 9) continue;
            Option option = new Option(p[0], p[1], p[2], p[3], p[4], p[5], parseDouble(p[6]), parseDouble(p[7]), parseDouble(p[8]));
            options.add(option);
            seenCategories.add(option.category);
        }
        // Categories keep first-seen order; a General placeholder is added when nothing parsed, so
        // the list is never empty.
        categories.addAll(seenCategories);
        if (categories.isEmpty()) categories.add("General");
    }

    /**
     * Unparseable numbers become 0.0; a 0 step is later turned into 1 by Option.
     */
    private static double parseDouble(String raw) {
        try {
            return Double.parseDouble(raw);
        } catch (Exception ignored) {
            return 0.0;
        }
    }

    /**
     * Draws a 1-pixel border just inside the given rectangle as four strips.
     */
    private void outline(class_332 g, int ox, int oy, int ow, int oh, int color) {
        g.method_25294(ox, oy, ox + ow, oy + 1, color);
        g.method_25294(ox, oy + oh - 1, ox + ow, oy + oh, color);
        g.method_25294(ox, oy, ox + 1, oy + oh, color);
        g.method_25294(ox + ow - 1, oy, ox + ow, oy + oh, color);
    }

    /**
     * Half-open test: the right and bottom edges count as outside.
     */
    private boolean inside(double mouseX, double mouseY, int bx, int by, int bw, int bh) {
        return mouseX >= bx && mouseY >= by && mouseX < bx + bw && mouseY < by + bh;
    }

    private void drawCentered(class_332 g, String text, int cx, int y, int color) {
        g.method_51433(this.field_22793, text, cx - this.field_22793.method_1727(text) / 2, y, color, false);
    }

    /**
     * Drops characters from the end until the text plus an ellipsis fits; if nothing fits, only
     * the ellipsis remains.
     */
    private String trim(String text, int maxWidth) {
        if (text == null) return "";
        if (this.field_22793.method_1727(text) <= maxWidth) return text;
        String value = text;
        while (!value.isEmpty() && this.field_22793.method_1727(value + "…") > maxWidth) value = value.substring(0, value.length() - 1);
        return value + "…";
    }

    /**
     * One config entry; only value is mutable, and update writes it.
     */
    private static final class Option {
        final String key;
        final String category;
        final String label;
        final String description;
        final String type;
        String value;
        final double min;
        final double max;
        final double step;

        Option(String key, String category, String label, String description, String type, String value, double min, double max, double step) {
            this.key = key;
            this.category = category;
            this.label = label;
            this.description = description;
            this.type = type;
            this.value = value;
            this.min = min;
            this.max = max;
            // Non-positive steps become 1, so each click always moves a numeric value.
            this.step = step <= 0.0 ? 1.0 : step;
        }

        /**
         * Falls back to min when value is not a number.
         */
        double number() {
            try {
                return Double.parseDouble(value);
            } catch (Exception ignored) {
                return min;
            }
        }

        /**
         * Decimal places shrink with magnitude: 150.4 shows as 150, 12.34 as 12.3 and 1.5 as 1.50.
         */
        String displayValue() {
            if (type.equals("bool")) return value.equalsIgnoreCase("true") ? "ON" : "OFF";
            if (type.equals("int")) return Integer.toString((int) Math.round(number()));
            double n = number();
            if (Math.abs(n) >= 100.0) return String.format(Locale.ROOT, "%.0f", n);
            if (Math.abs(n) >= 10.0) return String.format(Locale.ROOT, "%.1f", n);
            return String.format(Locale.ROOT, "%.2f", n);
        }
    }
}
