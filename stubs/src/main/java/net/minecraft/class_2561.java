// Stand-in for Minecraft's Text (intermediary class_2561), not the game's code.
package net.minecraft;

import com.mojang.brigadier.Message;
import java.util.List;

public interface class_2561 extends Message, class_5348 {
    static class_5250 method_43470(String text) {
        return new class_5250(text, null, new Object[0]);
    }

    static class_5250 method_43471(String key) {
        return new class_5250(null, key, new Object[0]);
    }

    static class_5250 method_43469(String key, Object... args) {
        return new class_5250(null, key, args);
    }

    static class_5250 method_43473() {
        return method_43470("");
    }

    class_2583 method_10866();

    List<class_2561> method_10855();

    class_5250 method_27661();

    /**
     * Gives only the plain string and drops the styles that the game's ordered text keeps.
     */
    default class_5481 method_30937() {
        String text = getString();
        return () -> text;
    }
}
