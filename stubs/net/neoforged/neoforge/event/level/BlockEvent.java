// Stand-in for NeoForge's class.
package net.neoforged.neoforge.event.level;

import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public abstract class BlockEvent extends Event {
    public static class EntityPlaceEvent extends BlockEvent implements ICancellableEvent {
        private final Player entity;

        /**
         * Holds only the placing player, none of NeoForge's block snapshot data.
         */
        public EntityPlaceEvent(Player entity) { this.entity = entity; }

        public Player getEntity() { return entity; }
    }

    public static class EntityMultiPlaceEvent extends EntityPlaceEvent {
        public EntityMultiPlaceEvent(Player entity) { super(entity); }
    }
}
