// Stand-in for Minecraft's RegistryEntry (intermediary class_6880), not the game's code.
package net.minecraft;

import java.util.Optional;

public interface class_6880<T> {
    T comp_349();

    Optional<class_5321<T>> method_40230();

    class class_6883<T> implements class_6880<T> {
        private final class_5321<T> key;

        private class_6883(class_5321<T> key) {
            this.key = key;
        }

        /**
         * The owner argument is ignored here, while the game's reference keeps it.
         */
        public static <T> class_6883<T> method_40234(class_7876<T> owner, class_5321<T> key) {
            return new class_6883<>(key);
        }

        @Override
        public T comp_349() {
            throw new IllegalStateException("Trying to access unbound value '" + key + "'");
        }

        @Override
        public Optional<class_5321<T>> method_40230() {
            return Optional.of(key);
        }
    }
}
