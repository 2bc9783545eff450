/*
 * Lets a sneaking player with an empty main hand pick up a container block, including both halves
 * of a double chest, and set it down elsewhere with its contents. Pickup saves the block state and
 * the full block-entity data in the player's persistent data under a carrying flag. It then
 * removes the block or blocks and puts a tagged marker item in the selected slot. Placement reads
 * that data back, restores the blocks and their contents, clears the flag and removes the marker.
 * While the flag is set, each server player tick keeps a single marker in the inventory and
 * applies a movement speed penalty, which comes off once the flag clears. The other handlers
 * cancel tossing, using and ordinary placing of the marker item.
 */
package dlr.delarosaplay.minecarry.listener;

import dlr.delarosaplay.minecarry.MineCarry;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.ShulkerBoxBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.entity.ShulkerBoxBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.ChestType;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.common.util.TriState;
import net.neoforged.neoforge.event.entity.item.ItemTossEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

public class CarryHandler {

    /**
     * These are player persistent-data keys for the carrying flag and for the saved compounds of
     * the clicked block and of the connected double-chest half. NBT_STATE, NBT_BE and
     * NBT_OTHER_OFFSET are keys inside those compounds.
     */
    private static final String NBT_CARRYING = "minecarry_carrying";
    private static final String NBT_MAIN = "minecarry_main";
    private static final String NBT_OTHER = "minecarry_other";
    private static final String NBT_STATE = "state";
    private static final String NBT_BE = "be";
    private static final String NBT_OTHER_OFFSET = "offset";

    /**
     * This is a boolean key in the item's custom data that marks a stack as the carry marker.
     * isCarryItem checks only this key, never the item type.
     */
    private static final String ITEM_TAG_CARRIED = "minecarry_carried";

    /**
     * The fixed id lets onPlayerTick look up the modifier, so it is added at most once and can be
     * removed by id.
     */
    private static final ResourceLocation SPEED_MODIFIER_ID = ResourceLocation.fromNamespaceAndPath(MineCarry.MOD_ID, "speed_penalty");
    /**
     * ADD_MULTIPLIED_TOTAL multiplies the final speed by 1 - 0.15. For example, a speed of 0.1
     * becomes 0.085.
     */
    private static final AttributeModifier SPEED_MODIFIER = new AttributeModifier(
            SPEED_MODIFIER_ID,
            -0.15,
            AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL
    );

    @SubscribeEvent
    public void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        // Only the main-hand event is handled, so the off-hand firing of the same click cannot
        // trigger a second pickup or placement.
        if (event.getHand() != InteractionHand.MAIN_HAND) return;

        Player entityPlayer = event.getEntity();
        ItemStack held = entityPlayer.getMainHandItem();

        boolean holdingCarryItem = isCarryItem(held);

        // This check runs before the side check, so the client and the server both cancel the
        // click and nothing is picked up or placed.
        if (holdingCarryItem && !entityPlayer.isShiftKeyDown()) {
            // prevent using item / placing via held carry item
            event.setUseBlock(TriState.FALSE);
            event.setUseItem(TriState.FALSE);
            event.setCancellationResult(InteractionResult.SUCCESS);
            event.setCanceled(true);
            return;
        }

        // server side logic needs ServerPlayer
        if (!(entityPlayer instanceof ServerPlayer player)) {
            // client side: suppress vanilla interaction for the carry item
            if (holdingCarryItem && entityPlayer.isShiftKeyDown()) {
                event.setUseBlock(TriState.FALSE);
                event.setUseItem(TriState.FALSE);
                event.setCancellationResult(InteractionResult.SUCCESS);
                event.setCanceled(true);
            }
            return;
        }

        // On the server, a click without sneaking and without a marker goes through to vanilla
        // untouched.
        if (!player.isShiftKeyDown()) return;

        Level level = event.getLevel();
        BlockHitResult hit = event.getHitVec();
        BlockPos clickedPos = hit.getBlockPos();

