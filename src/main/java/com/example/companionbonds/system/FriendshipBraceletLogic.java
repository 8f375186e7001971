/*
 * Decides whether a Pokemon holding the friendship bracelet survives a knockout hit once per
 * battle, records that use, and boosts contest and friendship gains while the bracelet is
 * detected. The methods share per-UUID fields in CompanionBonds.DATA: battleBraceletStat,
 * battleBraceletItem and braceletUsedInCurrentBattle. rememberBattleBracelet and recordUse fill
 * them during battle, and canActivate and canActivateBattle read them through hasBracelet and
 * usedThisBattle. tickBattleState clears them and puts the remembered bracelet back once the
 * Pokemon is out of battle. Battle detection and held-item writes go through reflection, trying
 * several method names and treating any failure as absent.
 */
package com.example.companionbonds.system;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.example.companionbonds.CompanionBonds;
import com.example.companionbonds.data.PokemonBondState;
import com.example.companionbonds.item.CompanionItems;
import com.example.companionbonds.util.Particles;
import com.example.companionbonds.util.PokemonUtil;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.class_1309;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

/**
 * Friendship Bracelet logic: the once-per-battle survival effect, growth boosts
 * and the bookkeeping that remembers the bracelet for the duration of a battle.
 */
public final class FriendshipBraceletLogic {
    /**
     * Registry id that nativeFocusSashStack looks up and isNativeFocusSash compares against.
     */
    private static final class_2960 NATIVE_FOCUS_SASH_ID = class_2960.method_60655("cobblemon", "focus_sash");
    /**
     * randomBraceletMessageKey picks uniformly from this list, so with a single entry every pick
     * returns that key.
     */
    private static final List<String> BRACELET_MESSAGE_KEYS = List.of(
            "message.companion_bonds.bracelet.0"
    );

    private FriendshipBraceletLogic() {
    }

    /**
     * True when a hit would knock out a Pokemon that is at full health, holds the
     * bracelet, is in battle and has not used the bracelet yet this battle.
     */
    public static boolean canActivate(Pokemon pokemon, int nextHealth) {
        // Null, config and HP checks run first, so hasBracelet and the reflective battle lookups
        // only run when the hit would actually be survivable.
        if (pokemon == null) {
            return false;
        }
        if (!CompanionBonds.CONFIG.bracelet.enableFriendshipBracelet) {
            return false;
        }
        // Only a hit that brings health to zero or below qualifies; a nextHealth of 3 returns
        // false here.
        if (nextHealth > 0) {
            return false;
        }
        // A max HP of 0 or 1 never qualifies, even at full health.
        if (pokemon.getMaxHealth() <= 1) {
            return false;
        }
        // Only a Pokemon at exactly full health qualifies; 44 of 45 HP returns false.
        if (pokemon.getCurrentHealth() != pokemon.getMaxHealth()) {
            return false;
        }
        if (!hasBracelet(pokemon)) {
            return false;
        }
        // usedThisBattle also clears the used flag and the remembered stat when the Pokemon is not
        // in battle, so this call can write state.
        return isInBattle(pokemon) && !usedThisBattle(pokemon);
    }

    /**
     * Same gate as {@link #canActivate}, but uses the battle's current/max HP
     * instead of the values stored on the Pokemon.
     */
    public static boolean canActivateBattle(Pokemon pokemon, int nextHealth, int battleCurrentHealth, int battleMaxHealth) {
        if (pokemon == null) {
            return false;
        }
        if (!CompanionBonds.CONFIG.bracelet.enableFriendshipBracelet) {
            return false;
        }
        if (nextHealth > 0) {
            return false;
        }
        // Same checks as canActivate, but on the HP the battle reports; battle 30/30 passes even
        // if the stored Pokemon values differ.
        if (battleMaxHealth <= 1) {
            return false;
        }
        if (battleCurrentHealth != battleMaxHealth) {
            return false;
        }
        if (!hasBracelet(pokemon)) {
            return false;
        }
        return isInBattle(pokemon) && !usedThisBattle(pokemon);
    }

