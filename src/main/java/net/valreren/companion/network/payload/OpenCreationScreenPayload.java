/*
 * Defines a custom network payload with no fields, so its arrival is the whole message, and a
 * single shared instance stands for every copy of it.
 */
package net.valreren.companion.network.payload;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.valreren.companion.CompanionMod;

public record OpenCreationScreenPayload() implements CustomPacketPayload {
	public static final OpenCreationScreenPayload INSTANCE = new OpenCreationScreenPayload();
	public static final Type<OpenCreationScreenPayload> TYPE = new Type<>(CompanionMod.id("open_creation_screen"));
	/**
	 * StreamCodec.unit writes no bytes and decodes to INSTANCE each time, so no data crosses the
	 * wire.
	 */
	public static final StreamCodec<RegistryFriendlyByteBuf, OpenCreationScreenPayload> STREAM_CODEC = StreamCodec.unit(INSTANCE);

	@Override
	public Type<? extends CustomPacketPayload> type() {
		return TYPE;
	}
}
