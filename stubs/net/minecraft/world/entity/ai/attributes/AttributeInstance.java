// Stand-in for the game's class.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

public class AttributeInstance {
    private final double baseValue;
    private final Map<ResourceLocation, AttributeModifier> modifiers = new HashMap<>();

    public AttributeInstance(double baseValue) { this.baseValue = baseValue; }

    public AttributeModifier getModifier(ResourceLocation id) { return modifiers.get(id); }
    public void removeModifier(ResourceLocation id) { modifiers.remove(id); }

    public void addTransientModifier(AttributeModifier modifier) {
        if (modifiers.putIfAbsent(modifier.id(), modifier) != null) throw new IllegalArgumentException("Modifier is already applied on this attribute!");
    }

    /** Each ADD_MULTIPLIED_TOTAL modifier multiplies the value by 1 + its amount. */
    public double getValue() {
        double value = baseValue;
        // Operation ignored and no clamping, unlike the game's clamp to the attribute's range.
        for (AttributeModifier modifier : modifiers.values()) value *= 1 + modifier.amount();
        return value;
    }
}
