/*
 * Hands each player the Contest Journal once and sends the guide's page list to the client. The
 * given flag lives in PlayerBondState, and openGuide packs every page's lang keys into one string
 * for OpenJournalGuidePayload.
 */
package com.example.companionbonds.system;

import com.example.companionbonds.CompanionBonds;
import com.example.companionbonds.data.PlayerBondState;
import com.example.companionbonds.item.CompanionItems;
import com.example.companionbonds.network.CompanionNetworking;
import com.example.companionbonds.network.OpenJournalGuidePayload;
import com.example.companionbonds.util.PokemonUtil;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public final class StarterJournalSystem {
    /**
     * Separates page blocks in the string built by guidePages.
     */
    private static final String PAGE = "\u001E";
    private static final List<String> PAGES = List.of(
            "welcome", "friendship", "petting", "gifts", "shiny_leaves", "contest", "bracelet", "memories", "commands");

    private StarterJournalSystem() {
    }

    /** Gives the Contest Journal once per player. */
    public static void giveFirstJoinJournal(class_3222 player) {
        if (player == null || CompanionBonds.DATA == null) return;
        PlayerBondState state = CompanionBonds.DATA.player(player.method_5667());
        if (state.journalGiven) return;
        // The flag is set before the item is handed out, and a journal the inventory can't take is
        // dropped at the player instead.
        state.journalGiven = true;
        class_1799 journal = new class_1799(CompanionItems.CONTEST_JOURNAL);
        if (!player.method_31548().method_7394(journal)) {
            player.method_7328(journal, false);
        }
        PokemonUtil.send(player, false, class_2561.method_43471("message.companion_bonds.journal_given").method_27692(class_124.field_1065));
    }

    public static void openGuide(class_3222 player) {
        CompanionNetworking.sendToPlayer(player, new OpenJournalGuidePayload(guidePages()));
    }

    /** Pages as `title|body` blocks of lang keys, joined by \u001E (see JournalGuideScreen). */
    private static String guidePages() {
        // E.g. the result starts with
        // guide.companion_bonds.page.welcome.title|guide.companion_bonds.page.welcome.body, then
        // the separator, then the friendship block, for all nine pages.
        StringBuilder pages = new StringBuilder();
        for (String page : PAGES) {
            if (pages.length() > 0) pages.append(PAGE);
            pages.append("guide.companion_bonds.page.").append(page).append(".title|guide.companion_bonds.page.").append(page).append(".body");
        }
        return pages.toString();
    }
}
