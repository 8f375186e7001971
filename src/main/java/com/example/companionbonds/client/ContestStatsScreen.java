/*
 * Draws a contest panel for one party slot from a server payload and sends the player's choices
 * back. The constructor copies the selected aura, the message mute flag and the petting flag out
 * of the payload into mutable fields. Each render recomputes the panel bounds, then draws the
 * shell, header, party list, stat bars, aura preview and footer in that order. Click handling
 * repeats the drawing methods' offsets, so a widget moved in one place must be moved in the other.
 * Each toggle flips its local field at once and sends a packet, so the screen shows the change
 * without waiting for a reply.
 */
package com.example.companionbonds.client;

import com.example.companionbonds.contest.ContestEffect;
import com.example.companionbonds.contest.ContestStat;
import com.example.companionbonds.network.OpenContestScreenPayload;
import com.example.companionbonds.network.SelectContestEffectPayload;
import com.example.companionbonds.network.ToggleContestMessagesPayload;
import com.example.companionbonds.network.TogglePettingPayload;

import java.util.Locale;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_437;

import org.lwjgl.glfw.GLFW;

public final class ContestStatsScreen extends class_437 {
    /**
     * Unit-separator character that splits the packed party-names string into one entry per slot.
     */
    private static final String SEP = "\u001F";
    /**
     * Upper bounds for the panel size; layout shrinks the panel below them on small windows, but
     * never below 286 by 202.
     */
    private static final int PANEL_W = 334;
    private static final int PANEL_H = 220;

    private final OpenContestScreenPayload payload;
    private ContestEffect selectedEffect;
    private boolean messagesMuted;
    private boolean pettingDisabled;
    /**
     * Panel bounds set by layout; the drawing methods and the click hit-tests both read them.
     */
    private int x, y, w, h;

    public ContestStatsScreen(OpenContestScreenPayload payload) {
        super(class_2561.method_43471("screen.companion_bonds.contest_tracker"));
        this.payload = payload;
        this.selectedEffect = ContestEffect.selectedEffectFromId(payload.selectedEffect());
        this.messagesMuted = payload.messagesMuted();
        this.pettingDisabled = payload.pettingDisabled();
        // Pushes the payload's petting flag into the shared client state when the screen opens,
        // before any toggle.
        PettingClientState.setEnabled(!pettingDisabled);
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
        // Example: a 400-pixel-wide window gives 400 - 112 = 288, max(286, 288) = 288 and min(334,
        // 288) = 288. A 500-pixel window is capped at 334.
        w = Math.min(PANEL_W, Math.max(286, this.field_22789 - 112));
        h = Math.min(PANEL_H, Math.max(202, this.field_22790 - 76));
        x = (this.field_22789 - w) / 2;
        y = (this.field_22790 - h) / 2;
    }

