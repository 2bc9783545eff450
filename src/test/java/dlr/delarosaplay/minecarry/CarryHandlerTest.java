/*
 * JUnit tests that drive the carry handlers through posted NeoForge events on an in-memory level
 * and server player, then read back blocks, slots, inventory, persistent data and movement speed.
 * The handler object is shared by all tests, while JUnit makes a new test instance, so a new level
 * and player, for each test method. The carry helper lays a stone floor, places a chest (plus its
 * RIGHT partner for a LEFT type), makes the player sneak and right-clicks it. Every click uses the
 * main hand and the UP face, so a placement lands one block above the clicked position. putChest
 * fills the same slots that assertChest checks, which is how the tests see that block state and
 * contents moved together.
 */
package dlr.delarosaplay.minecarry;

import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.state.properties.ChestType;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.util.TriState;
import net.neoforged.neoforge.event.entity.item.ItemTossEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import org.junit.jupiter.api.Test;

class CarryHandlerTest {
    /** Constructed once, as the loader does: a second one would handle every event twice. */
    static final MineCarry MOD = new MineCarry();

    final ServerLevel level = new ServerLevel();
    final ServerPlayer player = new ServerPlayer(level);
    final BlockPos chest = new BlockPos(0, 64, 0);
    /**
     * A click on the floor's top face places at onFloor (5, 65, 5); south (5, 65, 6) is where the
     * RIGHT half of an east-facing LEFT chest follows it.
     */
    final BlockPos floor = new BlockPos(5, 64, 5);
    final BlockPos onFloor = floor.relative(Direction.UP);
    final BlockPos south = onFloor.relative(Direction.SOUTH);
    final ItemStack stone = new ItemStack(Blocks.STONE.asItem());

    /**
     * Gives back the event after the handlers have seen it, so a test can read its cancel flag,
     * results and use flags.
     */
    static <T extends Event> T post(T event) {
        return NeoForge.EVENT_BUS.post(event);
    }

    static PlayerInteractEvent.RightClickBlock click(Player clicker, BlockPos pos) {
        return post(new PlayerInteractEvent.RightClickBlock(clicker, InteractionHand.MAIN_HAND, pos, new BlockHitResult(Direction.UP, pos)));
    }

    void tick() {
        post(new PlayerTickEvent.Post(player));
    }

    void put(BlockPos pos, Block block) {
        level.setBlock(pos, block.defaultBlockState(), Block.UPDATE_ALL);
    }

    Block blockAt(BlockPos pos) {
        return level.getBlockState(pos).getBlock();
    }

    /** Facing east, a LEFT half has its RIGHT half to the south. */
    void putChest(BlockPos pos, ChestType type, int count) {
        level.setBlock(pos, Blocks.CHEST.defaultBlockState().setValue(ChestBlock.FACING, Direction.EAST).setValue(ChestBlock.TYPE, type), Block.UPDATE_ALL);
        var contents = (Container) level.getBlockEntity(pos);
        // Slot 1 gets count stone so the halves of a double chest can be told apart (1 on LEFT, 2
        // on RIGHT in carry); slot 7 gets a shulker box, which must move inside a chest even
        // though a placed shulker box is refused.
        contents.setItem(1, new ItemStack(Blocks.STONE.asItem(), count));
        contents.setItem(7, new ItemStack(Blocks.SHULKER_BOX.asItem()));
    }

    void assertChest(BlockPos pos, ChestType type, int count) {
        var contents = (Container) level.getBlockEntity(pos);
        assertEquals(type, level.getBlockState(pos).getValue(ChestBlock.TYPE));
        assertEquals(Direction.EAST, level.getBlockState(pos).getValue(ChestBlock.FACING));
        assertEquals(count, contents.getItem(1).getCount());
        assertEquals(Blocks.SHULKER_BOX.asItem(), contents.getItem(7).getItem());
    }