    /**
     * Intentionally does not remove the held bracelet; it only records the use.
     */
    public static void recordUse(Pokemon pokemon) {
        if (pokemon == null) {
            return;
        }

        // The held item is read before any state change, and the use is only recorded when that
        // item is the bracelet and DATA is loaded.
        class_1799 heldBefore = pokemon.heldItem();
        String heldId = itemIdString(heldBefore);
        if (CompanionBonds.DATA != null && isFriendshipBracelet(heldBefore)) {
            PokemonBondState state = CompanionBonds.DATA.pokemon(pokemon.getUuid());
            state.lastActivatedBraceletStat = "friendship";
            state.battleBraceletStat = "friendship";
            // A held item without an id leaves the previously remembered battleBraceletItem in
            // place.
            if (heldId != null) {
                state.battleBraceletItem = heldId;
            }
            state.braceletUsedInCurrentBattle = true;
        }
    }

    /**
     * Unlike recordUse, this sets the used flag without checking the held item and without
     * touching battleBraceletStat or battleBraceletItem.
     */
    public static void markUsedThisBattle(Pokemon pokemon) {
        if (pokemon == null || CompanionBonds.DATA == null) {
            return;
        }
        PokemonBondState state = CompanionBonds.DATA.pokemon(pokemon.getUuid());
        state.braceletUsedInCurrentBattle = true;
        state.lastActivatedBraceletStat = "friendship";
    }

    public static boolean isFriendshipBracelet(class_1799 held) {
        return CompanionItems.isFriendshipBraceletItem(held);
    }

    public static boolean hasBracelet(Pokemon pokemon) {
        if (pokemon == null) {
            return false;
        }
        if (CompanionItems.isFriendshipBraceletItem(pokemon.heldItem())) {
            return true;
        }

        // While in battle the held slot may not show the bracelet, so fall back to
        // the bracelet remembered for this battle.
        if (CompanionBonds.DATA != null && isInBattle(pokemon)) {
            PokemonBondState state = CompanionBonds.DATA.pokemon(pokemon.getUuid());
            // A Pokemon counts as holding the bracelet if the remembered stat is "friendship" in
            // any letter case, or if the remembered item id ends in ":friendship_bracelet".
            return "friendship".equalsIgnoreCase(state.battleBraceletStat)
                    || (state.battleBraceletItem != null && state.battleBraceletItem.endsWith(":friendship_bracelet"));
        }
        return false;
    }

    public static int boostContestGain(Pokemon pokemon, int amount) {
        if (amount <= 0 || !hasBracelet(pokemon)) {
            return amount;
        }
        // The gain is at least one more than the input. With a multiplier of 1.5 and amount 3,
        // ceil(4.5) is 5 and max(4, 5) gives 5; with 1.0 the result is max(4, 3), which is 4. Zero
        // or negative amounts come back unchanged.
        return Math.max(amount + 1, (int) Math.ceil(amount * CompanionBonds.CONFIG.bracelet.contestGrowthMultiplier));
    }

    public static int boostFriendshipGain(Pokemon pokemon, int amount) {
        if (amount <= 0 || !hasBracelet(pokemon)) {
            return amount;
        }
        // Same rule as boostContestGain with the friendship multiplier; an amount of 1 always
        // becomes at least 2 while the bracelet is detected.
        return Math.max(amount + 1, (int) Math.ceil(amount * CompanionBonds.CONFIG.bracelet.friendshipGrowthMultiplier));
    }

    private static boolean usedThisBattle(Pokemon pokemon) {
        if (pokemon == null || CompanionBonds.DATA == null) {
            return false;
        }
        PokemonBondState state = CompanionBonds.DATA.pokemon(pokemon.getUuid());
        // Out of battle, the used flag and stat are reset so the next battle starts fresh.
        // battleBraceletItem is kept here and is only cleared by tickBattleState.
        if (!isInBattle(pokemon)) {
            state.braceletUsedInCurrentBattle = false;
            state.battleBraceletStat = null;
            return false;
        }
        return state.braceletUsedInCurrentBattle;
    }

