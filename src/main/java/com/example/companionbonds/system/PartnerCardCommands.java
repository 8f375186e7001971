/*
 * Registers /trainercard and /leafcertificate, each taking an optional party slot 1..6, and sends
 * the client a screen payload built from the chosen partner. Both commands resolve the slot, fetch
 * the bond state and call trackParty, which stamps this player's UUID and current name onto each
 * party member's state. The trainer card then scans every stored state owned by the player for
 * partner, crown and ribbon summaries. The certificate is sent only when the partner holds the
 * shiny crown. Otherwise the player gets a chat refusal plus the leaf hint.
 */
package com.example.companionbonds.system;

import com.cobblemon.mod.common.pokemon.Pokemon;
import com.example.companionbonds.CompanionBonds;
import com.example.companionbonds.data.PokemonBondState;
import com.example.companionbonds.network.CompanionNetworking;
import com.example.companionbonds.network.OpenShinyLeafCertificatePayload;
import com.example.companionbonds.network.OpenTrainerCardScreenPayload;
import com.example.companionbonds.util.PokemonUtil;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;

import java.util.HashSet;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_124;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3468;
import net.minecraft.class_8779;
import net.minecraft.server.MinecraftServer;

/** /trainercard and /leafcertificate: build the card payloads from the player's partners. */
public final class PartnerCardCommands {
    /**
     * Joins per-slot names into one string; the unit-separator control character is used because
     * it will not appear in a display name.
     */
    private static final String SEP = "\u001F";
    /**
     * Shown when nothing qualifies, and also used as the "not yet set" marker in the owner scan.
     */
    private static final String NONE = "None yet";
    /**
     * Advancement ids counted by badgeCount, so the badge count ranges from 0 to 8.
     */
    private static final String[] BADGES = {"growing_bond", "best_friends", "thoughtful_gift", "something_special",
            "journey_together", "so_you_wouldnt_feel_sad", "contest_first_max", "companion_master"};

    private PartnerCardCommands() {
    }

