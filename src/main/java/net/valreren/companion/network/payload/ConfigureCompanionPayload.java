/*
 * Sends a request to set a name and skin on an existing entity, found by its numeric id, as a
 * custom network payload. The codec writes the three fields in order and reads them back into the
 * record's constructor.
 */
package net.valreren.companion.network.payload;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.valreren.companion.CompanionMod;

public record ConfigureCompanionPayload(int entityId, String name, String skin) implements CustomPacketPayload {
	public static final Type<ConfigureCompanionPayload> TYPE = new Type<>(CompanionMod.id("configure_companion"));
	/**
	 * The order of fields in the codec is the order on the wire, so both sides must agree on it. A
	 * name over 96 characters or a skin over 64 fails to encode or decode.
	 */
	public static final StreamCodec<RegistryFriendlyByteBuf, ConfigureCompanionPayload> STREAM_CODEC = StreamCodec.composite(
			ByteBufCodecs.VAR_INT,
			ConfigureCompanionPayload::entityId,
			ByteBufCodecs.stringUtf8(96),
			ConfigureCompanionPayload::name,
			ByteBufCodecs.stringUtf8(64),
			ConfigureCompanionPayload::skin,
			ConfigureCompanionPayload::new);

	@Override
	public Type<? extends CustomPacketPayload> type() {
		return TYPE;
	}
}
