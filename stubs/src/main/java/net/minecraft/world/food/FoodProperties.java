// Stand-in for Minecraft's FoodProperties: nutrition and saturation of a food item; no real game behind it.
package net.minecraft.world.food;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.netty.buffer.ByteBuf;
import net.minecraft.network.codec.*;

/**
 * The game's record also carries eating time, effects and a converted item, but this one and both
 * of its codecs hold only nutrition, saturation and always-edible.
 */
public record FoodProperties(int nutrition, float saturation, boolean canAlwaysEat) {
    public static final Codec<FoodProperties> DIRECT_CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.INT.fieldOf("nutrition").forGetter(FoodProperties::nutrition),
            Codec.FLOAT.fieldOf("saturation").forGetter(FoodProperties::saturation),
            Codec.BOOL.optionalFieldOf("can_always_eat", false).forGetter(FoodProperties::canAlwaysEat)
    ).apply(i, FoodProperties::new));
    public static final StreamCodec<ByteBuf, FoodProperties> DIRECT_STREAM_CODEC = StreamCodec.of((buf, food) -> {
        ByteBufCodecs.VAR_INT.encode(buf, food.nutrition);
        buf.writeFloat(food.saturation);
        buf.writeBoolean(food.canAlwaysEat);
    }, buf -> new FoodProperties(ByteBufCodecs.VAR_INT.decode(buf), buf.readFloat(), buf.readBoolean()));

    public static class Builder {
        private int nutrition;
        private float saturationModifier;
        private boolean canAlwaysEat;

        public Builder nutrition(int nutrition) { this.nutrition = nutrition; return this; }
        public Builder saturationModifier(float saturationModifier) { this.saturationModifier = saturationModifier; return this; }
        public Builder alwaysEdible() { canAlwaysEat = true; return this; }
        public FoodProperties build() { return new FoodProperties(nutrition, nutrition * saturationModifier * 2.0F, canAlwaysEat); }
    }
}
