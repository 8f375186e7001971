/*
 * Shows a two-sided trainer card from an OpenTrainerCardScreenPayload, drawing either the front
 * texture with name, ID, money, dex count, play time, badges and a 2x scaled model of the selected
 * partner, or the back texture with record rows and the leaf status. The showBack flag is the only
 * mutable view state: the front/back button and Space, Enter or Tab flip it, and every frame picks
 * the texture and layout from it. The x,y origin from method_25426 is shared by drawing and click
 * tests. The arrows call cycle, which issues a trainercard command for the next occupied party
 * slot instead of changing the payload.
 */
package com.example.companionbonds.client;

import com.example.companionbonds.CompanionBonds;
import com.example.companionbonds.network.OpenTrainerCardScreenPayload;
import com.example.companionbonds.util.PokemonModelStackHelper;

import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_437;

import org.lwjgl.glfw.GLFW;

public final class TrainerCardScreen extends class_437 {
    private static final String SEP = "\u001F";
    private static final class_2960 FRONT = CompanionBonds.id("textures/gui/trainer_card_front.png");
    private static final class_2960 BACK = CompanionBonds.id("textures/gui/trainer_card_back.png");
    private static final class_2960 SHINY_LEAF_ICON = CompanionBonds.id("textures/gui/shiny_leaf_icon.png");
    private static final class_2960 LEAF_CROWN_ICON = CompanionBonds.id("textures/gui/leaf_crown_icon.png");
    private static final int TEX_W = 240;
    private static final int TEX_H = 160;

    private final OpenTrainerCardScreenPayload payload;
    /**
     * False at first, so the card opens on its front; it is never reset when the layout is
     * recomputed.
     */
    private boolean showBack;
    private int x;
    private int y;

