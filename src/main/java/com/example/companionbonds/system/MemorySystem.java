/*
 * Stores short text memories per Pokémon and shows memory moments to the owner. tryMemory enforces
 * a 24000-tick cooldown per key, stored on the Pokémon's own state, so different keys and
 * different Pokémon time out independently. It optionally displays the text, then records its
 * plain string through addMemory, which keeps only the newest 20 entries.
 */
package com.example.companionbonds.system;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.example.companionbonds.CompanionBonds;
import com.example.companionbonds.data.PokemonBondState;
import com.example.companionbonds.util.PokemonUtil;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public final class MemorySystem {
    private static final int MAX_MEMORIES = 20;
    private static final long MEMORY_COOLDOWN_TICKS = 24000L;

    private MemorySystem() {
    }

    /** Keeps the latest memories on the state. */
    public static void addMemory(PokemonBondState state, String text) {
        if (state == null || text == null || text.isBlank()) return;
        state.memories.add(text);
        while (state.memories.size() > MAX_MEMORIES) state.memories.remove(0);
    }

    /** A memory moment, at most once per key and Pokémon per cooldown. */
    public static void tryMemory(class_3222 player, PokemonEntity mon, String key, class_2561 text) {
        if (player == null || mon == null || mon.getPokemon() == null || CompanionBonds.DATA == null) return;
        if (!CompanionBonds.CONFIG.memories.enableMemoryMoments) return;
        Pokemon pokemon = mon.getPokemon();
        PokemonBondState state = CompanionBonds.DATA.pokemon(pokemon.getUuid());
        // Current game time of the player's world, compared against the tick stored per key.
        long now = player.method_37908().method_8510();
        Long last = state.memoryCooldowns.get(key);
        // Example: last fired at 1000 and now at 20000 gives 19000 < 24000, so it is skipped; at
        // 25000 it proceeds. A key never seen before always proceeds.
        if (last != null && now - last < MEMORY_COOLDOWN_TICKS) return;
        // The cooldown is stamped before the mute check, so a muted Pokémon still uses up the
        // cooldown and still gets the memory recorded below.
        state.memoryCooldowns.put(key, now);
        if (CompanionMessages.shouldShow(pokemon)) {
            PokemonUtil.send(player, CompanionBonds.CONFIG.visuals.showMessagesInActionBar,
                    class_2561.method_43473().method_10852(text).method_27695(class_124.field_1076, class_124.field_1056));
        }
        addMemory(state, text.getString());
    }

    public static void recordBracelet(Pokemon pokemon) {
        if (pokemon == null || CompanionBonds.DATA == null) return;
        // Adds the memory directly, without the per-key cooldown or the memory-moments config
        // flag, so every call appends.
        addMemory(CompanionBonds.DATA.pokemon(pokemon.getUuid()),
                PokemonUtil.displayName(pokemon) + " held on with the Friendship Bracelet so you wouldn't feel sad.");
    }
}
