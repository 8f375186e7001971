// Stand-in for Brigadier's CommandExceptionType, not Brigadier's code.
package com.mojang.brigadier.exceptions;

public interface CommandExceptionType {
}
