/*
 * Registers every client-to-server and server-to-client payload type, then binds each inbound type
 * to a handler. Each handler re-checks config switches, the player's petting opt-out, ownership,
 * party slot and distance before it changes shared state in CompanionBonds.DATA or starts and
 * stops PettingSystem sessions. Outbound helpers either fan a petting animation out to nearby or
 * chosen players, or send a single screen-opening payload to one player.
 */
package com.example.companionbonds.network;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.example.companionbonds.CompanionBonds;
import com.example.companionbonds.config.ConfigMenuSpec;
import com.example.companionbonds.contest.ContestEffect;
import com.example.companionbonds.data.PokemonBondState;
import com.example.companionbonds.system.GiftSystem;
import com.example.companionbonds.system.PettingSystem;
import com.example.companionbonds.util.PokemonUtil;

import java.util.Optional;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_124;
import net.minecraft.class_1297;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

public final class CompanionNetworking {
    private CompanionNetworking() {}

    /**
     * Types and codecs are registered before any receiver, because Fabric needs a payload type
     * known to the registry before it can be received or sent.
     */
    public static void registerCommon() {
        PayloadTypeRegistry.playC2S().register(PettingStatePayload.TYPE, PettingStatePayload.CODEC);
        PayloadTypeRegistry.playC2S().register(PetPokemonPayload.TYPE, PetPokemonPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(SelectContestEffectPayload.TYPE, SelectContestEffectPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(ToggleContestMessagesPayload.TYPE, ToggleContestMessagesPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(TogglePettingPayload.TYPE, TogglePettingPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(UpdateConfigValuePayload.TYPE, UpdateConfigValuePayload.CODEC);

        PayloadTypeRegistry.playS2C().register(OpenContestScreenPayload.TYPE, OpenContestScreenPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(OpenConfigScreenPayload.TYPE, OpenConfigScreenPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(OpenJournalGuidePayload.TYPE, OpenJournalGuidePayload.CODEC);
        PayloadTypeRegistry.playS2C().register(OpenTrainerCardScreenPayload.TYPE, OpenTrainerCardScreenPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(OpenShinyLeafCertificatePayload.TYPE, OpenShinyLeafCertificatePayload.CODEC);
        PayloadTypeRegistry.playS2C().register(PettingAnimationPayload.TYPE, PettingAnimationPayload.CODEC);

        // Receivers fire off the main server thread, so each handler is queued with
        // server().execute and touches world and bond data only on the server thread.
        ServerPlayNetworking.registerGlobalReceiver(PettingStatePayload.TYPE, (payload, context) ->
                context.server().execute(() -> handlePettingPacket(payload, context.player())));
        ServerPlayNetworking.registerGlobalReceiver(PetPokemonPayload.TYPE, (payload, context) ->
                context.server().execute(() -> handlePetPokemon(payload, context.player())));
        ServerPlayNetworking.registerGlobalReceiver(SelectContestEffectPayload.TYPE, (payload, context) ->
                context.server().execute(() -> handleSelectContestEffect(payload, context.player())));
        ServerPlayNetworking.registerGlobalReceiver(ToggleContestMessagesPayload.TYPE, (payload, context) ->
                context.server().execute(() -> handleToggleContestMessages(payload, context.player())));
        ServerPlayNetworking.registerGlobalReceiver(TogglePettingPayload.TYPE, (payload, context) ->
                context.server().execute(() -> handleTogglePetting(payload, context.player())));
        ServerPlayNetworking.registerGlobalReceiver(UpdateConfigValuePayload.TYPE, (payload, context) ->
                context.server().execute(() -> handleUpdateConfig(payload, context.player())));
    }

    /**
     * A null Pokemon entity is sent as id -1 instead of a real entity id.
     */
    public static void broadcastPettingAnimation(class_3222 sender, PokemonEntity mon, boolean active) {
        if (sender == null) return;
        broadcastPettingAnimation(sender, mon == null ? -1 : mon.method_5628(), active);
    }

    /**
     * Reaches every player in the sender's world within 48 blocks, including the sender. The limit
     * is squared (2304) to compare against squared distance without a square root. A sender not in
     * a class_3218 world sends nothing.
     */
    public static void broadcastPettingAnimation(class_3222 sender, int pokemonEntityId, boolean active) {
        if (sender == null || !(sender.method_37908() instanceof class_3218 world)) return;
        PettingAnimationPayload payload = new PettingAnimationPayload(sender.method_5667(), pokemonEntityId, active);
        double rangeSq = 48.0D * 48.0D;
        for (class_3222 viewer : world.method_18456()) {
            if (viewer.method_5858(sender) <= rangeSq) {
                ServerPlayNetworking.send(viewer, payload);
            }
        }
    }

    /**
     * Unlike the range-based overload, this sends to exactly the given viewers with no distance
     * check, skipping null entries.
     */
    public static void broadcastPettingAnimation(Iterable<class_3222> viewers, UUID sender, int pokemonEntityId, boolean active) {
        if (viewers == null || sender == null) return;
        PettingAnimationPayload payload = new PettingAnimationPayload(sender, pokemonEntityId, active);
        for (class_3222 viewer : viewers) {
            if (viewer != null) {
                ServerPlayNetworking.send(viewer, payload);
            }
        }
    }

    /**
     * Handles direct-click petting. Any global or per-player disable, or an inactive payload,
     * actively stops petting.
     */
    private static void handlePettingPacket(PettingStatePayload payload, class_3222 player) {
        if (player == null) return;
        if (!CompanionBonds.CONFIG.friendship.enablePetting
                || !CompanionBonds.CONFIG.friendship.enableDirectClickPetting
                || CompanionBonds.DATA == null
                || CompanionBonds.DATA.player(player.method_5667()).pettingDisabled) {
            PettingSystem.stop(player);
            return;
        }
        if (!payload.active()) {
            PettingSystem.stop(player);
            return;
        }
        // After this point each rejection returns without calling stop, so a session already
        // running is left as it is. A missing or non-Pokemon entity, a Pokemon the player does not
        // own, or one beyond pettingRange (compared squared) all end here.
        class_1297 entity = player.method_37908().method_8469(payload.entityId());
        if (!(entity instanceof PokemonEntity mon)) return;
        if (!PokemonUtil.isOwnedBy(mon, player)) return;
        double maxDist = CompanionBonds.CONFIG.friendship.pettingRange;
        if (player.method_5858(mon) > maxDist * maxDist) return;
        // Petting also needs method_5715 to be false and the stack from method_6047 to be empty.
        if (player.method_5715() || !player.method_6047().method_7960()) return;
        PettingSystem.start(player, mon);
    }

    /**
     * Handles the wheel option, which finds the Pokemon by its UUID rather than by entity id. It
     * needs both enablePetting and enablePettingWheelOption, and the player must not have opted
     * out.
     */
    private static void handlePetPokemon(PetPokemonPayload payload, class_3222 player) {
        if (player == null || payload == null || payload.pokemonUuid() == null) return;
        if (!CompanionBonds.CONFIG.friendship.enablePetting || !CompanionBonds.CONFIG.friendship.enablePettingWheelOption) return;
        if (CompanionBonds.DATA == null || CompanionBonds.DATA.player(player.method_5667()).pettingDisabled) return;

        // The search reach is the larger of the two configured ranges; for example, a pettingRange
        // of 4 and a maxCompanionDistance of 16 search 16 blocks.
        double radius = Math.max(CompanionBonds.CONFIG.friendship.pettingRange, CompanionBonds.CONFIG.friendship.maxCompanionDistance);
        // The box query returns entities inside an expanded bounding box, whose corners reach
        // farther than radius, so the exact squared distance is checked again below. Among owned
        // matches with that UUID, the first returned is used.
        Optional<PokemonEntity> match = player.method_51469().method_8390(
                        PokemonEntity.class,
                        player.method_5829().method_1014(radius),
                        mon -> mon != null
                                && mon.getPokemon() != null
                                && payload.pokemonUuid().equals(mon.getPokemon().getUuid())
                                && PokemonUtil.isOwnedBy(mon, player))
                .stream()
                .findFirst();
        if (match.isEmpty()) return;
        PokemonEntity mon = match.get();
        if (player.method_5858(mon) > radius * radius) return;
        // A pending gift takes priority: if acceptGift handles the interaction, no petting starts
        // and no message is sent.
        if (GiftSystem.acceptGift(player, mon)) return;
        PettingSystem.start(player, mon);
        PokemonUtil.send(player, true, class_2561.method_43470("You pet " + PokemonUtil.displayName(mon.getPokemon()) + ".")
                .method_27692(class_124.field_1076));
    }

    private static void handleSelectContestEffect(SelectContestEffectPayload payload, class_3222 player) {
        // Party slots are 1-based and accepted only from 1 to 6.
        if (player == null || payload.slot() < 1 || payload.slot() > 6) return;
        Optional<Pokemon> party = PokemonUtil.partyPokemon(player, payload.slot());
        if (party.isEmpty() || CompanionBonds.DATA == null) return;
        Pokemon pokemon = party.get();
        PokemonBondState state = CompanionBonds.DATA.pokemon(pokemon.getUuid());
        // Unknown effect strings and effects this Pokemon has not unlocked are ignored without a
        // reply; otherwise the effect id is stored on the Pokemon's bond state.
        ContestEffect effect = ContestEffect.fromString(payload.effect());
        if (effect == null || !effect.isUnlocked(state)) return;
        state.selectedContestEffect = effect.id;
        PokemonUtil.send(player, true, class_2561.method_43469("message.companion_bonds.effect_selected", class_2561.method_43471(effect.translatableKey()), PokemonUtil.displayName(pokemon)).method_27692(effect.color));
    }

    private static void handleToggleContestMessages(ToggleContestMessagesPayload payload, class_3222 player) {
        if (player == null || payload.slot() < 1 || payload.slot() > 6) return;
        Optional<Pokemon> party = PokemonUtil.partyPokemon(player, payload.slot());
        if (party.isEmpty() || CompanionBonds.DATA == null) return;
        Pokemon pokemon = party.get();
        PokemonBondState state = CompanionBonds.DATA.pokemon(pokemon.getUuid());
        // Flips the per-Pokemon mute flag, so two toggles restore the original state; the reply
        // text and colour follow the new value.
        state.companionMessagesMuted = !state.companionMessagesMuted;
        PokemonUtil.send(player, true, class_2561.method_43469(state.companionMessagesMuted ? "message.companion_bonds.messages_muted" : "message.companion_bonds.messages_enabled", PokemonUtil.displayName(pokemon)).method_27692(state.companionMessagesMuted ? class_124.field_1080 : class_124.field_1075));
    }

    private static void handleUpdateConfig(UpdateConfigValuePayload payload, class_3222 player) {
        // Requires permission level 3. Only a key and value that ConfigMenuSpec.apply accepts lead
        // to saving the config and resending the config screen with the freshly serialized config.
        if (player == null || !player.method_5687(3)) return;
        if (ConfigMenuSpec.apply(payload.key(), payload.value())) {
            CompanionBonds.saveConfig();
            ServerPlayNetworking.send(player, new OpenConfigScreenPayload(ConfigMenuSpec.serialize(CompanionBonds.CONFIG), true));
        }
    }

    private static void handleTogglePetting(TogglePettingPayload payload, class_3222 player) {
        if (player == null || CompanionBonds.DATA == null) return;
        // Flips the player's stored petting opt-out; turning it on also ends any running petting
        // session at once.
        boolean disabled = !CompanionBonds.DATA.player(player.method_5667()).pettingDisabled;
        CompanionBonds.DATA.player(player.method_5667()).pettingDisabled = disabled;
        if (disabled) {
            PettingSystem.stop(player);
        }
        PokemonUtil.send(player, true, class_2561.method_43471(disabled ? "message.companion_bonds.petting_disabled" : "message.companion_bonds.petting_enabled")
                .method_27692(disabled ? class_124.field_1080 : class_124.field_1075));
    }

    /**
     * These overloads are thin typed wrappers, one per server-to-client screen payload, and each
     * sends its payload to a single player.
     */
    public static void sendToPlayer(class_3222 player, OpenContestScreenPayload payload) {
        ServerPlayNetworking.send(player, payload);
    }

    public static void sendToPlayer(class_3222 player, OpenConfigScreenPayload payload) {
        ServerPlayNetworking.send(player, payload);
    }

    public static void sendToPlayer(class_3222 player, OpenJournalGuidePayload payload) {
        ServerPlayNetworking.send(player, payload);
    }

    public static void sendToPlayer(class_3222 player, OpenTrainerCardScreenPayload payload) {
        ServerPlayNetworking.send(player, payload);
    }

    public static void sendToPlayer(class_3222 player, OpenShinyLeafCertificatePayload payload) {
        ServerPlayNetworking.send(player, payload);
    }
}
