// Stand-in for Forge 47's net.minecraftforge.network.simple.SimpleChannel (stubs/, not the real class): a message is encoded into a
// FriendlyByteBuf, printed on the console, decoded on the client side of the same process and handed to its handler.
package net.minecraftforge.network.simple;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.StringJoiner;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    private record Message<M>(int index, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                              BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
    }

    private final ResourceLocation name;
    private final Map<Class<?>, Message<?>> byType = new HashMap<>();
    private final Map<Integer, Message<?>> byIndex = new HashMap<>();

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
                                    Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        Message<M> message = new Message<>(index, encoder, decoder, handler);
        byType.put(type, message);
        byIndex.put(index, message);
    }

    @SuppressWarnings("unchecked")
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        Message<M> sending = (Message<M>) byType.get(message.getClass());
        if (sending == null) {
            throw new IllegalArgumentException("Unregistered message " + message.getClass().getName() + " on " + name);
        }
        FriendlyByteBuf out = new FriendlyByteBuf();
        out.writeByte(sending.index());
        sending.encoder().accept(message, out);
        // Decoding and the handler run at once on the calling thread, whatever the target, while
        // Forge sends the bytes over the connection and handles them later on the receiving side.
        FriendlyByteBuf in = new FriendlyByteBuf(out.toByteArray());
        Message<Object> receiving = (Message<Object>) byIndex.get((int) in.readByte());
        Object decoded = receiving.decoder().apply(in);
        if (target.target() instanceof ServerPlayer player) {
            player.f_8924_.console().accept("[packet -> " + player.m_7755_().getString() + "] " + name + " " + describe(decoded));
        }
        NetworkEvent.Context context = new NetworkEvent.Context();
        receiving.handler().accept(decoded, () -> context);
    }

    /** The decoded message's fields, for the console. */
    private static String describe(Object message) {
        StringJoiner fields = new StringJoiner(", ", message.getClass().getSimpleName() + "{", "}");
        for (Field field : message.getClass().getDeclaredFields()) {
            try {
                field.setAccessible(true);
                fields.add(field.getName() + "=" + field.get(message));
            } catch (ReflectiveOperationException | RuntimeException e) {
                fields.add(field.getName() + "=?");
            }
        }
        return fields.toString();
    }
}