    PlayerInteractEvent.RightClickBlock carry(ChestType type) {
        put(floor, Blocks.STONE);
        putChest(chest, type, 1);
        // getConnectedDirection turns EAST clockwise to SOUTH, so this RIGHT half at (0, 64, 1) is
        // the partner of the LEFT one.
        if (type == ChestType.LEFT) putChest(chest.relative(Direction.SOUTH), ChestType.RIGHT, 2);
        player.setShiftKeyDown(true);
        return click(player, chest);
    }

    static boolean isMarker(ItemStack stack) {
        var data = stack.get(DataComponents.CUSTOM_DATA);
        // Reads a copy of the custom data; a stack without any, such as stone or EMPTY, is not a
        // marker.
        return data != null && data.copyTag().getBoolean("minecarry_carried");
    }

    boolean carrying() {
        // The carry flag in the player's persistent data; a missing key reads false.
        return player.getPersistentData().getBoolean("minecarry_carrying");
    }

    @Test
    void picksUpAChestAndPlacesItOnTheClickedFaceWithItsContents() {
        var pickup = carry(ChestType.SINGLE);
        assertTrue(pickup.isCanceled());
        assertEquals(InteractionResult.SUCCESS, pickup.getCancellationResult());
        assertSame(Blocks.AIR, blockAt(chest));
        ItemStack held = player.getMainHandItem();
        assertEquals(Blocks.CHEST.asItem(), held.getItem());
        assertTrue(isMarker(held));
        assertEquals("Carrying", held.get(DataComponents.CUSTOM_NAME).getString());
        assertEquals("Carrying: Chest", player.getLastMessage().getString());

        assertTrue(click(player, floor).isCanceled());
        assertChest(onFloor, ChestType.SINGLE, 1);
        assertFalse(carrying());
        assertTrue(player.getMainHandItem().isEmpty());
        assertEquals("Placed.", player.getLastMessage().getString());
    }

    @Test
    void carriesBothHalvesOfADoubleChestFromEitherHalf() {
        carry(ChestType.LEFT);
        assertSame(Blocks.AIR, blockAt(chest.relative(Direction.SOUTH)));
        click(player, floor);
        assertChest(onFloor, ChestType.LEFT, 1);
        assertChest(south, ChestType.RIGHT, 2);

        // Picking up from the RIGHT half takes both; on placing, the clicked half lands on the
        // clicked face and the LEFT half keeps its offset, north at (5, 65, 4).
        click(player, south);
        assertSame(Blocks.AIR, blockAt(onFloor));
        click(player, floor);
        assertChest(onFloor, ChestType.RIGHT, 2);
        assertChest(onFloor.relative(Direction.NORTH), ChestType.LEFT, 1);
    }

    void assertRefused(BlockPos pos, Block block) {
        assertFalse(click(player, pos).isCanceled());
        assertSame(block, blockAt(pos));
        assertFalse(carrying());
    }

    @Test
    void refusesShulkerBoxesPlainBlocksAFullHandNoSneakingAndTakenTargets() {
        put(chest, Blocks.SHULKER_BOX);
        player.setShiftKeyDown(true);
        assertRefused(chest, Blocks.SHULKER_BOX);
        put(floor, Blocks.STONE);
        assertRefused(floor, Blocks.STONE);
        putChest(chest, ChestType.SINGLE, 1);
        // Slot 0 is the selected slot, so the main hand now holds stone and the pickup is refused.
        player.getInventory().setItem(0, stone);
        assertRefused(chest, Blocks.CHEST);
        player.getInventory().setItem(0, ItemStack.EMPTY);
        player.setShiftKeyDown(false);
        assertRefused(chest, Blocks.CHEST);

        // The chest spot already holds a chest, so this only changes its type and refills slots 1
        // and 7.
        carry(ChestType.LEFT);
        put(onFloor, Blocks.STONE);
        // The target above the floor is taken, so nothing is placed.
        click(player, floor);
        put(onFloor, Blocks.AIR);
        put(south, Blocks.STONE);
        // Now only the partner's target is taken, and the whole placement is still refused.
        click(player, floor);
        // The target would be at y 320, above the level's top of 319.
        click(player, new BlockPos(0, 319, 0));
        // After three refused placements the chest is still carried and the marker still held.
        assertSame(Blocks.AIR, blockAt(onFloor));
        assertTrue(carrying());
        assertTrue(isMarker(player.getMainHandItem()));
    }