    public TrainerCardScreen(OpenTrainerCardScreenPayload payload) {
        super(class_2561.method_43470("Trainer Card"));
        this.payload = payload;
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    @Override
    protected void method_25426() {
        x = (this.field_22789 - TEX_W) / 2;
        y = (this.field_22790 - TEX_H) / 2;
    }

    @Override
    public void method_25394(class_332 g, int mouseX, int mouseY, float partialTick) {
        method_25420(g, mouseX, mouseY, partialTick);
        // The texture and the side-specific text are both chosen from showBack in the same frame,
        // so they never disagree.
        g.method_25290(showBack ? BACK : FRONT, x, y, 0, 0, TEX_W, TEX_H, TEX_W, TEX_H);
        if (showBack) renderBack(g);
        else renderFront(g);
        drawButtons(g, mouseX, mouseY);
    }

    private void renderFront(class_332 g) {
        int text = 0xFF1F3243;
        int accent = 0xFF385871;
        drawCentered(g, "TRAINER CARD", x + 81, y + 8, 0xFF001E35);
        g.method_51433(field_22793, "NAME", x + 15, y + 22, accent, false);
        g.method_51433(field_22793, trim(payload.playerName(), 70), x + 67, y + 22, text, false);
        // The star is drawn only when payload.shinyCrown() is true.
        if (payload.shinyCrown()) g.method_51433(field_22793, "\u2605", x + 128, y + 22, 0xFFFFD95C, false);

        g.method_51433(field_22793, "IDNO.", x + 15, y + 38, accent, false);
        // Reduces the ID to five digits, padding with zeros, e.g. 1234567 shows 34567, 42 shows
        // 00042 and -1 shows 99999, because floorMod never returns a negative value.
        String id = String.format("%05d", Math.floorMod(payload.trainerId(), 100000));
        g.method_51433(field_22793, id, x + 67, y + 38, text, false);

        g.method_51433(field_22793, "MONEY", x + 15, y + 54, accent, false);
        g.method_51433(field_22793, "$" + payload.money(), x + 67, y + 54, text, false);

        g.method_51433(field_22793, "POK\u00C9DEX", x + 15, y + 70, accent, false);
        g.method_51433(field_22793, String.valueOf(payload.dexCount()), x + 67, y + 70, text, false);

        g.method_51433(field_22793, "PLAY TIME", x + 15, y + 86, accent, false);
        // Minutes are padded to two digits, e.g. 5 hours and 7 minutes shows 5:07.
        String play = String.format("%d:%02d", payload.playHours(), payload.playMinutes());
        g.method_51433(field_22793, play, x + 67, y + 86, text, false);

        g.method_51433(field_22793, "BADGES", x + 15, y + 102, accent, false);
        // The text shows the raw count over 8.
        g.method_51433(field_22793, payload.badgeCount() + "/8", x + 67, y + 102, text, false);
        // The squares are clamped to 0–8 and spaced 25 px apart, so the eighth starts at x + 192.
        for (int i = 0; i < class_3532.method_15340(payload.badgeCount(), 0, 8); i++) {
            int bx = x + 17 + i * 25;
            g.method_25294(bx, y + 119, bx + 9, y + 128, 0xFFFFD95C);
            // Drawn 1 px inside the outer square, leaving a lighter 1 px rim.
            g.method_25294(bx + 1, y + 120, bx + 8, y + 127, 0xFFE0A726);
        }

        g.method_51433(field_22793, trim(payload.pokemonName(), 74), x + 147, y + 102, 0xFF2C536E, false);
        g.method_51433(field_22793, payload.friendshipPercent() + "%", x + 187, y + 115, 0xFF2C536E, false);

        // Builds the model stack from payload.pokemonName().
        class_1799 stack = PokemonModelStackHelper.createNamedModel(payload.pokemonName());
        // The translate and 2x scale are wrapped between method_22903 and method_22909 so they
        // apply only to this item.
        g.method_51448().method_22903();
        g.method_51448().method_46416(x + 167, y + 30, 0);
        g.method_51448().method_22905(2, 2, 1);
        g.method_51427(stack, 0, 0);
        g.method_51448().method_22909();
    }

    private void renderBack(class_332 g) {
        int text = 0xFF1F3243;

        // Uses a light color that differs from the back's record rows; the title is cut to 130 px.
        drawCentered(g, trim(payload.playerName() + "'s TRAINER CARD", 130), x + TEX_W / 2, y + 8, 0xFFE8F8FF);
        drawRecord(g, "FIRST PARTNER", payload.firstPartner(), y + 30, text);
        drawRecord(g, "FIRST CROWN", payload.firstCrown(), y + 48, text);
        drawRecord(g, "BEST FRIENDS", payload.bestFriends(), y + 66, text);
        drawRecord(g, "MASTER RIBBONS", payload.masterCount(), y + 84, text);
        // Trimmed to 90 px here, narrower than the 120 px drawRecord applies to the other rows.
        drawRecord(g, "SELECTED PARTNER", trim(payload.pokemonName(), 90), y + 108, text);
        g.method_51433(field_22793, "LEAF STATUS", x + 16, y + 126, 0xFF567A90, false);

        drawLeafStatus(g, x + 118, y + 123);
        // A null or blank hint draws nothing under the leaf icons.
        if (payload.leafHint() != null && !payload.leafHint().isBlank()) {
            g.method_51433(field_22793, trim(payload.leafHint(), 118), x + 118, y + 140, text, false);
        }
    }

    /**
     * Labels sit at x + 16 and values at x + 118 on the same row; every value passes through trim,
     * so a null value prints as an empty string.
     */
    private void drawRecord(class_332 g, String label, String value, int rowY, int textColor) {
        g.method_51433(field_22793, label, x + 16, rowY, 0xFF567A90, false);
        g.method_51433(field_22793, trim(value, 120), x + 118, rowY, textColor, false);
    }

    private void drawLeafStatus(class_332 g, int iconX, int iconY) {
        // A shiny crown replaces the five leaf icons entirely, and the mask is not consulted.
        if (payload.shinyCrown()) {
            g.method_25290(LEAF_CROWN_ICON, iconX, iconY, 0, 0, 31, 18, 31, 18);
            g.method_51433(field_22793, "CROWN", iconX + 36, iconY + 5, 0xFF9C7D00, false);
            return;
        }

        // Without a mask, fall back to marking the first N leaves as collected.
        int mask = payload.shinyLeafMask();
        // A zero mask with a positive count becomes the lowest N bits, e.g. 3 leaves gives (1 <<
        // 3) - 1 = 7, marking A, B and C; counts above 5 clamp to 31, all five.
        if (mask == 0 && payload.shinyLeaves() > 0) {
            mask = (1 << class_3532.method_15340(payload.shinyLeaves(), 0, 5)) - 1;
        }

        String letters = "ABCDE";
        for (int i = 0; i < 5; i++) {
            // Bit i marks leaf letter i, so bit 0 is A and bit 4 is E.
            boolean collected = (mask & (1 << i)) != 0;
            // Uncollected leaves are drawn at 32% alpha.
            g.method_51422(1f, 1f, 1f, collected ? 1f : 0.32f);
            g.method_25290(SHINY_LEAF_ICON, iconX + i * 16, iconY + 1, 0, 0, 15, 15, 15, 15);
            // Restores full alpha before the letter, so the letters and everything drawn after
            // this loop are not faded.
            g.method_51422(1f, 1f, 1f, 1f);
            drawCentered(g, String.valueOf(letters.charAt(i)), iconX + i * 16 + 7, iconY + 5, collected ? 0xFFFFFFFF : 0xFF6B685E);
        }
    }

    private void drawButtons(class_332 g, int mouseX, int mouseY) {
        // These rectangles must match the tests in method_25402 exactly.
        button(g, x + 6, y + TEX_H - 18, 18, 12, "<", inside(mouseX, mouseY, x + 6, y + TEX_H - 18, 18, 12));
        button(g, x + 27, y + TEX_H - 18, 28, 12, showBack ? "FRONT" : "BACK", inside(mouseX, mouseY, x + 27, y + TEX_H - 18, 28, 12));
        button(g, x + 58, y + TEX_H - 18, 18, 12, ">", inside(mouseX, mouseY, x + 58, y + TEX_H - 18, 18, 12));
        button(g, x + TEX_W - 22, y + 6, 16, 12, "X", inside(mouseX, mouseY, x + TEX_W - 22, y + 6, 16, 12));
        g.method_51433(field_22793, "Slot " + payload.slot(), x + 84, y + TEX_H - 15, 0xFFFFFFFF, false);
    }

    private void button(class_332 g, int bx, int by, int bw, int bh, String text, boolean hover) {
        g.method_25294(bx, by, bx + bw, by + bh, hover ? 0xFF70A0B8 : 0xFF46778F);
        g.method_25294(bx + 1, by + 1, bx + bw - 1, by + bh - 1, hover ? 0xFFE6F8FF : 0xFFD4EFFA);
        drawCentered(g, text, bx + bw / 2, by + 2, 0xFF1D3B51);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Only button 0 is handled; the close button is tested before the front/back toggle and
        // the arrows, and other clicks go to the superclass.
        if (button != 0) return super.method_25402(mouseX, mouseY, button);
        if (inside(mouseX, mouseY, x + TEX_W - 22, y + 6, 16, 12)) {
            method_25419();
            return true;
        }
        if (inside(mouseX, mouseY, x + 27, y + TEX_H - 18, 28, 12)) {
            showBack = !showBack;
            return true;
        }
        if (inside(mouseX, mouseY, x + 6, y + TEX_H - 18, 18, 12)) {
            cycle(-1);
            return true;
        }
        if (inside(mouseX, mouseY, x + 58, y + TEX_H - 18, 18, 12)) {
            cycle(1);
            return true;
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) { method_25419(); return true; }
        if (keyCode == GLFW.GLFW_KEY_LEFT) { cycle(-1); return true; }
        if (keyCode == GLFW.GLFW_KEY_RIGHT) { cycle(1); return true; }
        // Space, Enter and Tab all flip the side, like the middle button.
        if (keyCode == GLFW.GLFW_KEY_SPACE || keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_TAB) { showBack = !showBack; return true; }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    // Requests the card of the next occupied party slot in the given direction.
    private void cycle(int dir) {
        // Returns without doing anything when there is no client, player or field_3944 to send
        // through.
        if (field_22787 == null || field_22787.field_1724 == null || field_22787.field_1724.field_3944 == null) return;
        String[] party = split(payload.partyNames());
        int slot = payload.slot();
        for (int i = 1; i <= 6; i++) {
            // Same ring arithmetic as on the certificate screen, e.g. slot 2 with dir -1 and i = 1
            // gives 1, and with i = 2 gives 6.
            int next = Math.floorMod(slot - 1 + dir * i, 6) + 1;
            // Slots beyond the party list or with blank names are skipped; after six steps the
            // loop returns to the current slot itself.
            if (next - 1 < party.length && !party[next - 1].isBlank()) {
                field_22787.field_1724.field_3944.method_45730("trainercard " + next);
                return;
            }
        }
    }

    private void drawCentered(class_332 g, String text, int cx, int y, int color) {
        g.method_51433(field_22793, text, cx - field_22793.method_1727(text) / 2, y, color, false);
    }

    private boolean inside(double mouseX, double mouseY, int bx, int by, int bw, int bh) {
        return mouseX >= bx && mouseY >= by && mouseX < bx + bw && mouseY < by + bh;
    }

    private String trim(String text, int maxWidth) {
        if (text == null) return "";
        // Returns fitting text unchanged; otherwise characters are dropped until the text plus
        // ellipsis fits within maxWidth.
        if (field_22793.method_1727(text) <= maxWidth) return text;
        String value = text;
        while (!value.isEmpty() && field_22793.method_1727(value + "\u2026") > maxWidth) {
            value = value.substring(0, value.length() - 1);
        }
        return value + "\u2026";
    }

    private String[] split(String raw) {
        // A null or blank string gives an empty array, and the -1 limit keeps empty names for
        // unoccupied slots in place.
        return raw == null || raw.isBlank() ? new String[0] : raw.split(SEP, -1);
    }
}
