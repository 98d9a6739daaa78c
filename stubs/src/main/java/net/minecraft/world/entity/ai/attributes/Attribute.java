// Stand-in for Minecraft's Attribute: a named entity value with a default.
package net.minecraft.world.entity.ai.attributes;

public abstract class Attribute {
    private final double defaultValue;
    private final String descriptionId;

    protected Attribute(String descriptionId, double defaultValue) {
        this.defaultValue = defaultValue;
        this.descriptionId = descriptionId;
    }

    public double getDefaultValue() { return defaultValue; }
    public double sanitizeValue(double value) { return value; }
}
