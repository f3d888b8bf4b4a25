// Stand-in for Minecraft 1.20.1's net.minecraft.commands.SharedSuggestionProvider (stubs/, not the real class).
package net.minecraft.commands;

import java.util.concurrent.CompletableFuture;

import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

public interface SharedSuggestionProvider {
    /** suggest(texts, builder): the texts that start with what was typed. */
    static CompletableFuture<Suggestions> m_82970_(Iterable<String> texts, SuggestionsBuilder builder) {
        String typed = builder.getRemaining().toLowerCase();
        for (String text : texts) {
            if (text.toLowerCase().startsWith(typed)) {
                builder.suggest(text);
            }
        }
        return builder.buildFuture();
    }
}
