/*
 * Client entry point. It registers receivers that open screens or set remote patting animation
 * from server payloads, a key binding (K by default), an end-of-tick handler, and a Pet option on
 * Cobblemon's interaction wheel. The tick handler keeps petting state in static fields.
 * pettingEntityId is the entity the server was last told is being petted, or -1 when there is
 * none. pettingResendTicks counts down to the next keep-alive. PettingClientState gates both the
 * wheel option and tick petting, and HeadpatAnimationState is ticked every client tick, even when
 * field_1724 is null.
 */
package com.example.companionbonds.client;

import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.client.gui.interact.wheel.InteractWheelOption;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.example.companionbonds.CompanionBonds;
import com.example.companionbonds.network.OpenConfigScreenPayload;
import com.example.companionbonds.network.OpenContestScreenPayload;
import com.example.companionbonds.network.OpenJournalGuidePayload;
import com.example.companionbonds.network.OpenShinyLeafCertificatePayload;
import com.example.companionbonds.network.OpenTrainerCardScreenPayload;
import com.example.companionbonds.network.PetPokemonPayload;
import com.example.companionbonds.network.PettingAnimationPayload;
import com.example.companionbonds.network.PettingStatePayload;

import java.util.UUID;

import kotlin.Unit;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3966;

import org.lwjgl.glfw.GLFW;

public final class CompanionBondsClient implements ClientModInitializer {
    private static final class_2960 PET_ICON = CompanionBonds.id("textures/gui/interact/icon_pet.png");
    /**
     * While the same Pokémon stays targeted, the start message is resent every 5 ticks.
     */
    private static final int PETTING_RESEND_TICKS = 5;

    private static class_304 contestKey;
    private static int pettingEntityId = -1;
    private static int pettingResendTicks;

    @Override
    public void onInitializeClient() {
        ClientPlayNetworking.registerGlobalReceiver(OpenContestScreenPayload.TYPE, (payload, context) ->
                context.client().method_1507(new ContestStatsScreen(payload)));
        ClientPlayNetworking.registerGlobalReceiver(OpenConfigScreenPayload.TYPE, (payload, context) ->
                ConfigMenuScreenOpener.open(payload));
        ClientPlayNetworking.registerGlobalReceiver(OpenJournalGuidePayload.TYPE, (payload, context) ->
                context.client().method_1507(new JournalGuideScreen(payload)));
        ClientPlayNetworking.registerGlobalReceiver(OpenTrainerCardScreenPayload.TYPE, (payload, context) ->
                context.client().method_1507(new TrainerCardScreen(payload)));
        ClientPlayNetworking.registerGlobalReceiver(OpenShinyLeafCertificatePayload.TYPE, (payload, context) ->
                context.client().method_1507(new ShinyLeafCertificateScreen(payload)));
        ClientPlayNetworking.registerGlobalReceiver(PettingAnimationPayload.TYPE, (payload, context) ->
                HeadpatAnimationState.setRemote(payload.playerUuid(), payload.active()));

        contestKey = KeyBindingHelper.registerKeyBinding(new class_304("key.companion_bonds.contest", GLFW.GLFW_KEY_K, "key.categories.companion_bonds"));

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // With no field_1724, any session is dropped locally without a stop message and the
            // animation is ticked as idle. The checks below dereference field_1724, so they must
            // come after this return.
            if (client.field_1724 == null) {
                pettingEntityId = -1;
                HeadpatAnimationState.tick(false, false);
                return;
            }
            while (contestKey.method_1436()) client.field_1724.field_3944.method_45730("contest");
            tickPetting(client);
        });

        // "Pet" option on Cobblemon's interaction wheel.
        CobblemonEvents.POKEMON_INTERACTION_GUI_CREATION.subscribe(event -> {
            if (!PettingClientState.isEnabled()) return;
            UUID pokemonId = event.getPokemonID();
            // pokemonId is captured outside the lambda, so a click sends the Pokémon the wheel was
            // opened for. The action then passes null to method_1507 and returns Unit.INSTANCE, as
            // the Kotlin function type of the callback requires.
            event.addFillingOption(new InteractWheelOption(PET_ICON, null, true, "gui.companion_bonds.interact.pet", () -> null, () -> {
                ClientPlayNetworking.send(new PetPokemonPayload(pokemonId));
                class_310.method_1551().method_1507(null);
                return Unit.INSTANCE;
            }));
        });
    }

    // Holding use with an empty hand on an owned Pokémon keeps the server petting session alive.
    private static void tickPetting(class_310 client) {
        boolean emptyHandUse = client.field_1690.field_1904.method_1434() && client.field_1724.method_6047().method_7960();
        PokemonEntity target = null;
        // A target needs all of these: use held with method_6047 empty, petting enabled,
        // field_1755 null, method_5715 false, and field_1765 an entity hit on a PokemonEntity
        // whose Pokemon belongs to this player.
        if (emptyHandUse && PettingClientState.isEnabled() && client.field_1755 == null && !client.field_1724.method_5715()
                && client.field_1765 instanceof class_3966 hit && hit.method_17782() instanceof PokemonEntity mon
                && mon.getPokemon() != null && mon.getPokemon().belongsTo(client.field_1724)) {
            target = mon;
        }
        if (target != null) {
            // A new target sends at once. The same target sends again only when the
            // pre-decremented counter reaches 0. Trace: a send sets the counter to 5, the next
            // ticks give 4, 3, 2 and 1, and the fifth later tick reaches 0, sends again and resets
            // to 5.
            if (target.method_5628() != pettingEntityId || --pettingResendTicks <= 0) {
                pettingEntityId = target.method_5628();
                pettingResendTicks = PETTING_RESEND_TICKS;
                ClientPlayNetworking.send(new PettingStatePayload(pettingEntityId, true));
            }
        } else if (pettingEntityId != -1) {
            // Losing the target sends exactly one stop for the old id. Resetting to -1 keeps later
            // empty ticks from repeating it.
            ClientPlayNetworking.send(new PettingStatePayload(pettingEntityId, false));
            pettingEntityId = -1;
        }
        // The animation gets both flags, so it can tell petting a valid target apart from merely
        // holding use with an empty hand.
        HeadpatAnimationState.tick(target != null, emptyHandUse);
    }
}
