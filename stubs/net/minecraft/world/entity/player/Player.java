// Stand-in for the game's class.
package net.minecraft.world.entity.player;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Player {
    private final Level level;
    private final Inventory inventory = new Inventory();
    private final CompoundTag persistentData = new CompoundTag();
    private final Map<Attribute, AttributeInstance> attributes = new HashMap<>();
    private boolean shiftKeyDown;
    private Component lastMessage;

    public Player(Level level) { this.level = level; }

    public Level level() { return level; }
    public Inventory getInventory() { return inventory; }
    public CompoundTag getPersistentData() { return persistentData; }
    public boolean isShiftKeyDown() { return shiftKeyDown; }
    public void setShiftKeyDown(boolean shiftKeyDown) { this.shiftKeyDown = shiftKeyDown; }
    public ItemStack getMainHandItem() { return inventory.getSelected(); }
    public ItemStack getOffhandItem() { return inventory.getItem(40); }

    public AttributeInstance getAttribute(Attribute attribute) {
        // Creates any missing attribute; the game returns null instead.
        return attributes.computeIfAbsent(attribute, a -> new AttributeInstance(a.defaultValue()));
    }

    /**
     * Only stored, with actionBar ignored; the game's ServerPlayer sends it to the client.
     */
    public void displayClientMessage(Component message, boolean actionBar) { lastMessage = message; }

    public Component getLastMessage() { return lastMessage; }
}