        // prevent vanilla from interacting when holding carry item even if we intend to use it
        if (holdingCarryItem) {
            event.setUseBlock(TriState.FALSE);
            event.setUseItem(TriState.FALSE);
        }

        // Pickup and placement need a ServerLevel. Otherwise the code at the end cancels the click
        // without doing either.
        if (level instanceof ServerLevel serverLevel) {
            CompoundTag persistent = player.getPersistentData();
            // The persistent flag, not the held item, decides between pickup and placement, so the
            // carried block stays saved even if the marker is gone.
            boolean carrying = persistent.getBoolean(NBT_CARRYING);

            if (!carrying) {
                // try to pick up
                // require empty hand to start carrying
                if (!held.isEmpty()) return;

                // The event is cancelled only on success, so a sneak-click on an unsupported block
                // with an empty hand keeps its normal vanilla interaction.
                if (tryPickup(serverLevel, player, clickedPos)) {
                    event.setCancellationResult(InteractionResult.SUCCESS);
                    event.setCanceled(true);
                }
                return;
            }

            // require empty hand to place UNLESS we are holding the carry item (which is expected)
            if (!held.isEmpty() && !holdingCarryItem) {
                event.setCancellationResult(InteractionResult.SUCCESS);
                event.setCanceled(true);
                return;
            }

            // The block goes into the space next to the clicked face. For example, clicking the
            // top of a block at y=64 targets y=65.
            BlockPos placePos = clickedPos.relative(hit.getDirection());
            // If placement fails, the event is left uncancelled, but with a held marker, block and
            // item use were already denied above.
            if (tryPlace(serverLevel, player, placePos)) {
                event.setCancellationResult(InteractionResult.SUCCESS);
                event.setCanceled(true);
            }
            return;
        }

