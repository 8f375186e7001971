// Stand-in for Cobblemon's PokemonBattle, not Cobblemon's code.
package com.cobblemon.mod.common.api.battles.model;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.battles.interpreter.BattleMessage;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.battles.BattleStartedEvent;
import com.cobblemon.mod.common.api.events.battles.BattleVictoryEvent;
import com.cobblemon.mod.common.api.pokemon.helditem.HeldItemManager;
import com.cobblemon.mod.common.battles.ActiveBattlePokemon;
import com.cobblemon.mod.common.battles.actor.PlayerBattleActor;
import com.cobblemon.mod.common.battles.pokemon.BattlePokemon;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_3222;

public class PokemonBattle {
    private static PokemonBattle current;
    private final UUID battleId = UUID.randomUUID();
    private final PlayerBattleActor actor;
    private final ActiveBattlePokemon active;
    private String activeItemId;

    private PokemonBattle(PlayerBattleActor actor, BattlePokemon lead) {
        this.actor = actor;
        this.active = new ActiveBattlePokemon(lead);
        HeldItemManager manager = lead.getHeldItemManager();
        this.activeItemId = manager == null ? null : manager.showdownId(lead);
    }

    public static PokemonBattle current() {
        return current;
    }

    /**
     * A battle here has one player with their party and no opposing side, unlike Cobblemon, where
     * a battle has two sides.
     */
    public static PokemonBattle start(class_3222 player, Pokemon pokemon) {
        Iterable<Pokemon> party = Cobblemon.INSTANCE.getStorage().getParty(player);
        List<BattlePokemon> team = new ArrayList<>();
        BattlePokemon lead = new BattlePokemon(pokemon);
        team.add(lead);
        for (Pokemon member : party) {
            if (member != pokemon) {
                team.add(new BattlePokemon(member));
            }
        }
        PokemonBattle battle = new PokemonBattle(new PlayerBattleActor(player, team), lead);
        if (pokemon.getEntity() == null) {
            pokemon.sendOut(player.method_51469(), player.method_23317() + 2, player.method_23318(), player.method_23321());
        }
        pokemon.getEntity().setBattleId(battle.battleId);
        current = battle;
        System.out.println("[battle] " + name(pokemon) + " entered a battle (" + pokemon.getCurrentHealth() + "/" + pokemon.getMaxHealth() + " HP)");
        CobblemonEvents.BATTLE_STARTED_POST.post(new BattleStartedEvent.Post(battle));
        return battle;
    }

    public Iterable<ActiveBattlePokemon> getActivePokemon() {
        return List.of(active);
    }

    /**
     * This stub applies damage and the Focus Sash rule itself, hanging on at 1 HP only from full
     * health above 1. Cobblemon instead works out battle turns in its Showdown engine.
     */
    public void hit(int damage) {
        BattlePokemon target = active.getBattlePokemon();
        Pokemon pokemon = target.getOriginalPokemon();
        int before = target.getHealth();
        int after = Math.max(0, before - damage);
        HeldItemManager manager = target.getHeldItemManager();
        boolean sash = after == 0 && "focussash".equals(activeItemId) && before == target.getMaxHealth() && before > 1;
        if (sash) {
            after = 1;
        }
        pokemon.setCurrentHealth(after);
        System.out.println("[battle] " + name(pokemon) + " took " + (before - after) + " damage (" + after + "/" + target.getMaxHealth() + " HP)");
        if (sash) {
            activeItemId = null;
            System.out.println("[battle] " + name(pokemon) + " hung on using its " + manager.nameOf("focussash").getString() + "!");
            manager.handleEndInstruction(target, this, new BattleMessage("|-enditem|p1a: " + name(pokemon) + "|Focus Sash"));
            if (manager.shouldConsumeItem(target, this, "focussash")) {
                manager.take(target, "focussash");
            }
        }
        if (pokemon.isFainted()) {
            System.out.println("[battle] " + name(pokemon) + " fainted");
        }
    }

    public void win() {
        System.out.println("[battle] " + actor.getEntity().method_7334().getName() + " won the battle");
        CobblemonEvents.BATTLE_VICTORY.post(new BattleVictoryEvent(List.of(actor)));
        for (BattlePokemon member : actor.getPokemonList()) {
            if (member.getOriginalPokemon().getEntity() != null) {
                member.getOriginalPokemon().getEntity().setBattleId(null);
            }
        }
        current = null;
    }

    private static String name(Pokemon pokemon) {
        return pokemon.getDisplayName(false).getString();
    }
}
