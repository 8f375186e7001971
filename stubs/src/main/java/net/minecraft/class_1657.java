// Stand-in for Minecraft's PlayerEntity (intermediary class_1657), not the game's code.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_1657 extends class_1309 {
    private final GameProfile profile;
    private final class_1661 inventory = new class_1661(this);
    private final class_1656 abilities = new class_1656();

    public class_1657(class_1937 world, GameProfile profile) {
        super(world);
        this.profile = profile;
        method_5826(profile.getId());
    }

    public GameProfile method_7334() {
        return profile;
    }

    public class_1661 method_31548() {
        return inventory;
    }

    public class_1656 method_31549() {
        return abilities;
    }

    public boolean method_7337() {
        return abilities.field_7477;
    }

    @Override
    protected class_2561 method_23315() {
        return class_2561.method_43470(profile.getName());
    }

    @Override
    public class_1799 method_6047() {
        return inventory.method_7391();
    }

    @Override
    public void method_6122(class_1268 hand, class_1799 stack) {
        if (hand == class_1268.field_5808) inventory.method_5447(inventory.field_7545, stack);
    }

    /**
     * Prints to standard output instead of sending a chat or action bar packet to the player as
     * Minecraft does.
     */
    public void method_7353(class_2561 message, boolean actionBar) {
        System.out.println((actionBar ? "[actionbar] " : "[chat] ") + message.getString());
    }

    @Override
    public void method_43496(class_2561 message) {
        method_7353(message, false);
    }

    /**
     * Ignores retainOwnership and spawns the item with no throw velocity, unlike Minecraft.
     */
    public class_1542 method_7328(class_1799 stack, boolean retainOwnership) {
        if (stack.method_7960()) return null;
        class_1542 item = new class_1542(world, method_23317(), method_23318() + 1.5, method_23321(), stack);
        world.method_8649(item);
        System.out.println("[drop] " + stack);
        return item;
    }
}
