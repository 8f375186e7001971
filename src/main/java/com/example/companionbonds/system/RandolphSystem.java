/*
 * Spawns and runs a contest judge: a villager carrying a command tag, which is the only thing used
 * to recognise it later. spawnForCommand places it beside the command's player. tryInteract
 * answers a click with a partner's contest stats and a verdict, and tick greets players who come
 * near. tryInteract and tick share LAST_GREETING, so talking to the judge also restarts the
 * greeting cooldown.
 */
package com.example.companionbonds.system;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.example.companionbonds.CompanionBonds;
import com.example.companionbonds.contest.ContestStat;
import com.example.companionbonds.contest.ContestStatManager;
import com.example.companionbonds.data.PokemonBondState;
import com.example.companionbonds.util.PokemonUtil;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1646;
import net.minecraft.class_2168;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/** Randolph, the Contest judge: a named villager who stays put and judges partners. */
public final class RandolphSystem {
    /**
     * Any villager carrying this tag is treated as the judge by isRandolph, however it got the
     * tag.
     */
    private static final String TAG = "companion_bonds_randolph";
    private static final double GREET_RADIUS = 6.0D;
    /**
     * Five minutes at 20 ticks per second between greetings to one player.
     */
    private static final long GREET_COOLDOWN_TICKS = 6000L;
    private static final Map<UUID, Long> LAST_GREETING = new HashMap<>();

    private RandolphSystem() {
    }

    /**
     * Fails with CommandSyntaxException when the source isn't a player. The villager stands two
     * blocks along +X from the player at the same height, with yaw 90 facing back toward -X. It
     * has a visible name, no AI, is invulnerable and persistent, and the command reports one
     * success.
     */
    public static int spawnForCommand(class_2168 source) throws CommandSyntaxException {
        class_3222 player = source.method_9207();
        class_3218 world = player.method_51469();
        class_243 pos = player.method_19538();
        class_1646 randolph = new class_1646(class_1299.field_6077, world);
        randolph.method_5808(pos.field_1352 + 2.0D, pos.field_1351, pos.field_1350, 90.0F, 0.0F);
        randolph.method_5665(class_2561.method_43470("Randolph").method_27692(class_124.field_1065));
        randolph.method_5880(true);
        randolph.method_5684(true);
        randolph.method_5977(true);
        randolph.method_5971();
        randolph.method_5780(TAG);
        world.method_8649(randolph);
        source.method_9226(() -> class_2561.method_43471("command.companion_bonds.randolph_spawned").method_27692(class_124.field_1060), true);
        return 1;
    }

    /**
     * Returns false only for entities that aren't the judge, so a click on the judge counts as
     * handled even with no partner or no data. The greeting time is stamped first, so no greeting
     * follows the conversation for the next cooldown.
     */
    public static boolean tryInteract(class_3222 player, class_1297 entity) {
        if (!isRandolph(entity)) return false;
        LAST_GREETING.put(player.method_5667(), player.method_37908().method_8510());
        Optional<PokemonEntity> maybe = CompanionBonds.CONFIG == null ? Optional.empty()
                : PokemonUtil.nearestActivePartyPokemon(player, CompanionBonds.CONFIG.friendship.maxCompanionDistance);
        if (maybe.isEmpty() || CompanionBonds.DATA == null) {
            player.method_7353(class_2561.method_43471("message.companion_bonds.randolph.no_partner").method_27692(class_124.field_1065), false);
            return true;
        }
        Pokemon pokemon = maybe.get().getPokemon();
        PokemonBondState state = CompanionBonds.DATA.pokemon(pokemon.getUuid());
        String name = PokemonUtil.displayName(pokemon);
        player.method_7353(class_2561.method_43469("message.companion_bonds.randolph.judging", name).method_27692(class_124.field_1065), false);
        player.method_7353(class_2561.method_43470("✦ " + ContestStatManager.titleLine(pokemon, state, player.method_5477().getString()))
                .method_27695(class_124.field_1076, class_124.field_1067), false);
        for (ContestStat stat : ContestStat.values()) player.method_7353(ContestStatManager.fullStatLine(state, stat), false);
        int total = ContestStatManager.total(state);
        player.method_7353(class_2561.method_43469("message.companion_bonds.randolph.summary",
                ContestStatManager.maxedCount(state), total, ContestStat.TOTAL_MAX_VALUE).method_27692(class_124.field_1080), false);
        // Verdict is 4 at or above TOTAL_MAX_VALUE, otherwise 3 from 900, 2 from 500, 1 from 150
        // and 0 below; e.g. a total of 620 picks the lang key ending verdict.2.
        int verdict = total >= ContestStat.TOTAL_MAX_VALUE ? 4 : total >= 900 ? 3 : total >= 500 ? 2 : total >= 150 ? 1 : 0;
        player.method_7353(class_2561.method_43469("message.companion_bonds.randolph.verdict." + verdict, name).method_27692(class_124.field_1065), false);
        return true;
    }

    /**
     * Skips spectators. Greets a player only when a judge lies inside the player's bounding box
     * grown by six blocks, and at most once per cooldown, e.g. greeted at 10000 means the next
     * greeting comes at 16000 or later.
     */
    public static void tick(MinecraftServer server) {
        for (class_3222 player : server.method_3760().method_14571()) {
            if (player.method_7325()) continue;
            if (player.method_51469().method_8390(class_1646.class, player.method_5829().method_1014(GREET_RADIUS), RandolphSystem::isRandolph).isEmpty()) continue;
            long now = player.method_37908().method_8510();
            Long last = LAST_GREETING.get(player.method_5667());
            if (last != null && now - last < GREET_COOLDOWN_TICKS) continue;
            LAST_GREETING.put(player.method_5667(), now);
            player.method_7353(class_2561.method_43469("message.companion_bonds.randolph.greeting", player.method_5477()).method_27692(class_124.field_1065), false);
        }
    }

    private static boolean isRandolph(class_1297 entity) {
        return entity instanceof class_1646 && entity.method_5752().contains(TAG);
    }
}
