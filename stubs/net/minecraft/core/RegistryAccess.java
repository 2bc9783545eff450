// Stand-in for the game's class.
package net.minecraft.core;

import java.util.Map;

/** The stand-in has one fixed set of registries, so each is its own key. */
public final class RegistryAccess {
    public static final RegistryAccess BUILTIN = new RegistryAccess();

    public <T> Map<String, T> lookupOrThrow(Map<String, T> registry) { return registry; }
}
