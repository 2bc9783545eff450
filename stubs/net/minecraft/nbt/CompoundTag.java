// Stand-in for the game's class.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;

/** Named values; a key that is missing or of another type reads as empty. */
public class CompoundTag {
    private final Map<String, Object> tags = new HashMap<>();

    public void putBoolean(String key, boolean value) { tags.put(key, value); }
    public void putInt(String key, int value) { tags.put(key, value); }
    public void putString(String key, String value) { tags.put(key, value); }
    public void putIntArray(String key, int[] value) { tags.put(key, value.clone()); }
    public void put(String key, CompoundTag value) { tags.put(key, value); }

    /**
     * Booleans and ints are kept apart here; the game stores booleans as bytes and its getInt and
     * getBoolean read any number.
     */
    public boolean getBoolean(String key) { return tags.get(key) instanceof Boolean b && b; }
    public int getInt(String key) { return tags.get(key) instanceof Integer i ? i : 0; }
    public String getString(String key) { return tags.get(key) instanceof String s ? s : ""; }
    public int[] getIntArray(String key) { return tags.get(key) instanceof int[] a ? a.clone() : new int[0]; }
    public CompoundTag getCompound(String key) { return tags.get(key) instanceof CompoundTag t ? t : new CompoundTag(); }

    public boolean contains(String key) { return tags.containsKey(key); }
    public void remove(String key) { tags.remove(key); }
    public boolean isEmpty() { return tags.isEmpty(); }

    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((key, value) -> copy.tags.put(key, value instanceof CompoundTag t ? t.copy() : value));
        return copy;
    }
}