    @Test
    void theMarkerIsNeitherUsedNorTossedNorPlaced() {
        carry(ChestType.SINGLE);
        ItemStack marker = player.getMainHandItem();
        player.setShiftKeyDown(false);
        // Without sneaking, a click while carrying is swallowed: neither the clicked block nor the
        // marker is used, and no chest is placed.
        var click = click(player, floor);
        assertTrue(click.isCanceled());
        assertEquals(TriState.FALSE, click.getUseBlock());
        assertEquals(TriState.FALSE, click.getUseItem());
        assertEquals(InteractionResult.SUCCESS, click.getCancellationResult());
        // A Player that is not a ServerPlayer: its sneaking click with a marker is canceled too,
        // yet its toss of a marker goes through.
        Player client = new Player(level);
        client.setShiftKeyDown(true);
        client.getInventory().setItem(0, marker);
        assertTrue(click(client, floor).isCanceled());
        assertTrue(post(new PlayerInteractEvent.RightClickItem(player, InteractionHand.MAIN_HAND)).isCanceled());
        assertTrue(post(new ItemTossEvent(new ItemEntity(marker), player)).isCanceled());
        assertFalse(post(new ItemTossEvent(new ItemEntity(marker), client)).isCanceled());

        // With the marker in the offhand (slot 40) and stone in the main hand, placements are
        // canceled unless the player sneaks, and a sneaking click on the floor still places no
        // chest.
        player.getInventory().setItem(40, marker);
        player.getInventory().setItem(0, stone);
        assertTrue(post(new BlockEvent.EntityPlaceEvent(player)).isCanceled());
        assertTrue(post(new BlockEvent.EntityMultiPlaceEvent(player)).isCanceled());
        player.setShiftKeyDown(true);
        assertFalse(post(new BlockEvent.EntityPlaceEvent(player)).isCanceled());
        assertTrue(click(player, floor).isCanceled());
        assertSame(Blocks.AIR, blockAt(onFloor));
    }

    @Test
    void eachTickWhileCarryingSlowsThePlayerOnceAndKeepsOneMarkerInTheSelectedSlot() {
        carry(ChestType.SINGLE);
        var speed = player.getAttribute(Attributes.MOVEMENT_SPEED);
        var inventory = player.getInventory();
        // Slot 0 is selected, so the picked-up marker is here; the copies in slots 5 and 9 test
        // duplicates.
        ItemStack marker = inventory.getItem(0);
        inventory.setItem(0, stone);
        inventory.setItem(5, marker);
        inventory.setItem(9, marker);
        // Slot 0 holds stone, so the marker in 5 stays and the extra one in 9 is removed.
        tick();
        assertTrue(isMarker(inventory.getItem(5)));
        assertTrue(inventory.getItem(9).isEmpty());
        inventory.setItem(0, ItemStack.EMPTY);
        // With the selected slot empty, the marker moves into it and slot 5 is cleared.
        tick();
        assertTrue(isMarker(inventory.getItem(0)));
        assertTrue(inventory.getItem(5).isEmpty());
        inventory.setItem(0, stone);
        // Stone over slot 0 removed the only marker; an occupied selected slot is left alone.
        tick();
        assertSame(stone, inventory.getItem(0));
        inventory.selected = 1;
        // After selecting the empty slot 1, a marker appears there again.
        tick();
        assertTrue(isMarker(inventory.getItem(1)));
        // In this stub, 0.085 means one modifier of −0.15 (0.1 × 0.85); after four ticks a second
        // copy would give 0.07225.
        assertEquals(0.085, speed.getValue(), 1e-9);
        assertNotNull(speed.getModifier(ResourceLocation.fromNamespaceAndPath("minecarry", "speed_penalty")));

        click(player, floor);
        // After placing, the next tick removes the penalty, back to the base 0.1.
        tick();
        assertEquals(0.1, speed.getValue(), 1e-9);
    }
}
