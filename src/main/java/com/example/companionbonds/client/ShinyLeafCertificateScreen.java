/*
 * Shows a certificate for one party member from an OpenShinyLeafCertificatePayload: a 256x192
 * texture centered on screen, the player and partner names trimmed to fit, a wrapped fixed body
 * text, a clamped friendship percentage and the slot number. The origin x,y is set in method_25426
 * and then shared by drawing and hit testing, so the button rectangles in method_25394 and
 * method_25402 must stay identical. Arrow clicks or arrow keys call cycle, which walks the
 * separator-joined party names and issues a leafcertificate command for the next occupied slot.
 * The screen never changes its own payload, which is final.
 */
package com.example.companionbonds.client;

import com.example.companionbonds.CompanionBonds;
import com.example.companionbonds.network.OpenShinyLeafCertificatePayload;

import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_5481;

import org.lwjgl.glfw.GLFW;

public final class ShinyLeafCertificateScreen extends class_437 {
    /**
     * Joins the entries of payload.partyNames(); split keeps empty entries between separators, so
     * each array index stays tied to its slot.
     */
    private static final String SEP = "\u001F";
    private static final class_2960 TEXTURE = CompanionBonds.id("textures/gui/shiny_leaf_certificate.png");
    private static final int TEX_W = 256;
    private static final int TEX_H = 192;
    private static final String BODY = "Fighting together, walking together. Forging a bond that cannot be broken and will go on continually into eternity. This bond is illuminated here.";

    private final OpenShinyLeafCertificatePayload payload;
    private int x;
    private int y;