    public static void tickBattleState(Pokemon pokemon) {
        if (pokemon == null || CompanionBonds.DATA == null) {
            return;
        }
        // Nothing happens while the Pokemon is still battling.
        if (isInBattle(pokemon)) {
            return;
        }
        PokemonBondState state = CompanionBonds.DATA.pokemon(pokemon.getUuid());
        // The restore must run before the fields are cleared, because it reads battleBraceletItem.
        restoreBattleBraceletIfNeeded(pokemon, state);
        state.braceletUsedInCurrentBattle = false;
        state.battleBraceletStat = null;
        state.battleBraceletItem = null;
    }

    public static void rememberBattleBracelet(Pokemon pokemon, class_1799 originalBracelet) {
        if (pokemon == null || CompanionBonds.DATA == null) {
            return;
        }
        PokemonBondState state = CompanionBonds.DATA.pokemon(pokemon.getUuid());
        state.battleBraceletStat = "friendship";
        // If the given stack yields no id, the item already remembered is kept rather than
        // cleared.
        String heldId = itemIdString(originalBracelet);
        if (heldId == null) {
            heldId = state.battleBraceletItem;
        }
        if (heldId != null) {
            state.battleBraceletItem = heldId;
        }
    }

    private static void restoreBattleBraceletIfNeeded(Pokemon pokemon, PokemonBondState state) {
        if (pokemon == null || state == null || state.battleBraceletItem == null || state.battleBraceletItem.isBlank()) {
            return;
        }
        class_1799 current = pokemon.heldItem();
        // The bracelet is only put back into an empty held slot; anything the Pokemon now holds is
        // left alone.
        if (current != null && !current.method_7960()) {
            return;
        }
        class_1799 restored = stackFromId(state.battleBraceletItem);
        // Restores only when the stored id resolves to a real bracelet item.
        if (!restored.method_7960() && isFriendshipBracelet(restored)) {
            trySetHeldItem(pokemon, restored);
        }
    }

    private static class_1799 stackFromId(String rawId) {
        try {
            // Any parse or lookup throwable is swallowed and field_8037 is returned, so a
            // malformed stored id never propagates an exception.
            class_2960 id = class_2960.method_60654(rawId);
            class_1792 item = class_7923.field_41178.method_10223(id);
            // An id the registry maps to field_8162 is treated as unknown and also yields
            // field_8037.
            if (item == null || item == class_1802.field_8162) {
                return class_1799.field_8037;
            }
            return new class_1799(item);
        } catch (Throwable ignored) {
            return class_1799.field_8037;
        }
    }

    private static String itemIdString(class_1799 stack) {
        // Returns null for null or method_7960 stacks, and callers treat null as "no id to
        // remember".
        if (stack == null || stack.method_7960()) {
            return null;
        }
        class_2960 id = class_7923.field_41178.method_10221(stack.method_7909());
        return id == null ? null : id.toString();
    }

    public static class_1799 nativeFocusSashStack() {
        class_1792 item = class_7923.field_41178.method_10223(NATIVE_FOCUS_SASH_ID);
        if (item == null || item == class_1802.field_8162) {
            return class_1799.field_8037;
        }
        return new class_1799(item);
    }

    public static boolean isNativeFocusSash(class_1799 stack) {
        if (stack == null || stack.method_7960()) {
            return false;
        }
        return NATIVE_FOCUS_SASH_ID.equals(class_7923.field_41178.method_10221(stack.method_7909()));
    }

    private static boolean trySetHeldItem(Pokemon pokemon, class_1799 stack) {
        // Names are tried in this order, and the first one-argument method that invokes without
        // throwing ends the search; returns false when none succeed.
        for (String methodName : new String[] {"setHeldItem", "setHeldItemStack", "setHeldStack", "setHeld"}) {
            if (invokeOneArg(pokemon, methodName, stack)) {
                return true;
            }
        }
        return false;
    }