    public static void register() {
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> registerCommands(dispatcher));
    }

    private static void registerCommands(CommandDispatcher<class_2168> dispatcher) {
        // With no argument the slot passed is 0, which resolveSlot treats as "first occupied
        // slot".
        dispatcher.register(class_2170.method_9247("trainercard")
                .executes(ctx -> trainerCard(ctx.getSource().method_9207(), 0))
                .then(class_2170.method_9244("slot", IntegerArgumentType.integer(1, 6)).executes(ctx -> trainerCard(
                        ctx.getSource().method_9207(), IntegerArgumentType.getInteger(ctx, "slot")))));
        dispatcher.register(class_2170.method_9247("leafcertificate")
                .executes(ctx -> certificate(ctx.getSource().method_9207(), 0))
                .then(class_2170.method_9244("slot", IntegerArgumentType.integer(1, 6)).executes(ctx -> certificate(
                        ctx.getSource().method_9207(), IntegerArgumentType.getInteger(ctx, "slot")))));
    }

    private static int trainerCard(class_3222 player, int requestedSlot) {
        int slot = resolveSlot(player, requestedSlot);
        Optional<Pokemon> maybe = PokemonUtil.partyPokemon(player, slot);
        // An empty slot or a missing data store ends here. The message shown depends on whether
        // the player named a slot.
        if (maybe.isEmpty() || CompanionBonds.DATA == null) return noPokemon(player, requestedSlot);
        Pokemon pokemon = maybe.get();
        PokemonBondState state = CompanionBonds.DATA.pokemon(pokemon.getUuid());
        // Runs before the scan below so the current party's states already carry this player's
        // UUID and latest names.
        String partyNames = trackParty(player);
        UUID uuid = player.method_5667();

        String firstPartner = NONE;
        String firstCrown = NONE;
        int bestFriends = 0;
        int masters = 0;
        // "First" partner and crown mean the first match in the map's iteration order, not
        // necessarily the earliest obtained.
        for (PokemonBondState tracked : CompanionBonds.DATA.pokemonStates.values()) {
            if (!uuid.equals(tracked.ownerUuid)) continue;
            // Assigned only while the value still equals NONE, so the first match wins and later
            // matches are ignored.
            if (NONE.equals(firstPartner)) firstPartner = tracked.lastKnownName;
            if (NONE.equals(firstCrown) && tracked.shinyCrownEarned) firstCrown = tracked.lastKnownName;
            if (tracked.maxFriendshipAnnounced) bestFriends++;
            if (tracked.companionMasterRibbon) masters++;
        }

        // The statistic is read in ticks and divided by 1200 ticks per minute. Example: 90000
        // ticks gives 75 minutes, sent as 1 hour and 15 minutes.
        int playMinutes = player.method_14248().method_15025(class_3468.field_15419.method_14956(class_3468.field_15417)) / 1200;
        // The trailing string arguments carry the scan summaries and the SEP-joined party names.
        CompanionNetworking.sendToPlayer(player, new OpenTrainerCardScreenPayload(
                slot,
                player.method_5477().getString(),
                (int) Math.floorMod(uuid.getMostSignificantBits() ^ uuid.getLeastSignificantBits(), 100000L),
                0,
                dexCount(player),
                playMinutes / 60,
                playMinutes % 60,
                badgeCount(player),
                PokemonUtil.displayName(pokemon),
                CompanionBonds.CONFIG.friendshipPercent(pokemon.getFriendship()),
                state.shinyLeavesFound,
                state.shinyLeafMask,
                state.shinyCrownEarned,
                ShinyLeafSystem.compactLeafHint(pokemon, state),
                firstPartner,
                firstCrown,
                String.valueOf(bestFriends),
                String.valueOf(masters),
                partyNames));
        return 1;
    }

    private static int certificate(class_3222 player, int requestedSlot) {
        int slot = resolveSlot(player, requestedSlot);
        Optional<Pokemon> maybe = PokemonUtil.partyPokemon(player, slot);
        if (maybe.isEmpty() || CompanionBonds.DATA == null) return noPokemon(player, requestedSlot);
        Pokemon pokemon = maybe.get();
        PokemonBondState state = CompanionBonds.DATA.pokemon(pokemon.getUuid());
        String partyNames = trackParty(player);
        String name = PokemonUtil.displayName(pokemon);
        String hint = ShinyLeafSystem.compactLeafHint(pokemon, state);
        // Without the crown the player gets two chat lines, the refusal in one style and the
        // compact hint in another, and no screen opens.
        if (!state.shinyCrownEarned) {
            player.method_7353(class_2561.method_43469("command.companion_bonds.certificate_no_crown", name).method_27692(class_124.field_1061), false);
            player.method_7353(class_2561.method_43470(hint).method_27692(class_124.field_1080), false);
            return 0;
        }
        CompanionNetworking.sendToPlayer(player, new OpenShinyLeafCertificatePayload(
                slot,
                player.method_5477().getString(),
                name,
                CompanionBonds.CONFIG.friendshipPercent(pokemon.getFriendship()),
                state.shinyLeavesFound,
                state.shinyLeafMask,
                state.shinyCrownEarned,
                hint,
                partyNames));
        return 1;
    }

    private static int resolveSlot(class_3222 player, int requestedSlot) {
        // A positive request is returned unchanged. When the party is empty the fallback is 1,
        // which then finds nothing and produces the "no party" message, because the requested slot
        // was 0.
        if (requestedSlot > 0) return requestedSlot;
        for (int slot = 1; slot <= 6; slot++) if (PokemonUtil.partyPokemon(player, slot).isPresent()) return slot;
        return 1;
    }

    private static int noPokemon(class_3222 player, int requestedSlot) {
        class_2561 message = requestedSlot > 0
                ? class_2561.method_43469("command.companion_bonds.no_party_slot", requestedSlot).method_27692(class_124.field_1061)
                : class_2561.method_43471("command.companion_bonds.no_party").method_27692(class_124.field_1061);
        player.method_7353(message, false);
        return 0;
    }

    // Records the party as the player's tracked Pokémon and returns their names joined by SEP.
    private static String trackParty(class_3222 player) {
        StringBuilder names = new StringBuilder();
        for (int slot = 1; slot <= 6; slot++) {
            // The separator is appended before every slot after the first, even empty ones, so the
            // result always has five separators and positions map to slots. With only slot 2
            // holding Eevee it reads SEP + "Eevee" + four more SEPs.
            if (slot > 1) names.append(SEP);
            Optional<Pokemon> maybe = PokemonUtil.partyPokemon(player, slot);
            if (maybe.isEmpty()) continue;
            Pokemon pokemon = maybe.get();
            // Reached only after callers have checked that the data store exists. This updates
            // stored state as a side effect of otherwise read-only commands.
            PokemonBondState state = CompanionBonds.DATA.pokemon(pokemon.getUuid());
            state.ownerUuid = player.method_5667();
            state.lastKnownName = PokemonUtil.displayName(pokemon);
            names.append(state.lastKnownName);
        }
        return names.toString();
    }

    private static int dexCount(class_3222 player) {
        // A set deduplicates by species name, so two of the same species count once.
        Set<String> species = new HashSet<>();
        for (int slot = 1; slot <= 6; slot++) {
            PokemonUtil.partyPokemon(player, slot).ifPresent(pokemon -> species.add(pokemon.getSpecies().getName()));
        }
        return species.size();
    }

    private static int badgeCount(class_3222 player) {
        MinecraftServer server = player.method_5682();
        if (server == null) return 0;
        int count = 0;
        for (String id : BADGES) {
            class_8779 entry = server.method_3851().method_12896(CompanionBonds.id(id));
            // Ids the server does not know are skipped. Only fully completed advancements count.
            if (entry != null && player.method_14236().method_12882(entry).method_740()) count++;
        }
        return count;
    }
}
