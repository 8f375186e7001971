/*
 * Registers /companion with three subcommands. config sends the player the serialized config and
 * whether they may edit it. reload re-reads the config. gift forces a gift for a party slot and
 * stores it as that Pokémon's pending gift. Handlers return 1 on success and 0 after reporting an
 * error to the source.
 */
package com.example.companionbonds.system;

import com.cobblemon.mod.common.pokemon.Pokemon;
import com.example.companionbonds.CompanionBonds;
import com.example.companionbonds.config.ConfigMenuSpec;
import com.example.companionbonds.data.PendingGift;
import com.example.companionbonds.network.CompanionNetworking;
import com.example.companionbonds.network.OpenConfigScreenPayload;
import com.example.companionbonds.util.PokemonUtil;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Optional;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_124;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public final class CompanionCommands {
    private CompanionCommands() {
    }

    public static void register() {
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> registerCommands(dispatcher));
    }

    /**
     * config has no permission requirement, reload needs level 3 and gift needs level 2. The slot
     * argument is bounded to 1..6, so out-of-range numbers are rejected before gift runs.
     */
    private static void registerCommands(CommandDispatcher<class_2168> dispatcher) {
        dispatcher.register(class_2170.method_9247("companion")
                .then(class_2170.method_9247("config")
                        .executes(ctx -> openConfig(ctx.getSource().method_9207())))
                .then(class_2170.method_9247("reload")
                        .requires(source -> source.method_9259(3))
                        .executes(ctx -> reload(ctx.getSource())))
                .then(class_2170.method_9247("gift")
                        .requires(source -> source.method_9259(2))
                        .then(class_2170.method_9244("slot", IntegerArgumentType.integer(1, 6))
                                .executes(ctx -> gift(ctx.getSource(), IntegerArgumentType.getInteger(ctx, "slot"))))));
    }

    private static int openConfig(class_3222 player) {
        // canEdit uses the same level-3 threshold that reload requires, so anyone allowed to
        // reload can also edit. method_9207 throws if the source is not a player.
        CompanionNetworking.sendToPlayer(player, new OpenConfigScreenPayload(ConfigMenuSpec.serialize(CompanionBonds.CONFIG), player.method_5687(3)));
        return 1;
    }

    private static int reload(class_2168 source) {
        CompanionBonds.reloadConfig();
        // The second argument, true, also broadcasts this feedback to other operators, whereas
        // gift passes false.
        source.method_9226(() -> class_2561.method_43471("command.companion_bonds.config_reloaded").method_27692(class_124.field_1060), true);
        return 1;
    }

    /**
     * Throws CommandSyntaxException when the command source is not a player.
     */
    private static int gift(class_2168 source, int slot) throws CommandSyntaxException {
        class_3222 player = source.method_9207();
        Optional<Pokemon> maybe = PokemonUtil.partyPokemon(player, slot);
        if (maybe.isEmpty()) {
            source.method_9213(class_2561.method_43469("command.companion_bonds.no_party_slot", slot));
            return 0;
        }
        Pokemon pokemon = maybe.get();
        String name = PokemonUtil.displayName(pokemon);
        // Stays null when the data store is missing, which falls into the "none" branch. The store
        // is therefore only dereferenced below when it exists. The tier comes from the Pokémon's
        // current friendship via the config.
        PendingGift gift = CompanionBonds.DATA == null ? null
                : GiftSystem.forceGift(pokemon, CompanionBonds.CONFIG.tierForFriendship(pokemon.getFriendship()));
        if (gift == null) {
            source.method_9213(class_2561.method_43469("command.companion_bonds.gift_none", name));
            return 0;
        }
        // Overwrites any gift already pending for this Pokémon.
        CompanionBonds.DATA.pokemon(pokemon.getUuid()).pendingGift = gift;
        source.method_9226(() -> class_2561.method_43469("command.companion_bonds.gift_forced", name, gift.item, gift.count)
                .method_27692(class_124.field_1076), false);
        return 1;
    }
}
