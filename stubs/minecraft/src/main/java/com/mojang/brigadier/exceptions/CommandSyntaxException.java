// Stand-in for Mojang Brigadier's CommandSyntaxException (stubs/, not the real library): getMessage() is the plain Brigadier-style text.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) {
        super(message, null, false, false);
    }
}