    @Override
    public void method_25394(class_332 g, int mouseX, int mouseY, float partialTick) {
        // Layout also runs on every frame, so the panel stays centred even if the window size
        // changes between init calls.
        layout();
        // Translucent dim layer over the whole screen.
        g.method_25294(0, 0, this.field_22789, this.field_22790, 0x5A000000);
        // Later calls paint over earlier ones, so the shell must come first and the footer last.
        drawShell(g);
        drawHeader(g);
        drawPartyColumn(g, mouseX, mouseY);
        drawStats(g);
        drawAuraPreview(g, partialTick);
        drawFooter(g);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Only left clicks are handled here; other buttons go straight to the default handler.
        if (button != 0) return super.method_25402(mouseX, mouseY, button);

        // Party rows: clicking a filled slot sends the contest command for that slot.
        int partyX = x + 12;
        // Rows are 19 pixels apart but only 16 tall, so clicks in the 3-pixel gaps hit no row;
        // these numbers must match drawPartyColumn.
        int partyY = y + 66;
        for (int i = 0; i < 6; i++) {
            int rowY = partyY + i * 19;
            if (inside(mouseX, mouseY, partyX, rowY, 116, 16)) {
                String[] names = split(payload.partyNames());
                // A missing or blank name means the slot is empty, so the click falls through to
                // the later checks. The null chain avoids sending when there is no client, player
                // or connection.
                if (i < names.length && !names[i].isBlank() && this.field_22787 != null && this.field_22787.field_1724 != null && this.field_22787.field_1724.field_3944 != null) {
                    // Rows count from zero and slots from one, so the second row (i = 1) sends
                    // "contest 2".
                    this.field_22787.field_1724.field_3944.method_45730("contest " + (i + 1));
                    return true;
                }
            }
        }

        // Aura selector arrows and message toggle.
        int auraX = x + 12;
        // The aura box is pinned 37 pixels above the panel bottom, the same offset drawAuraPreview
        // uses.
        int auraY = y + h - 37;
        if (inside(mouseX, mouseY, auraX + 5, auraY + 4, 13, 13)) {
            selectAura(cycleAura(-1));
            return true;
        }
        // The offset 98 equals the box width 116 minus 18, which is where drawAuraPreview places
        // the right arrow.
        if (inside(mouseX, mouseY, auraX + 98, auraY + 4, 13, 13)) {
            selectAura(cycleAura(1));
            return true;
        }
        // This hit box covers the messages on/off line under the arrows.
        if (inside(mouseX, mouseY, auraX + 8, auraY + 20, 100, 11)) {
            toggleMessages();
            return true;
        }

        int footerX = x + 134;
        int footerY = y + h - 37;
        int footerW = w - 146;
        // The petting button is right-aligned in the footer, matching drawFooter's button at fx +
        // fw - 72.
        if (inside(mouseX, mouseY, footerX + footerW - 72, footerY + 17, 67, 11)) {
            togglePetting();
            return true;
        }

        // The hit box covers the drawn 17x13 close button plus one extra pixel on the left and at
        // the bottom.
        if (inside(mouseX, mouseY, x + w - 31, y + 12, 18, 14)) {
            this.method_25419();
            return true;
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
            this.method_25419();
            return true;
        }
        if (keyCode == GLFW.GLFW_KEY_LEFT) {
            selectAura(cycleAura(-1));
            return true;
        }
        if (keyCode == GLFW.GLFW_KEY_RIGHT) {
            selectAura(cycleAura(1));
            return true;
        }
        // Both 0 and the grave-accent key reset the aura to NONE, which isUnlocked always accepts.
        if (keyCode == GLFW.GLFW_KEY_0 || keyCode == GLFW.GLFW_KEY_GRAVE_ACCENT) {
            selectAura(ContestEffect.NONE);
            return true;
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    /**
     * Finds the current effect's index, using 0 if it is absent, then steps through the constants
     * with wraparound until it finds one that is unlocked. From index 0 with direction -1, the
     * first candidate is floorMod(-1, n) = n - 1, the last constant. When i reaches all.length,
     * the loop comes back to the starting effect itself.
     */
    private ContestEffect cycleAura(int direction) {
        ContestEffect[] all = ContestEffect.values();
        int index = 0;
        for (int i = 0; i < all.length; i++) {
            if (all[i] == selectedEffect) {
                index = i;
                break;
            }
        }
        int step = direction >= 0 ? 1 : -1;
        for (int i = 1; i <= all.length; i++) {
            ContestEffect candidate = all[Math.floorMod(index + step * i, all.length)];
            if (isUnlocked(candidate)) return candidate;
        }
        return ContestEffect.AUTO;
    }

    /**
     * Each stat-linked effect unlocks when its stat reaches 255, and MASTER needs all five stats
     * at 255. Example: cool 255 with the other stats at 254 unlocks the cool effect but not
     * MASTER. Any other effect without a stat stays locked.
     */
    private boolean isUnlocked(ContestEffect effect) {
        if (effect == null) return false;
        if (effect == ContestEffect.AUTO || effect == ContestEffect.NONE) return true;
        if (effect == ContestEffect.MASTER) {
            return payload.cool() >= 255 && payload.beauty() >= 255 && payload.cute() >= 255 && payload.smart() >= 255 && payload.tough() >= 255;
        }
        return effect.stat != null && valueFor(effect.stat) >= 255;
    }

    /**
     * This switch has no default, so adding a ContestStat constant will not compile until a case
     * is added here.
     */
    private int valueFor(ContestStat stat) {
        return switch (stat) {
            case COOL -> payload.cool();
            case BEAUTY -> payload.beauty();
            case CUTE -> payload.cute();
            case SMART -> payload.smart();
            case TOUGH -> payload.tough();
        };
    }

    /**
     * Updates the local selection first, so the next frame shows it, then sends the slot and the
     * effect id; null is ignored.
     */
    private void selectAura(ContestEffect effect) {
        if (effect == null) return;
        selectedEffect = effect;
        ClientPlayNetworking.send(new SelectContestEffectPayload(payload.slot(), effect.id));
    }

    private void toggleMessages() {
        messagesMuted = !messagesMuted;
        // The packet carries only the slot, not the new value, so the local flag and the
        // receiver's flag must start out equal to stay in step.
        ClientPlayNetworking.send(new ToggleContestMessagesPayload(payload.slot()));
    }

    private void togglePetting() {
        pettingDisabled = !pettingDisabled;
        // Petting also updates the shared client state right away, as the constructor does.
        PettingClientState.setEnabled(!pettingDisabled);
        ClientPlayNetworking.send(new TogglePettingPayload(payload.slot()));
    }

    /**
     * Three nested fills make a 4-pixel black border, a 2-pixel light ring and the dark body; the
     * two inset outlines are then drawn on top.
     */
    private void drawShell(class_332 g) {
        g.method_25294(x - 4, y - 4, x + w + 4, y + h + 4, 0xFF000000);
        g.method_25294(x - 2, y - 2, x + w + 2, y + h + 2, 0xFFE8DDB0);
        g.method_25294(x, y, x + w, y + h, 0xFF18314A);
        outline(g, x + 3, y + 3, w - 6, h - 6, 0xFFA8F2D2);
        outline(g, x + 6, y + 6, w - 12, h - 12, 0xFFA9A8FF);
    }

    private void drawHeader(class_332 g) {
        g.method_25294(x + 10, y + 9, x + w - 10, y + 41, 0xFF34284F);
        outline(g, x + 10, y + 9, w - 20, 32, 0xFFD7BEFF);
        drawCentered(g, tr("gui.companion_bonds.perfect_partners_title"), x + w / 2, y + 13, 0xFFFFFFFF);
        // The subtitle is trimmed to w - 96 so it stays clear of the close button in the header's
        // top-right corner.
        drawCentered(g, trim(localizedTitleLine(payload.titleLine()), w - 96), x + w / 2, y + 28, 0xFFEDE7FF);
        button(g, x + w - 30, y + 12, 17, 13, tr("gui.companion_bonds.close"), 0xFF69406D, 0xFFFFD7F8);
    }

    private void drawPartyColumn(class_332 g, int mouseX, int mouseY) {
        int px = x + 12;
        int py = y + 66;
        // The backing box reaches py + 116, which covers six rows (5 * 19 + 16 = 111 pixels) plus
        // the margins.
        g.method_25294(px - 3, py - 3, px + 119, py + 116, 0xFF071421);
        outline(g, px - 3, py - 3, 122, 119, 0xFFD6DCFF);
        g.method_51433(this.field_22793, tr("gui.companion_bonds.party"), px + 2, py - 18, 0xFFFFF0C8, false);

        String[] names = split(payload.partyNames());
        for (int i = 0; i < 6; i++) {
            int yy = py + i * 19;
            boolean selected = payload.slot() == i + 1;
            boolean filled = i < names.length && !names[i].isBlank();
            // The selected slot keeps its colour under the cursor; the hover tint applies only to
            // filled, unselected rows.
            int base = selected ? 0xFF39588C : (inside(mouseX, mouseY, px, yy, 116, 16) && filled ? 0xFF263B5E : 0xFF15263D);
            g.method_25294(px, yy, px + 116, yy + 16, base);
            outline(g, px, yy, 116, 16, selected ? 0xFFFFE484 : 0xFF4E7892);
            g.method_51433(this.field_22793, String.valueOf(i + 1), px + 4, yy + 5, selected ? 0xFFFFE484 : 0xFF8EA6BA, false);
            if (filled) {
                g.method_51433(this.field_22793, trim(names[i], 86), px + 16, yy + 4, 0xFFF7F2DD, false);
            } else {
                g.method_51433(this.field_22793, tr("gui.companion_bonds.empty"), px + 16, yy + 4, 0xFF7A8792, false);
            }
        }
    }

    private void drawStats(class_332 g) {
        int sx = x + 134;
        int sy = y + 66;
        // The stats column starts after the 116-pixel party column; with w = 334 it is 188 pixels
        // wide.
        int sw = w - 146;
        g.method_25294(sx - 3, sy - 3, sx + sw + 3, sy + 100, 0xFF0C1C2D);
        outline(g, sx - 3, sy - 3, sw + 6, 103, 0xFFD6DCFF);
        g.method_51433(this.field_22793, tr("gui.companion_bonds.contest_stats"), sx + 2, sy - 18, 0xFFFFF0C8, false);
        drawStat(g, ContestStat.COOL, payload.cool(), sx, sy, sw);
        drawStat(g, ContestStat.BEAUTY, payload.beauty(), sx, sy + 20, sw);
        drawStat(g, ContestStat.CUTE, payload.cute(), sx, sy + 40, sw);
        drawStat(g, ContestStat.SMART, payload.smart(), sx, sy + 60, sw);
        drawStat(g, ContestStat.TOUGH, payload.tough(), sx, sy + 80, sw);
    }

    private void drawStat(class_332 g, ContestStat stat, int value, int x, int y, int w) {
        // The value is clamped to 0..255 first, so out-of-range payload values neither overflow
        // the bar nor go negative.
        int v = class_3532.method_15340(value, 0, 255);
        boolean max = v >= 255;
        g.method_25294(x, y, x + w, y + 18, max ? 0xFF3B315D : 0xFF1A3048);
        outline(g, x, y, w, 18, max ? 0xFFFFE484 : 0xFF2F5870);
        g.method_51433(this.field_22793, stat.symbol + " " + tr(stat.translatableKey()), x + 5, y + 5, 0xFF000000 | stat.accentColor, false);
        // A maxed stat shows a star instead of its number.
        String val = max ? "\u2605" : v + "/255";
        // The value is right-aligned by subtracting its measured text width from the row's right
        // edge.
        g.method_51433(this.field_22793, val, x + w - this.field_22793.method_1727(val) - 5, y + 5, max ? 0xFFFFE484 : 0xFFFFFFFF, false);
        int barX = x + 58;
        int barY = y + 13;
        // The bar is at least 32 pixels wide; with sw = 188 it is 188 - 106 = 82.
        int barW = Math.max(32, w - 106);
        // Example: v = 128 and barW = 82 give 82 * 128 / 255.0 = 41.16, which rounds to 41 filled
        // pixels.
        int fill = Math.round(barW * v / 255.0F);
        g.method_25294(barX, barY, barX + barW, barY + 3, 0xFF071018);
        g.method_25294(barX, barY, barX + fill, barY + 3, 0xFF000000 | stat.accentColor);
    }

    private void drawAuraPreview(class_332 g, float partialTick) {
        int vx = x + 12;
        int vy = y + h - 37;
        int vw = 116;
        int vh = 31;
        g.method_25294(vx, vy, vx + vw, vy + vh, 0xFF102436);
        outline(g, vx, vy, vw, vh, 0xFF6EDFB8);
        button(g, vx + 5, vy + 4, 13, 13, "\u2039", 0xFF24405C, 0xFFFFFFFF);
        button(g, vx + vw - 18, vy + 4, 13, 13, "\u203A", 0xFF24405C, 0xFFFFFFFF);
        // The label is trimmed to 72 pixels so it stays between the two arrows.
        drawCentered(g, trim(tr("gui.companion_bonds.aura", effectShortName(selectedEffect)), 72), vx + vw / 2, vy + 7, 0xFFFFFFFF);
        String msg = tr(messagesMuted ? "gui.companion_bonds.messages_off" : "gui.companion_bonds.messages_on");
        drawCentered(g, msg, vx + vw / 2, vy + 21, messagesMuted ? 0xFF9EA6B0 : 0xFF9FFFE7);
        int cx = vx + vw - 32;
        int cy = vy + 11;
        // Ticks come from the world's time, or 0 when no world is loaded, in which case the dots
        // do not move.
        int tick = screenTicks();
        for (int i = 0; i < 6; i++) {
            // The six dots sit PI/3 (60 degrees) apart and move 0.08 radians per tick, so one turn
            // takes about 78.5 ticks. The orbit is an ellipse 10 pixels wide and 5 tall, centred
            // 32 pixels in from the box's right edge.
            double angle = (tick + partialTick) * 0.08 + (Math.PI * i / 3.0);
            int px = cx + (int) Math.round(Math.cos(angle) * 10);
            int py = cy + (int) Math.round(Math.sin(angle) * 5);
            g.method_25294(px, py, px + 2, py + 2, 0xFF000000 | selectedEffect.accentColor);
        }
    }

    private void drawFooter(class_332 g) {
        int fx = x + 134;
        int fy = y + h - 37;
        int fw = w - 146;
        g.method_25294(fx, fy, fx + fw, fy + 31, 0xFF102436);
        outline(g, fx, fy, fw, 31, 0xFF8CEACB);
        g.method_51433(this.field_22793, trim(localizedFooterLine(payload.ribbonLine()), fw - 8), fx + 5, fy + 4, 0xFFFFE484, false);
        // The bracelet line is trimmed to fw - 84 so it ends before the petting button, which
        // starts at fw - 72.
        g.method_51433(this.field_22793, trim(localizedFooterLine(payload.braceletLine()), fw - 84), fx + 5, fy + 15, 0xFFC9D7E6, false);
        button(g, fx + fw - 72, fy + 17, 67, 11, tr(pettingDisabled ? "gui.companion_bonds.pet_off" : "gui.companion_bonds.pet_on"), pettingDisabled ? 0xFF4B4B59 : 0xFF245C4B, pettingDisabled ? 0xFFCBD0D8 : 0xFFB8FFE9);
    }

    /** Turns a raw English "Name — Owner's Partner" line into the translated title; other text is shown as is. */
    private String localizedTitleLine(String raw) {
        if (raw == null || raw.isBlank()) return "";
        // The match needs the exact three-character sequence space, em dash, space; a plain hyphen
        // will not match.
        int separator = raw.indexOf(" — ");
        String suffix = "'s Partner";
        // separator > 0 requires a non-empty name before the dash. Example: for "Rex — Sam's
        // Partner" the separator is at 3 and the length is 19, so the owner is substring(6, 9) =
        // "Sam".
        if (separator > 0 && raw.endsWith(suffix)) {
            String pokemonName = raw.substring(0, separator);
            String ownerName = raw.substring(separator + 3, raw.length() - suffix.length());
            return tr("gui.companion_bonds.partner_title", pokemonName, ownerName);
        }
        return raw;
    }

    private String effectShortName(ContestEffect effect) {
        // A null effect falls back to the short name for none.
        if (effect == null) return tr("contest.companion_bonds.effect.none.short");
        // Effects linked to a stat reuse that stat's translated name.
        if (effect.stat != null) return tr(effect.stat.translatableKey());
        return tr(effect.shortNameKey());
    }

    private String localizedFooterLine(String raw) {
        if (raw == null || raw.isBlank()) return "";
        // Exact English lines are matched first; any other "Mark: " or "Bracelet: " line is
        // handled by its prefix below, and everything else is shown unchanged.
        return switch (raw) {
            case "Mark: None" -> tr("gui.companion_bonds.mark_none");
            case "Mark: Contest Memory Ribbon" -> tr("gui.companion_bonds.mark", tr("contest.companion_bonds.ribbon.contest_memory"));
            case "Mark: Contest Master Ribbon" -> tr("gui.companion_bonds.mark", tr("contest.companion_bonds.ribbon.companion_master"));
            case "Bracelet: Friendship Bracelet" -> tr("gui.companion_bonds.bracelet", tr("item.companion_bonds.friendship_bracelet"));
            case "Bracelet: None" -> tr("gui.companion_bonds.bracelet_none");
            default -> {
                if (raw.startsWith("Mark: ")) {
                    yield tr("gui.companion_bonds.mark", localizeKnownMark(raw.substring("Mark: ".length())));
                }
                if (raw.startsWith("Bracelet: ")) {
                    // Bracelet names other than the friendship bracelet are inserted without
                    // translation.
                    yield tr("gui.companion_bonds.bracelet", raw.substring("Bracelet: ".length()));
                }
                yield raw;
            }
        };
    }

    private String localizeKnownMark(String mark) {
        if (mark == null) return "";
        // Example: "Cool Contest Ribbon" becomes "cool_contest_ribbon". An unknown mark returns
        // its original text, not the normalized form.
        String normalized = mark.toLowerCase(Locale.ROOT).replace(' ', '_');
        return switch (normalized) {
            case "cool_contest_ribbon" -> tr("contest.companion_bonds.ribbon.cool");
            case "beauty_contest_ribbon" -> tr("contest.companion_bonds.ribbon.beauty");
            case "cute_contest_ribbon" -> tr("contest.companion_bonds.ribbon.cute");
            case "smart_contest_ribbon" -> tr("contest.companion_bonds.ribbon.smart");
            case "tough_contest_ribbon" -> tr("contest.companion_bonds.ribbon.tough");
            case "contest_memory_ribbon" -> tr("contest.companion_bonds.ribbon.contest_memory");
            case "contest_master_ribbon" -> tr("contest.companion_bonds.ribbon.companion_master");
            default -> mark;
        };
    }

    private String tr(String key, Object... args) {
        // The key and arguments are resolved to a plain string at once, so the translation is
        // redone on every frame.
        return class_2561.method_43469(key, args).getString();
    }

    private void button(class_332 g, int bx, int by, int bw, int bh, String text, int fill, int color) {
        g.method_25294(bx, by, bx + bw, by + bh, fill);
        outline(g, bx, by, bw, bh, 0xFFDAC6FF);
        drawCentered(g, text, bx + bw / 2, by + 3, color);
    }

    private boolean inside(double mx, double my, int bx, int by, int bw, int bh) {
        // The bounds are half-open: bx + bw and by + bh are outside, matching fills that end at
        // those coordinates.
        return mx >= bx && mx < bx + bw && my >= by && my < by + bh;
    }

    private String[] split(String value) {
        // The limit of -1 keeps trailing empty entries so indexes stay aligned with slots:
        // "A<SEP>B<SEP>" gives ["A", "B", ""]. Null becomes one empty entry, which counts as
        // blank.
        return (value == null ? "" : value).split(SEP, -1);
    }

    private String safe(String[] values, int index, String fallback) {
        // Returns the fallback for a null array, an index out of range or a blank entry.
        return values != null && index >= 0 && index < values.length && !values[index].isBlank() ? values[index] : fallback;
    }

    private String trim(String value, int maxWidth) {
        if (value == null) return "";
        if (this.field_22793.method_1727(value) <= maxWidth) return value;
        String s = value;
        // Drops one character at a time until the text plus an ellipsis fits. The loop stops at
        // one character, so very narrow limits can still return text wider than maxWidth.
        while (s.length() > 1 && this.field_22793.method_1727(s + "\u2026") > maxWidth) {
            s = s.substring(0, s.length() - 1);
        }
        return s + "\u2026";
    }

    private void drawCentered(class_332 g, String text, int cx, int yy, int color) {
        // The text width is halved with integer division, so odd-width text sits half a pixel left
        // of centre.
        g.method_51433(this.field_22793, text, cx - this.field_22793.method_1727(text) / 2, yy, color, false);
    }

    private void outline(class_332 g, int ox, int oy, int ow, int oh, int color) {
        // Boxes too small to have an inside are skipped; the four 1-pixel strips overlap at the
        // corners.
        if (ow <= 1 || oh <= 1) return;
        g.method_25294(ox, oy, ox + ow, oy + 1, color);
        g.method_25294(ox, oy + oh - 1, ox + ow, oy + oh, color);
        g.method_25294(ox, oy, ox + 1, oy + oh, color);
        g.method_25294(ox + ow - 1, oy, ox + ow, oy + oh, color);
    }

    private int screenTicks() {
        // The world's time is cast to int, so very large values wrap around.
        return this.field_22787 != null && this.field_22787.field_1687 != null ? (int) this.field_22787.field_1687.method_8510() : 0;
    }
}
