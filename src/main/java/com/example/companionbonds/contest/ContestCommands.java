/*
 * Registers a command tree under the literal "contest", plus a "perfectpartners" alias that
 * redirects into it, and implements each subcommand as a static handler. Player handlers resolve a
 * party slot from 1 to 6 through PokemonUtil.partyPokemon and look up per-Pokémon bond state from
 * CompanionBonds.DATA by UUID. They then send an OpenContestScreenPayload to the client, print
 * text lines, broadcast a shout, or flip state fields. Admin subcommands sit behind a permission
 * check and hand stat and ribbon changes to ContestStatManager and ContestRibbonBridge. Every
 * handler returns 1 on success and 0 on failure, as Brigadier's integer command result.
 */
package com.example.companionbonds.contest;

import com.cobblemon.mod.common.pokemon.Pokemon;
import com.example.companionbonds.CompanionBonds;
import com.example.companionbonds.data.PlayerBondState;
import com.example.companionbonds.data.PokemonBondState;
import com.example.companionbonds.network.OpenContestScreenPayload;
import com.example.companionbonds.system.FriendshipBraceletLogic;
import com.example.companionbonds.system.RandolphSystem;
import com.example.companionbonds.util.PokemonUtil;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import java.util.Optional;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_124;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2172;
import net.minecraft.class_2186;
import net.minecraft.class_2558;
import net.minecraft.class_2561;
import net.minecraft.class_2568;
import net.minecraft.class_3222;
import net.minecraft.class_5250;

/**
 * Holder of static members only; the private constructor keeps it from being instantiated.
 */
public final class ContestCommands {
    // Separates the per-slot entries in the party summary strings sent to the client.
    private static final String SEP = "\u001f";
    /**
     * Passed to method_9259 in hasAdminPermission; every literal built by adminLiteral requires
     * the source to pass that check with this value.
     */
    private static final int PERMISSION_ADMIN = 2;
    /**
     * Used only for tab completion. The stat argument is a plain StringArgumentType.word, so any
     * word parses, and parseStat rejects unknown names when the command runs.
     */
    private static final String[] STAT_SUGGESTIONS = {"cool", "beauty", "cute", "smart", "tough"};
    /**
     * Suggestions only, like STAT_SUGGESTIONS. Real validation happens in setAuraOnPokemon through
     * ContestEffect.fromString, and its error text lists the same eight names.
     */
    private static final String[] EFFECT_SUGGESTIONS = {"auto", "none", "cool", "beauty", "cute", "smart", "tough", "master"};

    private ContestCommands() {
    }

