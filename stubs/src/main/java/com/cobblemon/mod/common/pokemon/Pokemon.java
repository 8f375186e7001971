// Stand-in for Cobblemon's Pokemon, not Cobblemon's code.
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.pokemon.PokemonSentEvent;
import com.cobblemon.mod.common.api.events.pokemon.healing.PokemonHealedEvent;
import com.cobblemon.mod.common.api.mark.Mark;
import com.cobblemon.mod.common.api.pokemon.Natures;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

import com.cobblemon.mod.common.api.mark.Marks;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_3218;
import net.minecraft.class_2960;
import net.minecraft.class_5250;
import net.minecraft.class_7923;

public class Pokemon {
    private UUID uuid = UUID.randomUUID();
    private Species species = PokemonSpecies.random();
    private Nature nature = Natures.getRandomNature();
    private int friendship = 50;
    private int currentHealth = species.baseHp;
    private class_1799 heldItem = class_1799.field_8037;
    private final Set<Mark> marks = new LinkedHashSet<>();
    private Mark activeMark;
    private PlayerPartyStore store;
    private PokemonEntity entity;
    private boolean pastured;

    /**
     * Writes only these few fields in this stub; Cobblemon's saveToJSON also stores level, moves,
     * stats and much more.
     */
    public JsonObject saveToJSON() {
        JsonObject json = new JsonObject();
        json.addProperty("uuid", uuid.toString());
        json.addProperty("species", species.getName());
        json.addProperty("nature", nature.getName().toString());
        json.addProperty("friendship", friendship);
        json.addProperty("health", currentHealth);
        json.addProperty("heldItem", class_7923.field_41178.method_10221(heldItem.method_7909()).toString());
        json.addProperty("heldCount", heldItem.method_7947());
        JsonArray markIds = new JsonArray();
        marks.forEach(mark -> markIds.add(mark.getIdentifier().toString()));
        json.add("marks", markIds);
        if (activeMark != null) json.addProperty("activeMark", activeMark.getIdentifier().toString());
        return json;
    }

    public static Pokemon loadFromJSON(JsonObject json) {
        Pokemon pokemon = new Pokemon();
        pokemon.uuid = UUID.fromString(json.get("uuid").getAsString());
        pokemon.setSpecies(PokemonSpecies.getByName(json.get("species").getAsString()));
        pokemon.nature = Natures.getNature(json.get("nature").getAsString());
        pokemon.friendship = json.get("friendship").getAsInt();
        pokemon.currentHealth = json.get("health").getAsInt();
        pokemon.heldItem = new class_1799(class_7923.field_41178.method_10223(class_2960.method_60654(json.get("heldItem").getAsString())), json.get("heldCount").getAsInt());
        json.getAsJsonArray("marks").forEach(id -> pokemon.marks.add(Marks.getByIdentifier(class_2960.method_60654(id.getAsString()))));
        if (json.has("activeMark")) pokemon.activeMark = Marks.getByIdentifier(class_2960.method_60654(json.get("activeMark").getAsString()));
        return pokemon;
    }

    public UUID getUuid() {
        return uuid;
    }

    public Species getSpecies() {
        return species;
    }

    public void setSpecies(Species species) {
        if (species == null || PokemonSpecies.getByName(species.getName()) != species) {
            throw new IllegalArgumentException("Cannot set a species that isn't registered");
        }
        this.species = species;
        this.currentHealth = getMaxHealth();
    }

    public Nature getNature() {
        return nature;
    }

    public void setNature(Nature nature) {
        this.nature = nature;
    }

    public ElementalType getPrimaryType() {
        return species.getPrimaryType();
    }

    public ElementalType getSecondaryType() {
        return species.getSecondaryType();
    }

    public class_5250 getDisplayName(boolean showTitle) {
        // Always gives the species name in this stub; Cobblemon returns the nickname when one is
        // set.
        class_5250 name = species.getTranslatedName();
        return showTitle && activeMark != null ? activeMark.getTitle(name) : name;
    }

    public int getFriendship() {
        return friendship;
    }

    public boolean setFriendship(int value, boolean coerceSafe) {
        int sanitized = coerceSafe ? Math.min(255, Math.abs(value)) : Math.abs(value);
        if (sanitized > 255) {
            return false;
        }
        friendship = sanitized;
        return true;
    }

    /**
     * coerceSafe is ignored in this stub: the sum is always clamped to 0 through 255, and false
     * means the value didn't change, e.g. at 255. In Cobblemon, coerceSafe chooses whether an
     * out-of-range result is clamped or refused.
     */
    public boolean incrementFriendship(int amount, boolean coerceSafe) {
        int target = Math.max(0, Math.min(255, friendship + amount));
        if (target == friendship) {
            return false;
        }
        friendship = target;
        return true;
    }

    /**
     * Max health is just the species base HP in this stub, whereas Cobblemon derives it from the
     * base stat, level, IVs and EVs.
     */
    public int getMaxHealth() {
        return species.baseHp;
    }

    public int getCurrentHealth() {
        return currentHealth;
    }

    public void setCurrentHealth(int value) {
        currentHealth = Math.max(0, Math.min(getMaxHealth(), value));
    }

    public boolean isFainted() {
        return currentHealth <= 0;
    }

    public void heal() {
        CobblemonEvents.POKEMON_HEALED.post(new PokemonHealedEvent(this));
        currentHealth = getMaxHealth();
    }

    public class_1799 heldItem() {
        return heldItem.method_7972();
    }

    public class_1799 swapHeldItem(class_1799 stack, boolean decrement) {
        class_1799 existing = heldItem();
        class_1799 giving = stack.method_7972();
        if (!giving.method_7960()) {
            giving.method_7939(1);
        }
        if (decrement) {
            stack.method_7934(1);
        }
        heldItem = giving;
        return existing;
    }

    public void setStore(PlayerPartyStore store) {
        this.store = store;
    }

    @SuppressWarnings("unchecked")
    public <T extends class_1657> T getOwnerPlayer() {
        return store == null ? null : (T) store.getPlayer();
    }

    public class_1309 getOwnerEntity() {
        return store == null ? null : store.getPlayer();
    }

    public UUID getOwnerUUID() {
        return store == null ? null : store.getPlayerUUID();
    }

    public boolean belongsTo(class_1657 player) {
        return store != null && store.getPlayerUUID().equals(player.method_5667());
    }

    public PokemonEntity getEntity() {
        return entity;
    }

    public PokemonEntity sendOut(class_3218 world, double x, double y, double z) {
        recall();
        PokemonEntity spawned = new PokemonEntity(world, this);
        spawned.method_5814(x, y, z);
        world.method_8649(spawned);
        entity = spawned;
        System.out.println("[cobblemon] " + getDisplayName(false).getString() + " was sent out");
        CobblemonEvents.POKEMON_SENT_POST.post(new PokemonSentEvent.Post(this));
        return spawned;
    }

    public void recall() {
        if (entity != null) {
            entity.method_31472();
            entity = null;
            pastured = false;
        }
    }

    public boolean isPastured() {
        return pastured;
    }

    public void setPastured(boolean pastured) {
        this.pastured = pastured;
    }

    public Set<Mark> getMarks() {
        return marks;
    }

    public Mark getActiveMark() {
        return activeMark;
    }

    public void setActiveMark(Mark activeMark) {
        this.activeMark = activeMark;
    }

    public void exchangeMark(Mark mark, boolean give) {
        if (give) {
            marks.add(mark);
        } else {
            marks.remove(mark);
            if (activeMark == mark) {
                activeMark = null;
            }
        }
    }
}
