/*
 * Registers a data attachment holding PlayerCompanionState under the companion namespace. Call
 * register with the mod event bus, or the deferred entry is never created.
 */
package net.valreren.companion.registry;

import java.util.function.Supplier;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.valreren.companion.data.PlayerCompanionState;

public final class ModAttachments {
	public static final DeferredRegister<AttachmentType<?>> ATTACHMENT_TYPES =
			DeferredRegister.create(NeoForgeRegistries.Keys.ATTACHMENT_TYPES, "companion");

	/**
	 * A holder with no stored value gets PlayerCompanionState.EMPTY. The value is saved through
	 * its codec and carried over to the new player entity when a player dies.
	 */
	public static final Supplier<AttachmentType<PlayerCompanionState>> COMPANION_STATE =
			ATTACHMENT_TYPES.register(
					"companion_state",
					() -> AttachmentType.builder(() -> PlayerCompanionState.EMPTY)
							.serialize(PlayerCompanionState.CODEC)
							.copyOnDeath()
							.build());

	private ModAttachments() {}

	public static void register(IEventBus modEventBus) {
		ATTACHMENT_TYPES.register(modEventBus);
	}
}
