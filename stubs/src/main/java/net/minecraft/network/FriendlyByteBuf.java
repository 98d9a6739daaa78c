// Stand-in for Minecraft's FriendlyByteBuf: a heap byte buffer (starting with a copy of the source's readable bytes) with the game's helpers.
package net.minecraft.network;

import io.netty.buffer.*;
import net.minecraft.network.codec.ByteBufCodecs;

public class FriendlyByteBuf extends UnpooledHeapByteBuf {
    public FriendlyByteBuf(ByteBuf source) {
        super(UnpooledByteBufAllocator.DEFAULT, Math.max(64, source.readableBytes()), Integer.MAX_VALUE);
        writeBytes(source, source.readerIndex(), source.readableBytes());
    }

    public int readVarInt() { return ByteBufCodecs.VAR_INT.decode(this); }
    public FriendlyByteBuf writeVarInt(int value) { ByteBufCodecs.VAR_INT.encode(this, value); return this; }
}