    /**
     * Only adds a listener to Fabric's CommandRegistrationCallback, so the tree is built whenever
     * that event fires. The lambda ignores the registry access and environment arguments, so the
     * same tree is registered in every environment. This must be called during initialization,
     * before the event fires.
     */
    public static void register() {
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> registerCommands(dispatcher));
    }

    /**
     * Builds the player-facing tree. Bare /contest runs openDefault, and a slot argument directly
     * under the root opens that slot. Every slot argument is bounded 1..6 by IntegerArgumentType,
     * so handlers never see 0 or 7; Brigadier rejects such input while parsing. The aura branch
     * can execute at the slot node, which lists auras, or one word deeper, which sets an aura.
     * Each handler gets its player from method_9207 on the source.
     */
    private static void registerCommands(CommandDispatcher<class_2168> dispatcher) {
        LiteralArgumentBuilder<class_2168> contest = class_2170.method_9247("contest")
                .executes(ctx -> openDefault(ctx.getSource().method_9207()))
                .then(class_2170.method_9244("slot", IntegerArgumentType.integer(1, 6)).executes(ctx -> open(
                        ctx.getSource().method_9207(), IntegerArgumentType.getInteger(ctx, "slot"))))
                .then(class_2170.method_9247("show")
                        .then(class_2170.method_9244("slot", IntegerArgumentType.integer(1, 6)).executes(ctx -> show(
                                ctx.getSource(), ctx.getSource().method_9207(), IntegerArgumentType.getInteger(ctx, "slot")))))
                .then(class_2170.method_9247("shout")
                        .then(class_2170.method_9244("slot", IntegerArgumentType.integer(1, 6)).executes(ctx -> shout(
                                ctx.getSource().method_9207(), IntegerArgumentType.getInteger(ctx, "slot")))))
                .then(class_2170.method_9247("aura")
                        .then(class_2170.method_9244("slot", IntegerArgumentType.integer(1, 6))
                                .executes(ctx -> listAuras(ctx.getSource(), ctx.getSource().method_9207(), IntegerArgumentType.getInteger(ctx, "slot")))
                                .then(class_2170.method_9244("aura", StringArgumentType.word())
                                        .suggests((ctx, builder) -> class_2172.method_9253(EFFECT_SUGGESTIONS, builder))
                                        .executes(ctx -> setAura(ctx.getSource(), ctx.getSource().method_9207(),
                                                IntegerArgumentType.getInteger(ctx, "slot"), StringArgumentType.getString(ctx, "aura"))))))
                .then(class_2170.method_9247("messages")
                        .then(class_2170.method_9244("slot", IntegerArgumentType.integer(1, 6)).executes(ctx -> toggleMessages(
                                ctx.getSource(), ctx.getSource().method_9207(), IntegerArgumentType.getInteger(ctx, "slot")))))
                .then(class_2170.method_9247("marks")
                        .then(class_2170.method_9244("slot", IntegerArgumentType.integer(1, 6)).executes(ctx -> showMarks(
                                ctx.getSource(), ctx.getSource().method_9207(), IntegerArgumentType.getInteger(ctx, "slot")))))
                .then(class_2170.method_9247("party")
                        .executes(ctx -> party(ctx.getSource(), ctx.getSource().method_9207())))
                .then(class_2170.method_9247("help")
                        .executes(ctx -> help(ctx.getSource())))
                .then(class_2170.method_9247("guide")
                        .executes(ctx -> guide(ctx.getSource())))
                .then(adminTree());

        // Must run before the alias below, because getRoot().getChild("contest") looks up the node
        // this call inserts. Run in the other order, the redirect target would not exist yet.
        dispatcher.register(contest);
        // Alias that forwards to the /contest tree.
        dispatcher.register(class_2170.method_9247("perfectpartners").redirect(dispatcher.getRoot().getChild("contest")));
    }

    /**
     * Every literal here, the "admin" node included, is built through adminLiteral, so a source
     * that fails the permission check cannot parse any admin path. "set" takes 0..255 and "add"
     * takes -255..255, which allows decreases. "max" is "set" with a fixed 255, and "maxall" does
     * that for every stat. "randolph" and "judge" run the same RandolphSystem.spawnForCommand
     * call. Player arguments are built with class_2186.method_9305 and read back with
     * class_2186.method_9315 under the name "player".
     */
    private static LiteralArgumentBuilder<class_2168> adminTree() {
        return adminLiteral("admin")
                .then(adminLiteral("set")
                        .then(class_2170.method_9244("player", class_2186.method_9305())
                                .then(class_2170.method_9244("slot", IntegerArgumentType.integer(1, 6))
                                        .then(class_2170.method_9244("stat", StringArgumentType.word())
                                                .suggests((ctx, builder) -> class_2172.method_9253(STAT_SUGGESTIONS, builder))
                                                .then(class_2170.method_9244("value", IntegerArgumentType.integer(0, 255))
                                                        .executes(ctx -> adminSet(ctx.getSource(),
                                                                class_2186.method_9315(ctx, "player"),
                                                                IntegerArgumentType.getInteger(ctx, "slot"),
                                                                StringArgumentType.getString(ctx, "stat"),
                                                                IntegerArgumentType.getInteger(ctx, "value"))))))))
                .then(adminLiteral("add")
                        .then(class_2170.method_9244("player", class_2186.method_9305())
                                .then(class_2170.method_9244("slot", IntegerArgumentType.integer(1, 6))
                                        .then(class_2170.method_9244("stat", StringArgumentType.word())
                                                .suggests((ctx, builder) -> class_2172.method_9253(STAT_SUGGESTIONS, builder))
                                                .then(class_2170.method_9244("amount", IntegerArgumentType.integer(-255, 255))
                                                        .executes(ctx -> adminAdd(ctx.getSource(),
                                                                class_2186.method_9315(ctx, "player"),
                                                                IntegerArgumentType.getInteger(ctx, "slot"),
                                                                StringArgumentType.getString(ctx, "stat"),
                                                                IntegerArgumentType.getInteger(ctx, "amount"))))))))
                .then(adminLiteral("max")
                        .then(class_2170.method_9244("player", class_2186.method_9305())
                                .then(class_2170.method_9244("slot", IntegerArgumentType.integer(1, 6))
                                        .then(class_2170.method_9244("stat", StringArgumentType.word())
                                                .suggests((ctx, builder) -> class_2172.method_9253(STAT_SUGGESTIONS, builder))
                                                .executes(ctx -> adminSet(ctx.getSource(),
                                                        class_2186.method_9315(ctx, "player"),
                                                        IntegerArgumentType.getInteger(ctx, "slot"),
                                                        StringArgumentType.getString(ctx, "stat"),
                                                        255))))))
                .then(adminLiteral("maxall")
                        .then(class_2170.method_9244("player", class_2186.method_9305())
                                .then(class_2170.method_9244("slot", IntegerArgumentType.integer(1, 6))
                                        .executes(ctx -> adminMaxAll(ctx.getSource(),
                                                class_2186.method_9315(ctx, "player"),
                                                IntegerArgumentType.getInteger(ctx, "slot"))))))
                .then(adminLiteral("clear")
                        .then(class_2170.method_9244("player", class_2186.method_9305())
                                .then(class_2170.method_9244("slot", IntegerArgumentType.integer(1, 6))
                                        .executes(ctx -> adminClearAll(ctx.getSource(),
                                                class_2186.method_9315(ctx, "player"),
                                                IntegerArgumentType.getInteger(ctx, "slot"))))))
                .then(adminLiteral("clearstat")
                        .then(class_2170.method_9244("player", class_2186.method_9305())
                                .then(class_2170.method_9244("slot", IntegerArgumentType.integer(1, 6))
                                        .then(class_2170.method_9244("stat", StringArgumentType.word())
                                                .suggests((ctx, builder) -> class_2172.method_9253(STAT_SUGGESTIONS, builder))
                                                .executes(ctx -> adminClearStat(ctx.getSource(),
                                                        class_2186.method_9315(ctx, "player"),
                                                        IntegerArgumentType.getInteger(ctx, "slot"),
                                                        StringArgumentType.getString(ctx, "stat")))))))
                .then(adminLiteral("aura")
                        .then(class_2170.method_9244("player", class_2186.method_9305())
                                .then(class_2170.method_9244("slot", IntegerArgumentType.integer(1, 6))
                                        .then(class_2170.method_9244("aura", StringArgumentType.word())
                                                .suggests((ctx, builder) -> class_2172.method_9253(EFFECT_SUGGESTIONS, builder))
                                                .executes(ctx -> adminAura(ctx.getSource(),
                                                        class_2186.method_9315(ctx, "player"),
                                                        IntegerArgumentType.getInteger(ctx, "slot"),
                                                        StringArgumentType.getString(ctx, "aura")))))))
                .then(adminLiteral("giveallmarks")
                        .then(class_2170.method_9244("player", class_2186.method_9305())
                                .then(class_2170.method_9244("slot", IntegerArgumentType.integer(1, 6))
                                        .executes(ctx -> adminGiveAllMarks(ctx.getSource(),
                                                class_2186.method_9315(ctx, "player"),
                                                IntegerArgumentType.getInteger(ctx, "slot"))))))
                .then(adminLiteral("givecontestmarks")
                        .then(class_2170.method_9244("player", class_2186.method_9305())
                                .then(class_2170.method_9244("slot", IntegerArgumentType.integer(1, 6))
                                        .executes(ctx -> adminGiveContestMarks(ctx.getSource(),
                                                class_2186.method_9315(ctx, "player"),
                                                IntegerArgumentType.getInteger(ctx, "slot"))))))

                .then(adminLiteral("randolph")
                        .executes(ctx -> RandolphSystem.spawnForCommand(ctx.getSource())))
                .then(adminLiteral("judge")
                        .executes(ctx -> RandolphSystem.spawnForCommand(ctx.getSource())))
                .then(adminLiteral("refresh")
                        .then(class_2170.method_9244("player", class_2186.method_9305())
                                .then(class_2170.method_9244("slot", IntegerArgumentType.integer(1, 6))
                                        .executes(ctx -> adminRefresh(ctx.getSource(),
                                                class_2186.method_9315(ctx, "player"),
                                                IntegerArgumentType.getInteger(ctx, "slot"))))));
    }

    /**
     * Adds the permission requirement when the node is built, so callers cannot forget it on a new
     * admin subcommand.
     */
    private static LiteralArgumentBuilder<class_2168> adminLiteral(String name) {
        return class_2170.method_9247(name).requires(ContestCommands::hasAdminPermission);
    }

    /**
     * Thin wrapper so the requirement can be passed as a method reference.
     */
    private static boolean hasAdminPermission(class_2168 source) {
        return source.method_9259(PERMISSION_ADMIN);
    }

    /**
     * Scans slots in ascending order and opens the first occupied one, returning open's result.
     * For example, with slots 1 and 2 empty and slot 3 filled, it calls open(player, 3). Public,
     * unlike the other handlers, so it can be invoked outside the command tree.
     */
    public static int openDefault(class_3222 player) {
        // Stops at the first hit, so later occupied slots are never looked at.
        for (int slot = 1; slot <= 6; slot++) if (PokemonUtil.partyPokemon(player, slot).isPresent()) return open(player, slot);
        // Reached only when all six slots are empty; the message is a fixed literal rather than a
        // translation key.
        player.method_7353(class_2561.method_43470("No party Pokémon found. Catch a Pokémon first, then open Perfect Partners again.").method_27692(class_124.field_1061), false);
        return 0;
    }

    /**
     * Opens the client screen for one slot. It fails with the translated no_party_slot message
     * when the slot is empty, and otherwise sends the payload only to this player.
     */
    private static int open(class_3222 player, int slot) {
        Optional<Pokemon> maybe = PokemonUtil.partyPokemon(player, slot);
        if (maybe.isEmpty()) {
            player.method_7353(class_2561.method_43469("command.companion_bonds.no_party_slot", slot).method_27692(class_124.field_1061), false);
            return 0;
        }
        Pokemon pokemon = maybe.get();
        // Runs before the payload is built, so any change repairUnsafeNativeMarks makes to the
        // Pokémon is already in place when titles and state are read.
        ContestRibbonBridge.repairUnsafeNativeMarks(pokemon);
        // state(pokemon) may be null when DATA is not loaded; buildPayload guards its own field
        // reads against that.
        ServerPlayNetworking.send(player, buildPayload(player, slot, pokemon, state(pokemon)));
        return 1;
    }

    /**
     * Gathers everything the contest screen shows into one payload. It tolerates a null state: the
     * direct field reads check state != null, and the petting flag falls back to false when DATA
     * is null.
     */
    private static OpenContestScreenPayload buildPayload(class_3222 player, int slot, Pokemon pokemon, PokemonBondState state) {
        // A null title yields "Mark: None"; the two ribbon flags checked next take priority over
        // any title.
        ContestTitle title = ContestStatManager.titleForState(state);
        String ribbon = title == null ? "Mark: None" : "Mark: " + title.markName();
        // The Memory Ribbon is checked first. So a state with both contestMemoryRibbon and
        // companionMasterRibbon true shows "Mark: Contest Memory Ribbon", and the Master Ribbon
        // appears only when the memory flag is false.
        if (state != null && state.contestMemoryRibbon) ribbon = "Mark: Contest Memory Ribbon";
        else if (state != null && state.companionMasterRibbon) ribbon = "Mark: Contest Master Ribbon";
        String bracelet = FriendshipBraceletLogic.hasBracelet(pokemon) ? "Bracelet: Friendship Bracelet" : "Bracelet: None";
        // Four strings in a fixed order: names, title lines, maxed counts, effect short names.
        // They are passed positionally as the last four constructor arguments.
        String[] party = partySummary(player);
        // The arguments are positional. Their order has to match OpenContestScreenPayload's
        // constructor exactly, or values land in the wrong fields with no compile error wherever
        // the types happen to match.
        return new OpenContestScreenPayload(
                slot,
                PokemonUtil.displayName(pokemon),
                ContestStatManager.titleLine(pokemon, state, player.method_5477().getString()),
                ribbon,
                bracelet,
                ContestEffect.selected(state).id,
                state != null && state.companionMessagesMuted,
                CompanionBonds.DATA != null && CompanionBonds.DATA.player(player.method_5667()).pettingDisabled,
                ContestStatManager.get(state, ContestStat.COOL),
                ContestStatManager.get(state, ContestStat.BEAUTY),
                ContestStatManager.get(state, ContestStat.CUTE),
                ContestStatManager.get(state, ContestStat.SMART),
                ContestStatManager.get(state, ContestStat.TOUGH),
                0,
                party[0], party[1], party[2], party[3]);
    }

    /**
     * Builds four parallel strings with one field per slot, joined by SEP. Because the separator
     * is appended before every slot after the first, even empty ones, each string always holds
     * exactly six fields and five separators. Field i therefore belongs to slot i+1. For example,
     * with only slot 2 holding Eevee, names becomes an empty field, SEP, "Eevee", then four more
     * SEP-separated empty fields.
     */
    private static String[] partySummary(class_3222 player) {
        StringBuilder names = new StringBuilder(), titles = new StringBuilder(), maxed = new StringBuilder(), effects = new StringBuilder();
        for (int slot = 1; slot <= 6; slot++) {
            // The separator goes in before the empty-slot check below, so skipping a slot still
            // keeps later slots at their positions.
            if (slot > 1) { names.append(SEP); titles.append(SEP); maxed.append(SEP); effects.append(SEP); }
            Optional<Pokemon> maybe = PokemonUtil.partyPokemon(player, slot);
            // An empty slot contributes an empty field in all four strings rather than being
            // dropped.
            if (maybe.isEmpty()) continue;
            Pokemon p = maybe.get();
            PokemonBondState s = state(p);
            names.append(PokemonUtil.displayName(p));
            titles.append(ContestStatManager.titleLine(p, s, player.method_5477().getString()));
            // Appends the number as text; the client side has to parse it back from the field.
            maxed.append(ContestStatManager.maxedCount(s));
            effects.append(ContestEffect.selected(s).shortName());
        }
        return new String[]{names.toString(), titles.toString(), maxed.toString(), effects.toString()};
    }

    /**
     * Prints a header and then one line per slot to the command source. Empty slots show "N.
     * Empty"; occupied slots show the title line and a maxed count out of 5, with a hover tooltip
     * and a click action. Returns 1 when at least one slot is occupied and 0 otherwise, even
     * though the empty lines were still printed.
     */
    private static int party(class_2168 source, class_3222 player) {
        source.method_9226(() -> class_2561.method_43470("✦ Perfect Partners Party")
                .method_27695(class_124.field_1076, class_124.field_1067), false);
        int shown = 0;
        for (int slot = 1; slot <= 6; slot++) {
            Optional<Pokemon> maybe = PokemonUtil.partyPokemon(player, slot);
            // The loop variable changes each pass, so the lambdas and the click command need this
            // effectively final copy.
            int finalSlot = slot;
            if (maybe.isEmpty()) {
                source.method_9226(() -> class_2561.method_43470(finalSlot + ". Empty").method_27692(class_124.field_1063), false);
                continue;
            }

            Pokemon pokemon = maybe.get();
            PokemonBondState s = state(pokemon);

            // The tooltip from ContestTooltipBuilder gets an extra click hint appended, which the
            // shout hover in shout does not add.
            class_5250 hover = ContestTooltipBuilder.hover(pokemon, player.method_5477().getString())
                    .method_10852(class_2561.method_43470("\n\nClick to open.").method_27692(class_124.field_1080));

            class_5250 line = class_2561.method_43470(slot + ". ").method_27692(class_124.field_1080)
                    .method_10852(class_2561.method_43470(ContestStatManager.titleLine(pokemon, s, player.method_5477().getString()))
                            .method_27692(class_124.field_1068))
                    .method_10852(class_2561.method_43470("  ★ " + ContestStatManager.maxedCount(s) + "/5").method_27692(class_124.field_1065));

            // The click runs "/contest <slot>", which goes back through the tree to open for that
            // same slot.
            line.method_27694(style -> style
                    .method_10949(new class_2568(class_2568.class_5247.field_24342, hover))
                    .method_10958(new class_2558(class_2558.class_2559.field_11750, "/contest " + finalSlot)));

            source.method_9226(() -> line, false);
            // Counts only occupied slots; the count is used just to choose between 1 and 0.
            shown++;
        }
        return shown > 0 ? 1 : 0;
    }

    /**
     * Prints stats for one slot to the source only. partyOrFail has already reported an empty
     * slot, so this just returns 0. Each ContestStat is printed through fullStatLine, followed by
     * a summary with the maxed count, the total against ContestStat.TOTAL_MAX_VALUE, and the
     * selected aura.
     */
    private static int show(class_2168 source, class_3222 player, int slot) {
        Optional<Pokemon> maybe = partyOrFail(source, player, slot);
        if (maybe.isEmpty()) return 0;
        Pokemon pokemon = maybe.get();
        PokemonBondState s = state(pokemon);
        source.method_9226(() -> class_2561.method_43470("✦ " + ContestStatManager.titleLine(pokemon, s, player.method_5477().getString()))
                .method_27695(class_124.field_1076, class_124.field_1067), false);
        for (ContestStat stat : ContestStat.values()) source.method_9226(() -> ContestStatManager.fullStatLine(s, stat), false);
        source.method_9226(() -> class_2561.method_43470("Maxed " + ContestStatManager.maxedCount(s) + "/5 • Total " + ContestStatManager.total(s) + "/" + ContestStat.TOTAL_MAX_VALUE + " • Aura " + ContestEffect.selected(s).displayName)
                .method_27692(class_124.field_1080), false);
        return 1;
    }

    /**
     * Broadcasts a hoverable stat card, limited by a cooldown kept per player in
     * PlayerBondState.lastContestShoutTick. It returns 0 with no message when DATA is not loaded.
     * The cooldown is checked before the slot, so naming an empty slot during cooldown reports the
     * cooldown rather than the empty slot.
     */
    private static int shout(class_3222 player, int slot) {
        if (CompanionBonds.DATA == null) return 0;
        // Time comes from method_8510 on the player's method_37908 value; the stored tick and the
        // config cooldown are compared in the same units.
        long now = player.method_37908().method_8510();
        PlayerBondState playerState = CompanionBonds.DATA.player(player.method_5667());
        // Clamping keeps a negative configured cooldown from becoming a negative threshold; it
        // behaves like 0.
        int cooldown = Math.max(0, CompanionBonds.CONFIG.contest.shoutCooldownTicks);
        if (now - playerState.lastContestShoutTick < cooldown) {
            // Rounds the remaining ticks up to whole seconds at 20 ticks per second. For example,
            // with a cooldown of 200, a last shout at 1000 and now at 1150, 50 ticks remain, 2.5
            // rounds up to 3, and the message says 3 seconds.
            int seconds = (int) Math.ceil((cooldown - (now - playerState.lastContestShoutTick)) / 20.0);
            PokemonUtil.send(player, true, class_2561.method_43469("command.companion_bonds.contest_shout_cooldown", seconds).method_27692(class_124.field_1080));
            return 0;
        }
        Optional<Pokemon> maybe = PokemonUtil.partyPokemon(player, slot);
        if (maybe.isEmpty()) {
            player.method_7353(class_2561.method_43469("command.companion_bonds.no_party_slot", slot).method_27692(class_124.field_1061), false);
            return 0;
        }
        Pokemon pokemon = maybe.get();
        class_5250 hover = ContestTooltipBuilder.hover(pokemon, player.method_5477().getString());
        // Built once and sent to every recipient. The bracketed name carries the tooltip from
        // ContestTooltipBuilder as its hover.
        class_5250 message = class_2561.method_43470("✦ ").method_27692(class_124.field_1065)
                .method_10852(class_2561.method_43470(player.method_5477().getString() + "'s ").method_27692(class_124.field_1080))
                .method_10852(class_2561.method_43470("[" + PokemonUtil.displayName(pokemon) + "]").method_27694(style -> style.method_10977(class_124.field_1075).method_10949(new class_2568(class_2568.class_5247.field_24342, hover))))
                .method_10852(class_2561.method_43470(" shared their Contest stats").method_27692(class_124.field_1063));
        // The timestamp is written only after a successful broadcast, so a failed attempt such as
        // an empty slot never starts the cooldown.
        broadcastShout(player, message);
        playerState.lastContestShoutTick = now;
        return 1;
    }

    /**
     * Lists the auras ContestEffect reports as unlocked for this state, then prints the usage form
     * with the slot filled in.
     */
    private static int listAuras(class_2168 source, class_3222 player, int slot) {
        Optional<Pokemon> maybe = partyOrFail(source, player, slot);
        if (maybe.isEmpty()) return 0;
        Pokemon pokemon = maybe.get();
        PokemonBondState s = state(pokemon);
        source.method_9226(() -> class_2561.method_43470("Unlocked auras for " + PokemonUtil.displayName(pokemon) + ": " + ContestEffect.unlockedList(s))
                .method_27692(class_124.field_1075), false);
        source.method_9226(() -> class_2561.method_43470("Use /contest aura " + slot + " <aura>.").method_27692(class_124.field_1080), false);
        return 1;
    }

    /**
     * The player path into setAuraOnPokemon, with the unlock check enforced.
     */
    private static int setAura(class_2168 source, class_3222 player, int slot, String rawEffect) {
        Optional<Pokemon> maybe = partyOrFail(source, player, slot);
        if (maybe.isEmpty()) return 0;
        return setAuraOnPokemon(source, maybe.get(), rawEffect, false);
    }

    /**
     * Shared by setAura and adminAura. An unrecognized name is reported and returns 0. Unless
     * bypassLock is true, an effect that isUnlocked rejects for this state is also reported and
     * returns 0. Otherwise the effect's id is stored in selectedContestEffect, and the
     * confirmation is coloured with the effect's own colour.
     */
    private static int setAuraOnPokemon(class_2168 source, Pokemon pokemon, String rawEffect, boolean bypassLock) {
        PokemonBondState s = state(pokemon);
        ContestEffect effect = ContestEffect.fromString(rawEffect);
        if (effect == null) {
            source.method_9213(class_2561.method_43470("Unknown aura: " + rawEffect + ". Use auto, none, cool, beauty, cute, smart, tough, or master."));
            return 0;
        }
        if (!bypassLock && !effect.isUnlocked(s)) {
            source.method_9213(class_2561.method_43470(effect.displayName + " is not unlocked yet for " + PokemonUtil.displayName(pokemon) + "."));
            return 0;
        }
        // Written only when a state exists. With a null state the confirmation below is still sent
        // and 1 is returned, but nothing is stored.
        if (s != null) s.selectedContestEffect = effect.id;
        source.method_9226(() -> class_2561.method_43470("Selected " + effect.displayName + " for " + PokemonUtil.displayName(pokemon) + ".")
                .method_27692(effect.color), false);
        return 1;
    }

    /**
     * Flips companionMessagesMuted for one Pokémon. A null state returns 0 with no message,
     * although the slot itself was valid.
     */
    private static int toggleMessages(class_2168 source, class_3222 player, int slot) {
        Optional<Pokemon> maybe = partyOrFail(source, player, slot);
        if (maybe.isEmpty()) return 0;
        Pokemon pokemon = maybe.get();
        PokemonBondState s = state(pokemon);
        if (s == null) return 0;
        s.companionMessagesMuted = !s.companionMessagesMuted;
        // Reads the flag after the flip, so "Muted" means the Pokémon is now muted.
        source.method_9226(() -> class_2561.method_43470((s.companionMessagesMuted ? "Muted" : "Enabled") + " Perfect Partners messages for " + PokemonUtil.displayName(pokemon) + ".")
                .method_27692(s.companionMessagesMuted ? class_124.field_1080 : class_124.field_1075), false);
        return 1;
    }

    /**
     * Purely informational. It prints each ContestStat's mapping from
     * ContestRibbonBridge.nativeMarkId, two fixed friendship ribbon lines, and the number of marks
     * contestMarks() returns. Nothing on the Pokémon is changed, and the Pokémon is used only for
     * its display name.
     */
    private static int showMarks(class_2168 source, class_3222 player, int slot) {
        Optional<Pokemon> maybe = partyOrFail(source, player, slot);
        if (maybe.isEmpty()) return 0;
        Pokemon pokemon = maybe.get();
        source.method_9226(() -> class_2561.method_43470("Base Cobblemon marks used by Perfect Partners for " + PokemonUtil.displayName(pokemon) + ":")
                .method_27692(class_124.field_1065), false);
        for (ContestStat stat : ContestStat.values()) {
            source.method_9226(() -> class_2561.method_43470(stat.symbol + " " + stat.displayName + " → " + ContestRibbonBridge.nativeMarkId(stat))
                    .method_27692(stat.color), false);
        }
        source.method_9226(() -> class_2561.method_43470("♥ Max Friendship → cobblemon:ribbon_best_friends")
                .method_27692(class_124.field_1076), false);
        source.method_9226(() -> class_2561.method_43470("★ Max Friendship + Master Contest → cobblemon:ribbon_memory_contest")
                .method_27692(class_124.field_1065), false);
        source.method_9226(() -> class_2561.method_43470("All base Cobblemon contest marks loaded: " + ContestRibbonBridge.contestMarks().size())
                .method_27692(class_124.field_1075), false);
        source.method_9226(() -> class_2561.method_43470("Admins: /contest admin givecontestmarks <player> <slot> gives every base Cobblemon contest mark.")
                .method_27692(class_124.field_1080), false);
        return 1;
    }

    /**
     * Two modes chosen by config. With shoutToAllPlayers set, every player in the server's list
     * gets the message. Otherwise only players in the same world, compared by reference, within
     * the radius get it. The radius is squared once and compared with method_5858, so that value
     * is treated as a squared distance. For example, a radius of 32 gives 1024. The shouter passes
     * both checks and always receives their own shout.
     */
    private static void broadcastShout(class_3222 player, class_5250 message) {
        if (CompanionBonds.CONFIG.contest.shoutToAllPlayers) {
            for (class_3222 target : player.method_5682().method_3760().method_14571()) target.method_43496(message);
            return;
        }
        // Squaring also makes a negative configured radius behave like its positive counterpart;
        // -32 still gives 1024.
        double radiusSqr = CompanionBonds.CONFIG.contest.shoutRadiusBlocks * CompanionBonds.CONFIG.contest.shoutRadiusBlocks;
        for (class_3222 target : player.method_5682().method_3760().method_14571()) {
            if (target.method_37908() == player.method_37908() && target.method_5858(player) <= radiusSqr) target.method_43496(message);
        }
    }

    /**
     * Static text sent to the source; it always returns 1. The admin lines are printed to
     * everyone, whether or not they can run those commands.
     */
    private static int help(class_2168 source) {
        source.method_9226(() -> class_2561.method_43470("✦ Cobblemon: Perfect Partners")
                .method_27695(class_124.field_1076, class_124.field_1067), false);
        source.method_9226(() -> class_2561.method_43470("/contest, K, or Contest Journal  Open the Contest tracker").method_27692(class_124.field_1080), false);
        source.method_9226(() -> class_2561.method_43470("/contest <slot>       Open one party Pokémon").method_27692(class_124.field_1080), false);
        source.method_9226(() -> class_2561.method_43470("/contest show <slot>  Print stats privately").method_27692(class_124.field_1080), false);
        source.method_9226(() -> class_2561.method_43470("/contest shout <slot> Share hoverable stats").method_27692(class_124.field_1080), false);
        source.method_9226(() -> class_2561.method_43470("/contest aura <slot> [aura]  View/select aura").method_27692(class_124.field_1080), false);
        source.method_9226(() -> class_2561.method_43470("/contest messages <slot> Toggle partner messages").method_27692(class_124.field_1080), false);
        source.method_9226(() -> class_2561.method_43470("/contest marks <slot> Show native Cobblemon mark mapping").method_27692(class_124.field_1080), false);
        source.method_9226(() -> class_2561.method_43470("Training: Cool=battle wins, Beauty=heal from danger, Cute=headpats, Smart=use villager workstations, anvils, or study/crafting blocks near partner, Tough=travel with partner. Friendship Bracelet speeds all growth.")
                .method_27692(class_124.field_1075), false);
        source.method_9226(() -> class_2561.method_43470("/contest guide       Show exactly how to train each stat").method_27692(class_124.field_1080), false);
        source.method_9226(() -> class_2561.method_43470("/contest admin givecontestmarks <player> <slot> Give every base Cobblemon contest mark").method_27692(class_124.field_1063), false);
        source.method_9226(() -> class_2561.method_43470("/contest admin randolph  Spawn Randolph, the contest judge").method_27692(class_124.field_1063), false);
        return 1;
    }

    /**
     * Static training text. Each stat line is coloured with that ContestStat's colour, so changing
     * a stat's colour changes the guide too.
     */
    private static int guide(class_2168 source) {
        source.method_9226(() -> class_2561.method_43470("✦ Contest Training Guide")
                .method_27695(class_124.field_1076, class_124.field_1067), false);
        source.method_9226(() -> class_2561.method_43470("✦ Cool: win battles with that Pokémon.")
                .method_27692(ContestStat.COOL.color), false);
        source.method_9226(() -> class_2561.method_43470("✧ Beauty: heal the Pokémon after it was badly hurt.")
                .method_27692(ContestStat.BEAUTY.color), false);
        source.method_9226(() -> class_2561.method_43470("♥ Cute: headpat the Pokémon directly.")
                .method_27692(ContestStat.CUTE.color), false);
        source.method_9226(() -> class_2561.method_43470("◆ Smart: use villager workstation blocks, crafting tables, enchanting tables, anvils, furnaces, or other study/crafting blocks while it is walking nearby.")
                .method_27692(ContestStat.SMART.color), false);
        source.method_9226(() -> class_2561.method_43470("⬢ Tough: travel with the Pokémon out beside you.")
                .method_27692(ContestStat.TOUGH.color), false);
        source.method_9226(() -> class_2561.method_43470("Friendship: max friendship gives Cobblemon's native Best Friends Ribbon. Clearing the active title now stays cleared.")
                .method_27692(class_124.field_1080), false);
        source.method_9226(() -> class_2561.method_43470("Shiny Leaves: walk with a close partner to find leaves, then use 5 on that Pokémon to earn a Shiny Crown.")
                .method_27692(class_124.field_1060), false);
        source.method_9226(() -> class_2561.method_43470("Memory: max friendship + all five Contest stats gives the Contest Memory Ribbon.")
                .method_27692(class_124.field_1065), false);
        return 1;
    }

    /**
     * Parses the stat before checking the slot, so an unknown stat is reported even when the slot
     * is empty. The message shows the value ContestStatManager.adminSet returns rather than the
     * requested one, so the operator sees any adjustment it makes. The "max" subcommand also lands
     * here with 255.
     */
    private static int adminSet(class_2168 source, class_3222 player, int slot, String rawStat, int value) {
        ContestStat stat = parseStat(source, rawStat);
        if (stat == null) return 0;
        Optional<Pokemon> maybe = partyOrFail(source, player, slot);
        if (maybe.isEmpty()) return 0;
        Pokemon pokemon = maybe.get();
        int after = ContestStatManager.adminSet(pokemon, stat, value);
        source.method_9226(() -> class_2561.method_43470("Set " + PokemonUtil.displayName(pokemon) + " " + stat.displayName + " to " + after + ".")
                .method_27692(stat.color), true);
        return 1;
    }

    /**
     * The amount may be negative, down to -255. As in adminSet, the reported number is whatever
     * ContestStatManager.adminAdd returns as the new value.
     */
    private static int adminAdd(class_2168 source, class_3222 player, int slot, String rawStat, int amount) {
        ContestStat stat = parseStat(source, rawStat);
        if (stat == null) return 0;
        Optional<Pokemon> maybe = partyOrFail(source, player, slot);
        if (maybe.isEmpty()) return 0;
        Pokemon pokemon = maybe.get();
        int after = ContestStatManager.adminAdd(pokemon, stat, amount);
        source.method_9226(() -> class_2561.method_43470("Changed " + PokemonUtil.displayName(pokemon) + " " + stat.displayName + " to " + after + ".")
                .method_27692(stat.color), true);
        return 1;
    }

    /**
     * Same parse-then-slot order as adminSet; it clears only the named stat through
     * ContestStatManager.adminClear.
     */
    private static int adminClearStat(class_2168 source, class_3222 player, int slot, String rawStat) {
        ContestStat stat = parseStat(source, rawStat);
        if (stat == null) return 0;
        Optional<Pokemon> maybe = partyOrFail(source, player, slot);
        if (maybe.isEmpty()) return 0;
        Pokemon pokemon = maybe.get();
        ContestStatManager.adminClear(pokemon, stat);
        source.method_9226(() -> class_2561.method_43470("Cleared " + PokemonUtil.displayName(pokemon) + " " + stat.displayName + ".")
                .method_27692(stat.color), true);
        return 1;
    }

    /**
     * Takes no stat argument and delegates entirely to ContestStatManager.adminClearAll.
     */
    private static int adminClearAll(class_2168 source, class_3222 player, int slot) {
        Optional<Pokemon> maybe = partyOrFail(source, player, slot);
        if (maybe.isEmpty()) return 0;
        Pokemon pokemon = maybe.get();
        ContestStatManager.adminClearAll(pokemon);
        source.method_9226(() -> class_2561.method_43470("Cleared all Perfect Partners data for " + PokemonUtil.displayName(pokemon) + ".")
                .method_27692(class_124.field_1080), true);
        return 1;
    }

    /**
     * Sets each stat to 255 one at a time, then calls refreshRibbons once after the loop. The
     * single-stat "max" path goes through adminSet and does not call refreshRibbons here.
     */
    private static int adminMaxAll(class_2168 source, class_3222 player, int slot) {
        Optional<Pokemon> maybe = partyOrFail(source, player, slot);
        if (maybe.isEmpty()) return 0;
        Pokemon pokemon = maybe.get();
        for (ContestStat stat : ContestStat.values()) ContestStatManager.adminSet(pokemon, stat, 255);
        ContestStatManager.refreshRibbons(pokemon);
        source.method_9226(() -> class_2561.method_43470("Maxed every Contest Condition for " + PokemonUtil.displayName(pokemon) + ".")
                .method_27692(class_124.field_1065), true);
        return 1;
    }

    /**
     * Admin path into setAuraOnPokemon with bypassLock true, so any recognized aura can be
     * selected whether or not it is unlocked.
     */
    private static int adminAura(class_2168 source, class_3222 player, int slot, String rawEffect) {
        Optional<Pokemon> maybe = partyOrFail(source, player, slot);
        if (maybe.isEmpty()) return 0;
        return setAuraOnPokemon(source, maybe.get(), rawEffect, true);
    }


    /**
     * Checks the slot itself with a literal message instead of using partyOrFail. It then passes
     * the player and slot, not the Pokémon, to giveAllNativeMarks. A count of zero or less is
     * reported as an error and returns 0.
     */
    private static int adminGiveAllMarks(class_2168 source, class_3222 player, int slot) {
        if (PokemonUtil.partyPokemon(player, slot).isEmpty()) {
            source.method_9213(class_2561.method_43470("No Pokémon in slot " + slot + "."));
            return 0;
        }
        int count = ContestRibbonBridge.giveAllNativeMarks(player, slot);
        if (count > 0) {
            // The player's name here comes from method_7334().getName(), not from method_5477 as
            // in the other handlers.
            source.method_9226(() -> class_2561.method_43470("Gave " + count + " native Cobblemon marks to " + player.method_7334().getName() + " slot " + slot + ".")
                    .method_27692(class_124.field_1065), true);
        } else {
            source.method_9213(class_2561.method_43470("Could not give native Cobblemon marks. The mark registry may not be loaded yet."));
        }
        return count > 0 ? 1 : 0;
    }

    /**
     * Unlike adminGiveAllMarks, this hands the resolved Pokémon to ContestRibbonBridge. Success
     * depends only on the returned count being positive.
     */
    private static int adminGiveContestMarks(class_2168 source, class_3222 player, int slot) {
        Optional<Pokemon> maybe = partyOrFail(source, player, slot);
        if (maybe.isEmpty()) return 0;
        int count = ContestRibbonBridge.giveAllNativeContestMarks(maybe.get());
        if (count > 0) {
            source.method_9226(() -> class_2561.method_43470("Gave " + count + " base Cobblemon contest marks to " + PokemonUtil.displayName(maybe.get()) + ".")
                    .method_27692(class_124.field_1065), true);
        } else {
            source.method_9213(class_2561.method_43470("No base Cobblemon contest marks were available to give."));
        }
        return count > 0 ? 1 : 0;
    }

    /**
     * Runs refreshRibbons first and then syncNativeRibbons with freshly fetched state, so the sync
     * runs after any changes refreshRibbons makes.
     */
    private static int adminRefresh(class_2168 source, class_3222 player, int slot) {
        Optional<Pokemon> maybe = partyOrFail(source, player, slot);
        if (maybe.isEmpty()) return 0;
        Pokemon pokemon = maybe.get();
        ContestStatManager.refreshRibbons(pokemon);
        ContestRibbonBridge.syncNativeRibbons(pokemon, state(pokemon));
        source.method_9226(() -> class_2561.method_43470("Refreshed Perfect Partners native Cobblemon marks for " + PokemonUtil.displayName(pokemon) + ".")
                .method_27692(class_124.field_1065), true);
        return 1;
    }

    /**
     * Reports an unknown name through method_9213 and returns null. Every caller checks for null
     * and returns 0 before touching the slot.
     */
    private static ContestStat parseStat(class_2168 source, String raw) {
        ContestStat stat = ContestStat.fromString(raw);
        if (stat == null) source.method_9213(class_2561.method_43470("Unknown Contest stat: " + raw + ". Use cool, beauty, cute, smart, or tough. Bond is now friendship-only and awards the Partner Mark at max friendship."));
        return stat;
    }

    /**
     * Returns null whenever CompanionBonds.DATA is not loaded, so every caller has to handle a
     * null state. Otherwise it fetches state keyed by the Pokémon's UUID.
     */
    private static PokemonBondState state(Pokemon pokemon) {
        return CompanionBonds.DATA == null ? null : CompanionBonds.DATA.pokemon(pokemon.getUuid());
    }

    /**
     * Reports the translated no_party_slot message with the slot number and returns the Optional
     * unchanged, so callers only need to test isEmpty.
     */
    private static Optional<Pokemon> partyOrFail(class_2168 source, class_3222 player, int slot) {
        Optional<Pokemon> maybe = PokemonUtil.partyPokemon(player, slot);
        if (maybe.isEmpty()) source.method_9213(class_2561.method_43469("command.companion_bonds.no_party_slot", slot));
        return maybe;
    }
}
