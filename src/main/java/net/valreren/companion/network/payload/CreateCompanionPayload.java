/*
 * Carries a name and a skin, with no entity id, as a custom network payload. The codec writes the
 * name and then the skin, and rebuilds the record from those two strings.
 */
package net.valreren.companion.network.payload;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.valreren.companion.CompanionMod;

public record CreateCompanionPayload(String name, String skin) implements CustomPacketPayload {
	public static final Type<CreateCompanionPayload> TYPE = new Type<>(CompanionMod.id("create_companion"));
	/**
	 * The string limits match the configure payload: 96 characters for the name and 64 for the
	 * skin. A longer string fails when it is encoded.
	 */
	public static final StreamCodec<RegistryFriendlyByteBuf, CreateCompanionPayload> STREAM_CODEC = StreamCodec.composite(
			ByteBufCodecs.stringUtf8(96),
			CreateCompanionPayload::name,
			ByteBufCodecs.stringUtf8(64),
			CreateCompanionPayload::skin,
			CreateCompanionPayload::new);

	@Override
	public Type<? extends CustomPacketPayload> type() {
		return TYPE;
	}
}