    public static void afterSuccessfulActivation(Pokemon pokemon) {
        if (pokemon == null) {
            return;
        }
        // The display name is captured up front for the chat message key's argument.
        String name = pokemon.getDisplayName(false).getString();
        if (CompanionBonds.DATA != null) {
            PokemonBondState state = CompanionBonds.DATA.pokemon(pokemon.getUuid());
            state.braceletActivations++;
            state.lastActivatedBraceletStat = "friendship";
        }
        // Friendship rises by the boosted amount of 1, which is at least 2 while the bracelet is
        // detected; with a 2.5 multiplier it is ceil(2.5), which is 3.
        pokemon.incrementFriendship(boostFriendshipGain(pokemon, 1), true);

        class_1309 owner = pokemon.getOwnerEntity();
        // The message and the advancement only go to an owner that is a class_3222; the particles
        // and the memory are not gated on the owner.
        if (owner instanceof class_3222 player) {
            if (CompanionMessages.shouldShow(pokemon)) {
                PokemonUtil.send(player, true,
                        class_2561.method_43469(randomBraceletMessageKey(), name));
            }
            AdvancementHelper.grant(player, "so_you_wouldnt_feel_sad");
        }

        PokemonEntity entity = pokemon.getEntity();
        if (entity != null) {
            Particles.bracelet(entity);
        }
        MemorySystem.recordBracelet(pokemon);
    }

    public static String randomBraceletMessageKey() {
        return BRACELET_MESSAGE_KEYS.get(ThreadLocalRandom.current().nextInt(BRACELET_MESSAGE_KEYS.size()));
    }

    public static boolean isInBattle(Pokemon pokemon) {
        if (pokemon == null) {
            return false;
        }
        // Lookups are tried in order: battle getters on the Pokemon, then boolean getters, then
        // the same pairs on its entity. An Optional answers by presence, any other non-null value
        // means in battle, a Boolean answers directly, and null moves on to the next name.
        for (String methodName : new String[] {"getBattle", "getBattleState"}) {
            Object value = invokeNoArg(pokemon, methodName);
            if (value instanceof Optional<?> optional) {
                return optional.isPresent();
            }
            if (value != null) {
                return true;
            }
        }
        for (String methodName : new String[] {"isBattling", "isInBattle"}) {
            Object value = invokeNoArg(pokemon, methodName);
            if (value instanceof Boolean battling) {
                return battling;
            }
        }
        PokemonEntity entity = pokemon.getEntity();
        if (entity != null) {
            for (String methodName : new String[] {"getBattle", "getBattleState"}) {
                Object value = invokeNoArg(entity, methodName);
                if (value instanceof Optional<?> optional) {
                    return optional.isPresent();
                }
                if (value != null) {
                    return true;
                }
            }
            for (String methodName : new String[] {"isBattling", "isInBattle"}) {
                Object value = invokeNoArg(entity, methodName);
                if (value instanceof Boolean battling) {
                    return battling;
                }
            }
        }
        // Reached when every reflective lookup failed or returned null.
        return false;
    }

    public static Object invokeNoArg(Object target, String methodName) {
        if (target == null) {
            return null;
        }
        try {
            // getMethod finds only public methods, including inherited ones. A missing method, an
            // access failure and an exception thrown by the method all return null, the same as a
            // method that returns null.
            Method method = target.getClass().getMethod(methodName);
            method.setAccessible(true);
            return method.invoke(target);
        } catch (Throwable ignored) {
            return null;
        }
    }

    public static boolean invokeOneArg(Object target, String methodName, Object arg) {
        if (target == null) {
            return false;
        }
        try {
            // Only the first public method with this name and exactly one parameter is invoked.
            // Any throwable, including an argument type mismatch, returns false.
            for (Method method : target.getClass().getMethods()) {
                if (method.getName().equals(methodName) && method.getParameterCount() == 1) {
                    method.setAccessible(true);
                    method.invoke(target, arg);
                    return true;
                }
            }
            return false;
        } catch (Throwable ignored) {
            return false;
        }
    }
}