    public ShinyLeafCertificateScreen(OpenShinyLeafCertificatePayload payload) {
        super(class_2561.method_43470("Shiny Leaf Certificate"));
        this.payload = payload;
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    @Override
    protected void method_25426() {
        // Both x and y are read by rendering and by click tests, so they must be set here before
        // either runs; odd remainders round toward zero, e.g. a width of 427 gives x = (427 - 256)
        // / 2 = 85.
        x = (this.field_22789 - TEX_W) / 2;
        y = (this.field_22790 - TEX_H) / 2;
    }

    @Override
    public void method_25394(class_332 g, int mouseX, int mouseY, float partialTick) {
        method_25420(g, mouseX, mouseY, partialTick);
        g.method_25290(TEXTURE, x, y, 0, 0, TEX_W, TEX_H, TEX_W, TEX_H);
        // The joined names are cut to 150 px, well inside the 256 px texture, and end in an
        // ellipsis when too wide.
        drawCentered(g, trim(payload.playerName() + " and " + payload.pokemonName(), 150), x + TEX_W / 2, y + 34, 0xFF7C6A45);
        drawCenteredWrapped(g, BODY, x + TEX_W / 2, y + 52, 156, 0xFF5F573F);
        drawFriendshipPercent(g, x + TEX_W / 2, y + 104, payload.friendshipPercent());

        // Each rectangle here is repeated exactly in method_25402; change both together or clicks
        // will miss the drawn buttons.
        button(g, x + 8, y + TEX_H - 18, 18, 12, "<", inside(mouseX, mouseY, x + 8, y + TEX_H - 18, 18, 12));
        button(g, x + 29, y + TEX_H - 18, 18, 12, ">", inside(mouseX, mouseY, x + 29, y + TEX_H - 18, 18, 12));
        button(g, x + TEX_W - 24, y + 7, 16, 12, "X", inside(mouseX, mouseY, x + TEX_W - 24, y + 7, 16, 12));

        g.method_51433(field_22793, "Slot " + payload.slot(), x + 52, y + TEX_H - 15, 0xFF707751, false);
    }

    /**
     * The full rectangle is filled first and a lighter rectangle inset by 1 px is drawn over it,
     * leaving a 1 px border; hover only swaps the two colors.
     */
    private void button(class_332 g, int bx, int by, int bw, int bh, String text, boolean hover) {
        g.method_25294(bx, by, bx + bw, by + bh, hover ? 0xFFB9C170 : 0xFF9FA960);
        g.method_25294(bx + 1, by + 1, bx + bw - 1, by + bh - 1, hover ? 0xFFF8F6D0 : 0xFFF0EDC2);
        drawCentered(g, text, bx + bw / 2, by + 2, 0xFF5F6333);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Only button 0 is handled here; other buttons, and clicks outside the three rectangles,
        // go to the superclass.
        if (button != 0) return super.method_25402(mouseX, mouseY, button);
        if (inside(mouseX, mouseY, x + TEX_W - 24, y + 7, 16, 12)) {
            method_25419();
            return true;
        }
        if (inside(mouseX, mouseY, x + 8, y + TEX_H - 18, 18, 12)) {
            cycle(-1);
            return true;
        }
        if (inside(mouseX, mouseY, x + 29, y + TEX_H - 18, 18, 12)) {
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
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    // Requests the certificate of the next occupied party slot in the given direction.
    private void cycle(int dir) {
        // Returns without doing anything when there is no client, player or field_3944 to send
        // through.
        if (field_22787 == null || field_22787.field_1724 == null || field_22787.field_1724.field_3944 == null) return;
        String[] party = split(payload.partyNames());
        int slot = payload.slot();
        for (int i = 1; i <= 6; i++) {
            // Maps the 1-based slot onto a 0–5 ring and back, e.g. slot 1 with dir -1 and i = 1
            // gives floorMod(-1, 6) + 1 = 6, and slot 6 with dir 1 gives 1.
            int next = Math.floorMod(slot - 1 + dir * i, 6) + 1;
            // Slots past the end of the party list or with a blank name are skipped; if no other
            // slot is occupied, i = 6 maps back to the current slot, which is requested again when
            // its name is not blank.
            if (next - 1 < party.length && !party[next - 1].isBlank()) {
                field_22787.field_1724.field_3944.method_45730("leafcertificate " + next);
                return;
            }
        }
    }

    private void drawFriendshipPercent(class_332 g, int centerX, int y, int friendshipPercent) {
        // Keeps the text within 0–100, e.g. 130 shows 100% and -5 shows 0%.
        int clamped = Math.max(0, Math.min(100, friendshipPercent));
        drawCentered(g, "Friendship " + clamped + "%", centerX, y, 0xFF6E7352);
    }

    private void drawCenteredWrapped(class_332 g, String text, int centerX, int startY, int maxWidth, int color) {
        int lineY = startY;
        // method_1728 breaks the text into lines no wider than maxWidth; each line is centered on
        // its own measured width and placed 10 px below the last.
        for (class_5481 line : this.field_22793.method_1728(class_2561.method_43470(text), maxWidth)) {
            int lineWidth = this.field_22793.method_30880(line);
            g.method_51430(this.field_22793, line, centerX - lineWidth / 2, lineY, color, false);
            lineY += 10;
        }
    }

    private String[] split(String raw) {
        // A null or blank string gives an empty array, so cycle finds no slot; the -1 limit keeps
        // trailing empty entries, e.g. "A" + SEP + SEP + "C" gives ["A", "", "C"].
        return raw == null || raw.isBlank() ? new String[0] : raw.split(SEP, -1);
    }

    private String trim(String text, int maxWidth) {
        if (text == null) return "";
        // Text that already fits is returned unchanged, with no ellipsis.
        if (this.field_22793.method_1727(text) <= maxWidth) return text;
        String value = text;
        // Drops one character at a time until the text plus ellipsis fits; if nothing fits, only
        // the ellipsis is returned.
        while (!value.isEmpty() && this.field_22793.method_1727(value + "\u2026") > maxWidth) {
            value = value.substring(0, value.length() - 1);
        }
        return value + "\u2026";
    }

    private boolean inside(double mouseX, double mouseY, int bx, int by, int bw, int bh) {
        // The rectangle is half-open, so a button at x + 8 with width 18 covers x + 8 up to but
        // not including x + 26.
        return mouseX >= bx && mouseY >= by && mouseX < bx + bw && mouseY < by + bh;
    }

    private void drawCentered(class_332 g, String text, int cx, int y, int color) {
        g.method_51433(this.field_22793, text, cx - this.field_22793.method_1727(text) / 2, y, color, false);
    }
}
