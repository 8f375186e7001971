// Stand-in for Brigadier's CommandSyntaxException, not Brigadier's code.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.Message;

public class CommandSyntaxException extends Exception {
    private final CommandExceptionType type;
    private final Message message;

    public CommandSyntaxException(CommandExceptionType type, Message message) {
        super(message.getString(), null, false, false);
        this.type = type;
        this.message = message;
    }

    public CommandSyntaxException(String message) {
        this(null, new LiteralMessage(message));
    }

    /**
     * Returns only the message text, whereas Brigadier's version appends the input and cursor
     * context when the exception carries them.
     */
    @Override
    public String getMessage() {
        return message.getString();
    }

    public Message getRawMessage() {
        return message;
    }

    public CommandExceptionType getType() {
        return type;
    }
}
