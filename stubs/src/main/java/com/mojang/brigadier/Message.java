// Stand-in for Brigadier's Message, not Brigadier's code.
package com.mojang.brigadier;

public interface Message {
    String getString();
}
