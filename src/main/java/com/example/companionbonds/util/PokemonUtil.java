/*
 * Static helpers that answer questions about Cobblemon Pokémon and their players: ownership and
 * wild checks, party lookups by slot or UUID, the nearest owned or party entity, pasture
 * detection, and type and move checks. Much of the work probes methods by name through reflection
 * and swallows every failure, so a missing method yields false, null, empty or -1 instead of an
 * exception. Party reads go from partyObject through collectPokemon, with directPartyGet as the
 * fallback. The only shared state is a per-player message map: send fills it, and
 * tickPersistentActionBarMessages must be called repeatedly for stored entries to repeat or
 * expire.
 */
package com.example.companionbonds.util;

import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.example.companionbonds.CompanionBonds;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.class_1297;
import net.minecraft.class_1799;
import net.minecraft.class_238;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public final class PokemonUtil {
    /**
     * Floor for the clamped duration; a duration that ends up at this value gets no repeating
     * entry.
     */
    private static final int VANILLA_ACTION_BAR_TICKS = 60;
    /**
     * Gap between repeats; each repeat schedules the next one this many ticks later.
     */
    private static final int ACTION_BAR_REFRESH_TICKS = 40;
    /**
     * Keyed by player UUID, so a player holds at most one entry and a newer send replaces the
     * older one.
     */
    private static final Map<UUID, PersistentActionBarMessage> PERSISTENT_ACTION_BAR_MESSAGES = new HashMap<>();

    private PokemonUtil() {
    }

    /**
     * False for a null entity or one without a Pokemon; otherwise the answer comes from belongsTo.
     */
    public static boolean isOwnedBy(PokemonEntity entity, class_3222 player) {
        return entity != null && entity.getPokemon() != null && entity.getPokemon().belongsTo(player);
    }

    /**
     * First asks the owner player and owner entity getters. If both are null or they throw, it
     * tries four owner-id getter names by reflection, unwrapping an Optional, and reports a
     * trainer at the first non-null value. Every failure is ignored, so an entity with no
     * reachable owner data counts as having no trainer.
     */
    public static boolean hasTrainer(PokemonEntity entity) {
        if (entity == null || entity.getPokemon() == null) {
            return false;
        }
        Pokemon pokemon = entity.getPokemon();
        try {
            if (pokemon.getOwnerPlayer() != null || pokemon.getOwnerEntity() != null) {
                return true;
            }
        } catch (Throwable ignored) {
        }
        for (String name : new String[]{"getOwnerUUID", "getOwnerUuid", "getOwnerId", "getOwner"}) {
            try {
                Method method = pokemon.getClass().getMethod(name);
                method.setAccessible(true);
                Object value = method.invoke(pokemon);
                if (value instanceof Optional<?> optional) {
                    value = optional.orElse(null);
                }
                if (value != null) {
                    return true;
                }
            } catch (Throwable ignored) {
            }
        }
        return false;
    }

    /**
     * A null entity or one without a Pokemon counts as wild, because hasTrainer returns false for
     * it.
     */
    public static boolean isWild(PokemonEntity entity) {
        return !hasTrainer(entity);
    }

    public static String displayName(Pokemon pokemon) {
        if (pokemon == null) {
            return "Pokémon";
        }
        return pokemon.getDisplayName(false).getString();
    }

    /**
     * Passes the component and the actionBar flag to method_7353, then, for action-bar sends only,
     * records or clears a repeating entry for the player. For example, a configured 200 stores
     * endTick now+200 and a first repeat at now+40, so the tick method repeats it at about +40,
     * +80, +120 and +160.
     */
    public static void send(class_3222 player, boolean actionBar, class_2561 component) {
        if (player == null || component == null) {
            return;
        }

        player.method_7353(component, actionBar);

        if (!actionBar) {
            return;
        }

        // A missing config falls back to the 60-tick floor, which leads to the no-repeat branch
        // below.
        int durationTicks = CompanionBonds.CONFIG == null
                ? VANILLA_ACTION_BAR_TICKS
                : CompanionBonds.CONFIG.visuals.partnerMessageDurationTicks;

        // Clamps to 60..600: a configured 1000 becomes 600, and a configured 10 becomes 60.
        durationTicks = Math.max(VANILLA_ACTION_BAR_TICKS, Math.min(600, durationTicks));
        long now = player.method_37908().method_8510();

        // Removing the old entry here matters. Without it, an earlier long message would keep
        // being re-sent over this short one.
        if (durationTicks <= VANILLA_ACTION_BAR_TICKS) {
            PERSISTENT_ACTION_BAR_MESSAGES.remove(player.method_5667());
            return;
        }

        PERSISTENT_ACTION_BAR_MESSAGES.put(
                player.method_5667(),
                new PersistentActionBarMessage(component, now + durationTicks, now + ACTION_BAR_REFRESH_TICKS)
        );
    }

    /**
     * Visits each entry once and drops it when the player can no longer be found by UUID or the
     * current tick has reached endTick. When nextRefreshTick is due, it calls method_7353 again
     * with the stored component and true, then moves the deadline 40 ticks on. The tick comes from
     * the same player.method_37908().method_8510() call that send used to set the deadlines.
     */
    public static void tickPersistentActionBarMessages(MinecraftServer server) {
        if (server == null || PERSISTENT_ACTION_BAR_MESSAGES.isEmpty()) {
            return;
        }

        PERSISTENT_ACTION_BAR_MESSAGES.entrySet().removeIf(entry -> {
            class_3222 player = server.method_3760().method_14602(entry.getKey());
            if (player == null) {
                return true;
            }

            PersistentActionBarMessage message = entry.getValue();
            long now = player.method_37908().method_8510();

            // Checked before the refresh, so an entry at or past its end is dropped without being
            // sent again.
            if (now >= message.endTick) {
                return true;
            }

            if (now >= message.nextRefreshTick) {
                player.method_7353(message.component, true);
                message.nextRefreshTick = now + ACTION_BAR_REFRESH_TICKS;
            }

            return false;
        });
    }

    /**
     * component and endTick are fixed at send time; only nextRefreshTick changes, each time the
     * tick method repeats the message.
     */
    private static final class PersistentActionBarMessage {
        private final class_2561 component;
        private final long endTick;
        private long nextRefreshTick;

        private PersistentActionBarMessage(class_2561 component, long endTick, long nextRefreshTick) {
            this.component = component;
            this.endTick = endTick;
            this.nextRefreshTick = nextRefreshTick;
        }
    }

    /**
     * Keeps the entities returned by method_8390 for the box built from range that isOwnedBy
     * accepts, and returns the one with the smallest method_5858 value, or empty if there are
     * none. player must be non-null.
     */
    public static Optional<PokemonEntity> nearestOwnedPokemon(class_3222 player, double range) {
        class_3218 level = player.method_51469();
        class_238 box = player.method_5829().method_1014(range);
        List<PokemonEntity> candidates = level.method_8390(PokemonEntity.class, box, mon -> isOwnedBy(mon, player));
        return candidates.stream().min(Comparator.comparingDouble(player::method_5858));
    }

    /**
     * Starts from the six party slots rather than a world query, so only party members with a live
     * entity count. A slot is skipped if it has no entity, if method_31481 is true, or if the
     * entity is in another dimension, not owned, or pastured. Zero or negative range returns
     * empty.
     */
    public static Optional<PokemonEntity> nearestActivePartyPokemon(class_3222 player, double range) {
        if (player == null || range <= 0.0D) {
            return Optional.empty();
        }

        // Compared with method_5858: range 8 gives a limit of 64, so 64 qualifies and 64.1 does
        // not.
        double maxSqr = range * range;
        List<PokemonEntity> candidates = new ArrayList<>();

        for (int slot = 1; slot <= 6; slot++) {
            Optional<Pokemon> maybePokemon = partyPokemon(player, slot);
            if (maybePokemon.isEmpty()) {
                continue;
            }

            Pokemon pokemon = maybePokemon.get();
            PokemonEntity mon = pokemon.getEntity();
            if (mon == null || mon.method_31481() || !sameDimension(player, mon) || !isOwnedBy(mon, player) || isPasturePokemonEntity(mon)) {
                continue;
            }

            if (player.method_5858(mon) <= maxSqr) {
                candidates.add(mon);
            }
        }

        return candidates.stream().min(Comparator.comparingDouble(player::method_5858));
    }

    /**
     * Matches by UUID, not identity, so a different instance with the same UUID counts. Each slot
     * lookup re-reads the party, so one call can read it up to six times.
     */
    public static boolean isPartyPokemon(class_3222 player, Pokemon pokemon) {
        if (player == null || pokemon == null || pokemon.getUuid() == null) {
            return false;
        }

        for (int slot = 1; slot <= 6; slot++) {
            Optional<Pokemon> maybe = partyPokemon(player, slot);
            if (maybe.isPresent() && pokemon.getUuid().equals(maybe.get().getUuid())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Tries boolean getters and then pasture-reference getters, first on the entity and then on
     * its Pokemon, and returns true at the first hit. Any reflective failure counts as no, so the
     * result is false when none of these names exists.
     */
    public static boolean isPasturePokemonEntity(PokemonEntity mon) {
        if (mon == null) {
            return false;
        }

        if (reflectiveBoolean(mon, "isPastured", "isPasturePokemon", "isInPasture", "isTetheredToPasture", "isPastureTethered")) {
            return true;
        }
        if (reflectiveNonNull(mon, "getPastureBlock", "getPastureBlockPos", "getPasture", "getPastureOrigin", "getTetheredPasture")) {
            return true;
        }

        Pokemon pokemon = mon.getPokemon();
        if (pokemon == null) {
            return false;
        }

        if (reflectiveBoolean(pokemon, "isPastured", "isInPasture", "isStoredInPasture", "isTetheredToPasture")) {
            return true;
        }

        return reflectiveNonNull(pokemon, "getPastureBlock", "getPastureBlockPos", "getPasture", "getPastureOrigin", "getTetheredPasture");
    }

    /**
     * Only a returned Boolean true counts. False, non-Boolean values, missing methods and
     * exceptions all move on to the next name.
     */
    private static boolean reflectiveBoolean(Object target, String... names) {
        if (target == null) {
            return false;
        }
        for (String name : names) {
            try {
                Method method = target.getClass().getMethod(name);
                method.setAccessible(true);
                Object value = method.invoke(target);
                if (value instanceof Boolean bool && bool) {
                    return true;
                }
            } catch (Throwable ignored) {
            }
        }
        return false;
    }

    /**
     * An empty Optional counts as absent; a present one counts as a hit.
     */
    private static boolean reflectiveNonNull(Object target, String... names) {
        if (target == null) {
            return false;
        }
        for (String name : names) {
            try {
                Method method = target.getClass().getMethod(name);
                method.setAccessible(true);
                Object value = method.invoke(target);
                if (value instanceof Optional<?> optional) {
                    value = optional.orElse(null);
                }
                if (value != null) {
                    return true;
                }
            } catch (Throwable ignored) {
            }
        }
        return false;
    }

    /**
     * The item is compared by reference with ==, so it must be the very instance that method_7909
     * returns. A stack for which method_7960 is true never matches.
     */
    public static boolean isHolding(class_1799 stack, Object item) {
        return stack != null && !stack.method_7960() && stack.method_7909() == item;
    }

    /**
     * Any failure, including a null pokemon, yields normal, so the result is never null.
     * Locale.ROOT keeps lowercasing the same in every locale.
     */
    public static String primaryTypeName(Pokemon pokemon) {
        try {
            return pokemon.getPrimaryType().getName().toLowerCase(Locale.ROOT);
        } catch (Throwable ignored) {
            return "normal";
        }
    }

    /**
     * Null stands both for no second type and for a failed lookup; callers cannot tell these
     * apart.
     */
    public static String secondaryTypeName(Pokemon pokemon) {
        try {
            ElementalType secondary = pokemon.getSecondaryType();
            if (secondary == null) {
                return null;
            }
            return secondary.getName().toLowerCase(Locale.ROOT);
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * Compares the method_27983 keys of each entity's method_37908; both arguments must be
     * non-null.
     */
    public static boolean sameDimension(class_1297 first, class_1297 second) {
        return first.method_37908().method_27983().equals(second.method_37908().method_27983());
    }

    /**
     * Slots are one-based, so slot 1 reads index 0. The flattened list from collectPokemon is
     * tried first; when the index is past its end, directPartyGet is asked for the same index. A
     * null party gives empty, and the party is fetched again on every call.
     */
    public static Optional<Pokemon> partyPokemon(class_3222 player, int oneBasedSlot) {
        if (player == null || oneBasedSlot < 1) {
            return Optional.empty();
        }

        Object party = partyObject(player);
        int index = oneBasedSlot - 1;

        List<Pokemon> list = new ArrayList<>();
        collectPokemon(party, list);
        if (index >= 0 && index < list.size()) {
            return Optional.ofNullable(list.get(index));
        }

        return Optional.ofNullable(directPartyGet(party, index));
    }

    /**
     * Scans slots 1 to 6 and returns the first Pokemon whose UUID matches.
     */
    public static Optional<Pokemon> partyPokemonByUuid(class_3222 player, UUID pokemonUuid) {
        if (player == null || pokemonUuid == null) {
            return Optional.empty();
        }

        for (int slot = 1; slot <= 6; slot++) {
            Optional<Pokemon> maybePokemon = partyPokemon(player, slot);
            if (maybePokemon.isPresent() && pokemonUuid.equals(maybePokemon.get().getUuid())) {
                return maybePokemon;
            }
        }

        return Optional.empty();
    }

    /**
     * Returns a one-based slot, so a match at list index 2 gives 3, or -1 if there is no match.
     * The collected list is searched first, then directPartyGet is probed for indexes 0 to 5.
     */
    public static int partySlotOf(class_3222 player, Pokemon target) {
        if (player == null || target == null) {
            return -1;
        }

        Object party = partyObject(player);
        List<Pokemon> list = new ArrayList<>();
        collectPokemon(party, list);

        for (int i = 0; i < list.size(); i++) {
            Pokemon pokemon = list.get(i);
            if (pokemon != null && pokemon.getUuid().equals(target.getUuid())) {
                return i + 1;
            }
        }

        for (int i = 0; i < 6; i++) {
            Pokemon pokemon = directPartyGet(party, i);
            if (pokemon != null && pokemon.getUuid().equals(target.getUuid())) {
                return i + 1;
            }
        }

        return -1;
    }

    /**
     * Loads the Cobblemon class by name and reads its static INSTANCE, then gets storage from
     * getStorage or getPokemonStorage. It calls the first public one-argument getParty with the
     * player. The getMethods order decides which overload runs; if the argument does not fit,
     * invoke throws and the result is null.
     */
    private static Object partyObject(class_3222 player) {
        try {
            Class<?> cobblemon = Class.forName("com.cobblemon.mod.common.Cobblemon");
            Object instance = cobblemon.getField("INSTANCE").get(null);
            Object storage = invokeNoArg(instance, "getStorage");
            if (storage == null) {
                storage = invokeNoArg(instance, "getPokemonStorage");
            }
            if (storage == null) {
                return null;
            }
            for (Method method : storage.getClass().getMethods()) {
                if (method.getName().equals("getParty") && method.getParameterCount() == 1) {
                    method.setAccessible(true);
                    return method.invoke(storage, player);
                }
            }
        } catch (Throwable ignored) {
        }
        return null;
    }

    /**
     * Flattens the party into Pokemon entries. A Pokemon is added directly, and an Iterable is
     * walked recursively. Anything else is asked for each of four list-like getters, and every
     * non-null result other than the source itself is recursed into; other values are dropped.
     */
    private static void collectPokemon(Object source, List<Pokemon> out) {
        if (source == null) {
            return;
        }
        if (source instanceof Pokemon pokemon) {
            out.add(pokemon);
            return;
        }
        if (source instanceof Iterable<?> iterable) {
            for (Object item : iterable) {
                collectPokemon(item, out);
            }
            return;
        }

        for (String name : new String[]{"toList", "getAll", "getPokemon", "asList"}) {
            Object value = invokeNoArg(source, name);
            if (value != null && value != source) {
                collectPokemon(value, out);
            }
        }
    }

    /**
     * For each name, tries every public one-argument method with that name, passing the index
     * boxed as an Integer. A Pokemon, or an Optional holding one, is returned. A throw skips the
     * remaining methods of that name.
     */
    private static Pokemon directPartyGet(Object party, int index) {
        if (party == null || index < 0) {
            return null;
        }
        for (String name : new String[]{"get", "getSlot", "getPokemon"}) {
            try {
                for (Method method : party.getClass().getMethods()) {
                    if (method.getName().equals(name) && method.getParameterCount() == 1) {
                        method.setAccessible(true);
                        Object value = method.invoke(party, index);
                        if (value instanceof Pokemon pokemon) {
                            return pokemon;
                        }
                        if (value instanceof Optional<?> optional && optional.orElse(null) instanceof Pokemon pokemon) {
                            return pokemon;
                        }
                    }
                }
            } catch (Throwable ignored) {
            }
        }
        return null;
    }

    /**
     * Only public no-argument methods are found, since getMethod is used. A method that returns
     * null looks the same as a failure.
     */
    private static Object invokeNoArg(Object target, String name) {
        if (target == null) {
            return null;
        }
        try {
            Method method = target.getClass().getMethod(name);
            method.setAccessible(true);
            return method.invoke(target);
        } catch (Throwable ignored) {
            return null;
        }
    }

    public static boolean hasType(Pokemon pokemon, String typeName) {
        if (pokemon == null || typeName == null) {
            return false;
        }

        // For example, " Water " becomes water. A null secondary type simply fails the equals, so
        // a one-type Pokemon matches only its primary.
        String normalized = typeName.toLowerCase(Locale.ROOT).trim();
        return normalized.equals(primaryTypeName(pokemon)) || normalized.equals(secondaryTypeName(pokemon));
    }

    /**
     * Finds the move set under one of three getter names and flattens it with collectMoveObjects.
     * Each gathered object matches if its toString, or that of any of five identifying getters,
     * normalizes to the wanted name. Any throw inside results in false.
     */
    public static boolean knowsMove(Pokemon pokemon, String moveName) {
        if (pokemon == null || moveName == null) {
            return false;
        }

        String wanted = normalizeMoveId(moveName);
        try {
            Object moveSet = invokeNoArg(pokemon, "getMoveSet");
            if (moveSet == null) {
                moveSet = invokeNoArg(pokemon, "getMoveset");
            }
            if (moveSet == null) {
                moveSet = invokeNoArg(pokemon, "getMoves");
            }
            if (moveSet == null) {
                return false;
            }

            List<Object> values = new ArrayList<>();
            collectMoveObjects(moveSet, values, 0);

            for (Object value : values) {
                if (value == null) {
                    continue;
                }
                String text = normalizeMoveId(String.valueOf(value));
                if (text.equals(wanted)) {
                    return true;
                }
                for (String getter : new String[]{"getName", "getId", "getIdentifier", "getResourceLocation", "getTemplate"}) {
                    Object nested = invokeNoArg(value, getter);
                    // The identity check skips getters that return the object itself, which would
                    // only repeat the toString already compared.
                    if (nested != value) {
                        String nestedText = normalizeMoveId(String.valueOf(nested));
                        if (nestedText.equals(wanted)) {
                            return true;
                        }
                    }
                }
            }
        } catch (Throwable ignored) {
        }

        return false;
    }

    /**
     * Iterables and arrays are unpacked. Any other object is kept and also probed with five
     * getters, and their non-null results other than the object itself are gathered too. Depth
     * above 4 stops the recursion, which bounds getters that return a fresh wrapper each time,
     * since only identity is checked.
     */
    private static void collectMoveObjects(Object source, List<Object> out, int depth) {
        if (source == null || depth > 4) {
            return;
        }
        if (source instanceof Iterable<?> iterable) {
            for (Object item : iterable) {
                collectMoveObjects(item, out, depth + 1);
            }
            return;
        }
        if (source.getClass().isArray()) {
            int len = Array.getLength(source);
            for (int i = 0; i < len; i++) {
                collectMoveObjects(Array.get(source, i), out, depth + 1);
            }
            return;
        }
        out.add(source);
        for (String getter : new String[]{"getMoves", "getMove", "asList", "toList", "getAll"}) {
            Object nested = invokeNoArg(source, getter);
            if (nested != null && nested != source) {
                collectMoveObjects(nested, out, depth + 1);
            }
        }
    }

    /**
     * Lowercases the text, cuts it at the first @, strips namespace and move prefixes anywhere in
     * it, then removes every character outside a-z and 0-9. Example: MOVE:Quick-Attack becomes
     * move:quick-attack, then quick-attack, then quickattack.
     */
    private static String normalizeMoveId(String raw) {
        if (raw == null) {
            return "";
        }
        String text = raw.toLowerCase(Locale.ROOT);
        int at = text.indexOf('@');
        if (at >= 0) {
            text = text.substring(0, at);
        }
        text = text.replace("minecraft:", "").replace("cobblemon:", "");
        text = text.replace("move=", "").replace("move:", "");
        text = text.replaceAll("[^a-z0-9]", "");
        return text.trim();
    }
}
