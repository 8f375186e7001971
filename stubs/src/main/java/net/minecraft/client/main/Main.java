// Stand-in for Minecraft's client Main (net.minecraft.client.main.Main): the host's console start, not the game's code.
package net.minecraft.client.main;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Enumeration;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1268;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1642;
import net.minecraft.class_1646;
import net.minecraft.class_1799;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3965;
import net.minecraft.class_3966;
import net.minecraft.class_52;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

public final class Main {
    public static MinecraftServer server;
    public static class_310 client;
    public static class_3222 player;

    /**
     * Unlike the game's Main, which parses launch options and opens the client window, this boots
     * the mods in-process and then runs one command per line from standard input until "stop" or
     * end of input, printing a failed command's exception instead of exiting.
     */
    public static void main(String[] args) throws Exception {
        boot(Path.of(args.length > 0 ? args[0] : "run"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            if (line.isBlank()) continue;
            try {
                run(line.trim());
            } catch (Exception e) {
                System.out.println("[error] " + e);
            }
        }
        server.stop();
        Cobblemon.INSTANCE.getStorage().save(partyFile());
        System.out.println("[game] stopped");
    }

    public static void boot(Path runDir) throws Exception {
        FabricLoader.setGameDir(runDir);
        JsonObject entrypoints = new JsonObject();
        // Entrypoints come from reading every fabric.mod.json resource and constructing the named
        // classes by reflection, not through Fabric Loader's own discovery.
        Enumeration<URL> mods = Main.class.getClassLoader().getResources("fabric.mod.json");
        while (mods.hasMoreElements()) {
            try (var reader = new InputStreamReader(mods.nextElement().openStream(), StandardCharsets.UTF_8)) {
                JsonObject mod = JsonParser.parseReader(reader).getAsJsonObject();
                mod.getAsJsonObject("entrypoints").entrySet().forEach(e -> entrypoints.add(e.getKey(), e.getValue()));
            }
        }
        for (var name : entrypoints.getAsJsonArray("main")) ((ModInitializer) create(name.getAsString())).onInitialize();
        server = new MinecraftServer(runDir);
        client = class_310.create(server);
        for (var name : entrypoints.getAsJsonArray("client")) ((ClientModInitializer) create(name.getAsString())).onInitializeClient();
        Cobblemon.INSTANCE.getStorage().load(partyFile());
        server.start();
        player = server.joinPlayer("Player");
        client.attachPlayer(player);
    }

    private static Object create(String className) throws Exception {
        return Class.forName(className).getDeclaredConstructor().newInstance();
    }

    /**
     * Client and server advance one step each per tick on the calling thread, where the game runs
     * its integrated server on a thread of its own.
     */
    public static void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            client.clientTick();
            server.tick();
        }
    }

    public static void run(String line) throws Exception {
        String[] a = line.split(" ");
        class_3218 world = server.method_30002();
        boolean sneak = a[a.length - 1].equals("sneak");
        switch (a[0].startsWith("/") ? "/" : a[0]) {
            case "/" -> server.method_3734().method_44252(player.method_5671(), line.substring(1));
            case "op" -> player.setPermissionLevel(Integer.parseInt(a[1]));
            case "give" -> {
                class_1799 stack = new class_1799(class_7923.field_41178.method_10223(class_2960.method_60654(a[1])), a.length > 2 ? Integer.parseInt(a[2]) : 1);
                player.method_31548().method_5447(player.method_31548().field_7545, stack);
                System.out.println("[game] holding " + stack);
            }
            case "pokegive" -> {
                Pokemon pokemon = new Pokemon();
                pokemon.setSpecies(PokemonSpecies.getByName(a[1]));
                if (a.length > 2) pokemon.setNature(com.cobblemon.mod.common.api.pokemon.Natures.getNature(a[2]));
                party().add(pokemon);
                System.out.println("[game] gave " + pokemon.getDisplayName(false).getString() + " (" + pokemon.getNature().getName() + ")");
            }
            case "hold" -> {
                Pokemon pokemon = slot(a[1]);
                player.method_31548().method_7394(pokemon.swapHeldItem(player.method_6047(), true));
                System.out.println("[game] " + pokemon.getDisplayName(false).getString() + " holds " + pokemon.heldItem());
            }
            case "sendout" -> slot(a[1]).sendOut(world, player.method_23317() + 2, player.method_23318(), player.method_23321());
            case "pasture" -> {
                Pokemon pokemon = slot(a[1]);
                if (pokemon.getEntity() == null) pokemon.sendOut(world, player.method_23317() + 2, player.method_23318(), player.method_23321());
                pokemon.setPastured(true);
                System.out.println("[game] " + pokemon.getDisplayName(false).getString() + " is in the pasture");
            }
            case "walk" -> {
                double step = 4.317 / 20.0, blocks = Double.parseDouble(a[1]);
                for (double walked = 0; walked < blocks; walked += step) {
                    player.method_5814(player.method_23317() + step, player.method_23318(), player.method_23321());
                    tick(1);
                }
                System.out.printf("[game] walked %s blocks%s%n", a[1], partnerDistance());
            }
            case "tick" -> tick(Integer.parseInt(a[1]));
            case "time" -> world.method_29199(Long.parseLong(a[1]));
            case "biome" -> world.setBiome(a[1]);
            case "ground" -> world.setGroundBlock(block(a[1]));
            case "interact" -> {
                class_1297 target = a[1].equals("randolph")
                        ? world.method_8390(class_1646.class, player.method_5829().method_1014(16), v -> true).stream().findFirst().orElseThrow()
                        : slot(a[1]).getEntity();
                player.method_5660(sneak);
                var result = UseEntityCallback.EVENT.invoker().interact(player, world, class_1268.field_5808, target, new class_3966(target));
                player.method_5660(false);
                System.out.println("[game] interact: " + result);
            }
            case "use" -> {
                player.method_5660(sneak);
                var result = player.method_6047().method_7909().method_7836(world, player, class_1268.field_5808);
                player.method_5660(false);
                System.out.println("[game] use: " + result.method_5467());
            }
            case "useblock" -> {
                class_2338 pos = player.method_24515().method_10069(1, 0, 0);
                world.method_8501(pos, block(a[1]).method_9564());
                var result = UseBlockCallback.EVENT.invoker().interact(player, world, class_1268.field_5808, new class_3965(pos));
                System.out.println("[game] used " + a[1] + ": " + result);
            }
            case "break" -> {
                class_2338 pos = player.method_24515().method_10069(1, 0, 0);
                // Fires the after-break event directly with a null block entity; no block is
                // placed or removed in the world.
                PlayerBlockBreakEvents.AFTER.invoker().afterBlockBreak(world, player, pos, block(a[1]).method_9564(), null);
                System.out.println("[game] broke " + a[1]);
            }
            case "hurt" -> {
                class_1642 mob = new class_1642(world);
                mob.method_5814(player.method_23317() + 1, player.method_23318(), player.method_23321());
                world.method_8649(mob);
                player.method_5643(new class_1282(mob), Float.parseFloat(a[2]));
                System.out.println("[game] a " + a[1] + " hit you: health " + player.method_6032() + ", zombie health " + mob.method_6032());
            }
            case "heal" -> {
                for (Pokemon pokemon : party()) pokemon.heal();
                System.out.println("[game] party healed");
            }
            case "battle" -> com.cobblemon.mod.common.api.battles.model.PokemonBattle.start(player, slot(a[1]));
            case "hit" -> com.cobblemon.mod.common.api.battles.model.PokemonBattle.current().hit(Integer.parseInt(a[1]));
            case "win" -> com.cobblemon.mod.common.api.battles.model.PokemonBattle.current().win();
            case "loot" -> {
                for (class_1799 stack : class_52.get(a[1]).roll(player.method_59922())) {
                    System.out.println("[loot] " + stack);
                    player.method_31548().method_7394(stack);
                }
            }
            case "key", "press" -> {
                client.pressKey(a[0].equals("key") ? Character.toUpperCase(a[1].charAt(0)) : Integer.parseInt(a[1]));
                tick(1);
            }
            case "holduse" -> {
                class_1297 target = nearestPartner();
                client.setCrosshairTarget(target == null ? null : new class_3966(target));
                client.setUseKeyDown(a[1].equals("on"));
                tick(1);
            }
            case "wheel" -> com.cobblemon.mod.common.client.gui.interact.wheel.InteractWheelHost.open(slot(a[1])).select("pet");
            case "click" -> client.click(Integer.parseInt(a[1]), Integer.parseInt(a[2]));
            case "screenshot" -> {
                client.screenshot(Path.of(a[1]));
                System.out.println("[game] saved " + a[1]);
            }
            default -> System.out.println("[error] unknown verb " + a[0]);
        }
    }

    private static Path partyFile() {
        return server.method_27050(net.minecraft.class_5218.field_24188).resolve("cobblemon_parties.json");
    }

    private static PlayerPartyStore party() {
        return Cobblemon.INSTANCE.getStorage().getParty(player);
    }

    private static Pokemon slot(String slot) {
        return party().get(Integer.parseInt(slot) - 1);
    }

    private static class_2248 block(String id) {
        return class_7923.field_41175.method_10223(class_2960.method_60654(id));
    }

    private static PokemonEntity nearestPartner() {
        PokemonEntity best = null;
        for (Pokemon pokemon : party()) {
            PokemonEntity mon = pokemon.getEntity();
            if (mon != null && (best == null || player.method_5858(mon) < player.method_5858(best))) best = mon;
        }
        return best;
    }

    private static String partnerDistance() {
        PokemonEntity mon = nearestPartner();
        return mon == null ? "" : String.format("; partner %.1f blocks away", Math.sqrt(player.method_5858(mon)));
    }
}