        // not a server level: suppress vanilla interaction
        event.setCancellationResult(InteractionResult.SUCCESS);
        event.setCanceled(true);
    }

    @SubscribeEvent
    public void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
        if (event.getHand() != InteractionHand.MAIN_HAND) return;
        ItemStack held = event.getItemStack();
        // Only marker stacks are affected, and other main-hand items keep their normal right-click
        // use.
        if (!isCarryItem(held)) return;

        // cancel item usage (eat/use) while holding carry item
        event.setCancellationResult(InteractionResult.SUCCESS);
        event.setCanceled(true);
    }

    @SubscribeEvent
    public void onItemToss(ItemTossEvent event) {
        if (!(event.getPlayer() instanceof ServerPlayer)) return;
        ItemStack stack = event.getEntity().getItem();
        // This cancels the toss of a marker stack. If no marker is left in the inventory,
        // onPlayerTick rebuilds one from the saved state.
        if (isCarryItem(stack)) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public void onEntityPlaceBlock(BlockEvent.EntityPlaceEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        ItemStack main = player.getMainHandItem();
        ItemStack off = player.getOffhandItem();
        // Either hand counts, so a marker in the off hand also blocks placement. Sneaking
        // placements are left to onRightClickBlock, which denies item use when a main-hand marker
        // is held.
        boolean holdingMarker = isCarryItem(main) || isCarryItem(off);

        // prevent normal vanilla placement when holding our marker and NOT shift-clicking
        if (holdingMarker && !player.isShiftKeyDown()) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public void onEntityMultiPlace(BlockEvent.EntityMultiPlaceEvent event) {
        // This applies the same rule as onEntityPlaceBlock to placements that set several blocks
        // at once.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        ItemStack main = player.getMainHandItem();
        ItemStack off = player.getOffhandItem();
        boolean holdingMarker = isCarryItem(main) || isCarryItem(off);

        if (holdingMarker && !player.isShiftKeyDown()) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public void onPlayerTick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        boolean carrying = player.getPersistentData().getBoolean(NBT_CARRYING);
        // enforceCarryItem runs on every tick while the flag is set, before the speed update.
        if (carrying) enforceCarryItem(player);

        AttributeInstance attr = player.getAttribute(Attributes.MOVEMENT_SPEED);
        if (attr == null) return;

        // Transient modifiers are not saved with the player, so after a rejoin this re-adds the
        // penalty from the persistent flag.
        if (carrying) {
            if (attr.getModifier(SPEED_MODIFIER_ID) == null) {
                attr.addTransientModifier(SPEED_MODIFIER);
            }
        } else {
            if (attr.getModifier(SPEED_MODIFIER_ID) != null) {
                attr.removeModifier(SPEED_MODIFIER_ID);
            }
        }
    }

    /**
     * This returns true only after the block is saved and removed and the marker is given. Every
     * rejection returns before any world or player state changes.
     */
    private static boolean tryPickup(ServerLevel level, ServerPlayer player, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        Block block = state.getBlock();

        if (block instanceof ShulkerBoxBlock) return false;

        BlockEntity be = level.getBlockEntity(pos);
        if (be instanceof ShulkerBoxBlockEntity) return false;
        // isSupportedContainer accepts any block entity that is a Container, or an EntityBlock
        // that has no block entity present.
        if (!isSupportedContainer(block, be)) return false;

        CompoundTag persistent = player.getPersistentData();
        // This stops a second pickup from overwriting the saved block while one is already
        // carried.
        if (persistent.getBoolean(NBT_CARRYING)) return false;

        CompoundTag main = new CompoundTag();
        main.put(NBT_STATE, NbtUtils.writeBlockState(state));

        // saveWithFullMetadata stores the entity's id and position along with its contents, which
        // is why tryPlace strips x, y and z before loading the tag elsewhere.
        CompoundTag mainBe = (be != null) ? be.saveWithFullMetadata(level.registryAccess()) : new CompoundTag();
        main.put(NBT_BE, mainBe);

        CompoundTag other = new CompoundTag();
        BlockPos otherOffset = BlockPos.ZERO;

        // Only a non-single chest has its partner saved. Otherwise the offset stays ZERO, which
        // later means that there is no second block to remove.
        if (block instanceof ChestBlock && be instanceof ChestBlockEntity && state.hasProperty(ChestBlock.TYPE)) {
            ChestType type = state.getValue(ChestBlock.TYPE);
            if (type != ChestType.SINGLE) {
                Direction connectedDir;
                // If getConnectedDirection throws, the partner direction comes from FACING:
                // clockwise for a LEFT half and counter-clockwise for a RIGHT half. For example, a
                // LEFT chest facing north has its partner to the east.
                try {
                    connectedDir = ChestBlock.getConnectedDirection(state);
                } catch (Throwable t) {
                    Direction facing = state.getValue(ChestBlock.FACING);
                    connectedDir = (type == ChestType.LEFT) ? facing.getClockWise() : facing.getCounterClockWise();
                }

                BlockPos otherPos = pos.relative(connectedDir);
                BlockState otherState = level.getBlockState(otherPos);
                // The partner is saved only if a chest is actually there. Otherwise other stays
                // empty and no NBT_OTHER is stored.
                if (otherState.getBlock() instanceof ChestBlock) {
                    BlockEntity otherBe = level.getBlockEntity(otherPos);
                    CompoundTag otherBeTag = (otherBe != null) ? otherBe.saveWithFullMetadata(level.registryAccess()) : new CompoundTag();
                    // The partner is stored as a relative offset so placement can rebuild the pair
                    // around any new position. For example, a partner at (11,64,5) from (10,64,5)
                    // gives [1,0,0].
                    otherOffset = otherPos.subtract(pos);
                    other.putIntArray(NBT_OTHER_OFFSET, new int[]{otherOffset.getX(), otherOffset.getY(), otherOffset.getZ()});
                    other.put(NBT_STATE, NbtUtils.writeBlockState(otherState));
                    other.put(NBT_BE, otherBeTag);
                }
            }
        }

        persistent.putBoolean(NBT_CARRYING, true);
        persistent.put(NBT_MAIN, main);
        // Removing a leftover NBT_OTHER keeps an earlier partner from being placed alongside a
        // single block.
        if (!other.isEmpty()) {
            persistent.put(NBT_OTHER, other);
        } else {
            persistent.remove(NBT_OTHER);
        }

        // remove block(s) from world (support double chest second half)
        if (!otherOffset.equals(BlockPos.ZERO)) {
            BlockPos otherPos = pos.offset(otherOffset);
            level.removeBlockEntity(otherPos);
            // UPDATE_ALL updates neighbours and sends the change to clients.
            level.setBlock(otherPos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        }
        // The block entity is removed before the block is set to air, so no container remains when
        // the chest is replaced and its items are not dropped into the world in addition to being
        // saved.
        level.removeBlockEntity(pos);
        level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);

        // The marker overwrites the selected slot, which the caller has required to be empty.
        player.getInventory().setItem(player.getInventory().selected, createCarryItem(state));

        // Passing true shows the message on the action bar instead of in chat.
        player.displayClientMessage(Component.literal("Carrying: " + state.getBlock().getName().getString()), true);
        return true;
    }

    /**
     * Every target space is checked before anything changes. Then the main block is placed and its
     * contents restored, the partner is placed if there is one, and only then is the carrying
     * state cleared.
     */
    private static boolean tryPlace(ServerLevel level, ServerPlayer player, BlockPos pos) {
        CompoundTag persistent = player.getPersistentData();
        if (!persistent.getBoolean(NBT_CARRYING)) return false;

        // The target must be replaceable, such as air, or nothing is placed and the player keeps
        // carrying.
        if (!level.getBlockState(pos).canBeReplaced()) return false;

        CompoundTag main = persistent.getCompound(NBT_MAIN);
        if (!main.contains(NBT_STATE)) return false;

        // The block registry lookup is needed to turn the saved state tag back into a BlockState.
        BlockState mainState = NbtUtils.readBlockState(level.registryAccess().lookupOrThrow(Registries.BLOCK), main.getCompound(NBT_STATE));

        BlockPos otherPos = null;
        BlockState otherState = null;
        CompoundTag otherTag = null;

        if (persistent.contains(NBT_OTHER)) {
            CompoundTag other = persistent.getCompound(NBT_OTHER);
            int[] off = other.getIntArray(NBT_OTHER_OFFSET);
            // The partner position comes from the saved offset. A blocked partner space cancels
            // the whole placement before the main block is set.
            if (off.length == 3) {
                otherPos = pos.offset(off[0], off[1], off[2]);
                if (!level.getBlockState(otherPos).canBeReplaced()) return false;
                if (other.contains(NBT_STATE)) {
                    otherState = NbtUtils.readBlockState(level.registryAccess().lookupOrThrow(Registries.BLOCK), other.getCompound(NBT_STATE));
                    otherTag = other.getCompound(NBT_BE);
                }
            }
        }

        // If setBlock refuses the change, the method returns with the carrying data still in
        // place.
        if (!level.setBlock(pos, mainState, Block.UPDATE_ALL)) return false;
        BlockEntity be = level.getBlockEntity(pos);
        CompoundTag beTag = main.getCompound(NBT_BE);
        if (be != null && beTag != null && !beTag.isEmpty()) {
            // The saved x, y and z are the old position. Removing them lets the new block entity
            // keep its own position when the tag is loaded.
            beTag.remove("x"); beTag.remove("y"); beTag.remove("z");
            be.loadWithComponents(beTag, level.registryAccess());
            be.setChanged();
        }

        if (otherPos != null && otherState != null) {
            // The partner gets its saved state, including its chest TYPE, at the same relative
            // offset, so the two halves pair up again as before.
            level.setBlock(otherPos, otherState, Block.UPDATE_ALL);
            BlockEntity otherBe = level.getBlockEntity(otherPos);
            if (otherBe != null && otherTag != null && !otherTag.isEmpty()) {
                otherTag.remove("x"); otherTag.remove("y"); otherTag.remove("z");
                otherBe.loadWithComponents(otherTag, level.registryAccess());
                otherBe.setChanged();
            }
        }

        // Clearing the flag and both saved compounds makes the next sneak-click a pickup and lets
        // the next tick remove the speed penalty.
        persistent.putBoolean(NBT_CARRYING, false);
        persistent.remove(NBT_MAIN);
        persistent.remove(NBT_OTHER);

        // The marker is cleared only if it sits in the selected slot.
        if (isCarryItem(player.getInventory().getSelected())) {
            player.getInventory().setItem(player.getInventory().selected, ItemStack.EMPTY);
        }

        player.displayClientMessage(Component.literal("Placed."), true);
        return true;
    }

    private static ItemStack createCarryItem(BlockState state) {
        // The marker is the carried block's own item, told apart from an ordinary stack only by
        // the custom-data flag, while the custom name serves as a label.
        ItemStack stack = new ItemStack(state.getBlock().asItem());

        CompoundTag tag = new CompoundTag();
        tag.putBoolean(ITEM_TAG_CARRIED, true);

        // add custom data
        stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
        stack.set(DataComponents.CUSTOM_NAME, Component.literal("Carrying"));
        return stack;
    }

    private static boolean isCarryItem(ItemStack stack) {
        // A null or empty stack is never a marker, and the tag is copied only when custom data
        // exists.
        if (stack == null || stack.isEmpty()) return false;
        CustomData customData = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY);
        if (customData.isEmpty()) return false;
        return customData.copyTag().getBoolean(ITEM_TAG_CARRIED);
    }

    /**
     * Keeps exactly one marker: the first one found stays and later copies are cleared; if none
     * remain, it is rebuilt in the selected slot from the saved state once that slot is empty.
     */
    private static void enforceCarryItem(ServerPlayer player) {
        int selected = player.getInventory().selected;
        int foundSlot = -1;
        ItemStack found = ItemStack.EMPTY;

        // Every slot the inventory reports is scanned in index order, so the lowest-index marker
        // is the one that is kept.
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            ItemStack s = player.getInventory().getItem(i);
            if (isCarryItem(s)) {
                if (foundSlot == -1) { foundSlot = i; found = s; }
                else player.getInventory().setItem(i, ItemStack.EMPTY);
            }
        }

        if (foundSlot == -1) {
            CompoundTag main = player.getPersistentData().getCompound(NBT_MAIN);
            // The marker is rebuilt only into an empty selected slot, so a held item is not
            // overwritten. Otherwise the check repeats on the next tick.
            if (main.contains(NBT_STATE) && player.getInventory().getItem(selected).isEmpty()) {
                BlockState st = NbtUtils.readBlockState(player.level().registryAccess().lookupOrThrow(Registries.BLOCK), main.getCompound(NBT_STATE));
                player.getInventory().setItem(selected, createCarryItem(st));
            }
            return;
        }

        // A marker in another slot moves into the selected slot only when that slot is empty. For
        // example, it can move from slot 20 into hotbar slot 0.
        if (foundSlot != selected) {
            if (player.getInventory().getItem(selected).isEmpty()) {
                player.getInventory().setItem(selected, found);
                player.getInventory().setItem(foundSlot, ItemStack.EMPTY);
            }
        }
    }

    /**
     * Shulker boxes are excluded. If a block entity exists, it must be a Container; if there is
     * none, the block only has to be an EntityBlock.
     */
    private static boolean isSupportedContainer(Block block, BlockEntity be) {
        if (block instanceof ShulkerBoxBlock) return false;
        if (be instanceof ShulkerBoxBlockEntity) return false;
        if (be != null) return be instanceof Container;
        return block instanceof EntityBlock;
    }
}
