/*
 * Turns the single guide string from the server into book pages. Blocks are split on the page
 * separator and each block is read as a title and a body divided by the first "|". Each piece
 * becomes translatable text when it starts with one of the listed key prefixes and literal text
 * otherwise. If no page results, one placeholder page is shown.
 */
package com.example.companionbonds.client;

import com.example.companionbonds.network.OpenJournalGuidePayload;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_3872;
import net.minecraft.class_5250;

/**
 * Companion guide book built from the pages sent by the server.
 */
public final class JournalGuideScreen extends class_3872 {
    /**
     * Record-separator character placed between pages in the payload string.
     */
    private static final String PAGE = "\u001E";

    public JournalGuideScreen(OpenJournalGuidePayload payload) {
        super(new class_3872.class_3931(parsePages(payload.pages())));
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    private static List<class_2561> parsePages(String raw) {
        List<class_2561> pages = new ArrayList<>();
        if (raw == null || raw.isBlank()) {
            pages.add(class_2561.method_43471("guide.companion_bonds.page.empty.body"));
            return pages;
        }

        // The limit of -1 keeps empty blocks, which are then skipped, so doubled or trailing
        // separators add no pages.
        for (String block : raw.split(PAGE, -1)) {
            if (block.isBlank()) {
                continue;
            }
            // The limit of 2 keeps any later "|" in the body: "guide.x|a|b" gives the title key
            // "guide.x" and the body "a|b".
            String[] parts = block.split("\\|", 2);
            class_5250 title = text(parts.length > 0 ? parts[0] : "guide.companion_bonds.title")
                    .method_27692(class_124.field_1067);
            // Escaped "\n" sequences in the body become real newlines.
            class_5250 body = text(parts.length > 1 ? parts[1].replace("\\n", "\n") : "");
            pages.add(class_2561.method_43473().method_10852(title).method_27693("\n\n").method_10852(body));
        }
        // Reached when every block was blank.
        if (pages.isEmpty()) {
            pages.add(class_2561.method_43471("guide.companion_bonds.page.empty.body"));
        }
        return pages;
    }

    private static class_5250 text(String value) {
        if (value == null || value.isBlank()) {
            return class_2561.method_43473();
        }
        return looksLikeTranslationKey(value)
                ? class_2561.method_43471(value)
                : class_2561.method_43470(value);
    }

    /**
     * Only these prefixes are treated as keys; any other text is shown word for word.
     */
    private static boolean looksLikeTranslationKey(String value) {
        return value.startsWith("guide.companion_bonds.")
                || value.startsWith("screen.companion_bonds.")
                || value.startsWith("gui.companion_bonds.")
                || value.startsWith("contest.companion_bonds.")
                || value.startsWith("item.companion_bonds.")
                || value.startsWith("tooltip.companion_bonds.")
                || value.startsWith("command.companion_bonds.");
    }
}
