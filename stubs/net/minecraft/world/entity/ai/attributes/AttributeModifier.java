// Stand-in for the game's class.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.resources.ResourceLocation;

public record AttributeModifier(ResourceLocation id, double amount, Operation operation) {
    public enum Operation {
        /**
         * The game has two more operations.
         */
        ADD_MULTIPLIED_TOTAL
    }
}
