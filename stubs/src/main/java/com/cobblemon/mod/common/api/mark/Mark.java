// Stand-in for Cobblemon's Mark, not Cobblemon's code.
package com.cobblemon.mod.common.api.mark;

import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_5250;

public class Mark {
    private final class_2960 identifier;
    private final String name;
    private final String title;

    public Mark(class_2960 identifier, String name, String title) {
        this.identifier = identifier;
        this.name = name;
        this.title = title;
    }

    public class_2960 getIdentifier() {
        return identifier;
    }

    public class_5250 getName() {
        return class_2561.method_43471(name);
    }

    public class_5250 getTitle(class_5250 name) {
        return title == null ? name : class_2561.method_43469(title, name);
    }
}
