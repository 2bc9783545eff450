/*
 * Runs one carry round trip outside the game: a chest holding 32 stone in slot 0 and a shulker box
 * in slot 5 goes at (0, 64, 0), a stone at (3, 64, 0), and a sneaking server player right-clicks
 * the chest and then the stone. Each click is posted on the NeoForge event bus and followed by one
 * post-tick event. After each pair the player's last message, main-hand item and movement speed
 * are printed, then the block at the chest's spot and the block above the stone with their filled
 * slots.
 */
package dlr.delarosaplay.minecarry;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/** The loader's and the server's part: a sneaking player carries a chest onto a stone. */
public class CarryExample {
    public static void main(String[] args) {
        // Must run before the first post so the clicks below are handled; it is built once and not
        // kept.
        new MineCarry();
        ServerLevel level = new ServerLevel();
        BlockPos chest = new BlockPos(0, 64, 0);
        BlockPos stone = new BlockPos(3, 64, 0);
        level.setBlock(chest, Blocks.CHEST.defaultBlockState(), Block.UPDATE_ALL);
        level.setBlock(stone, Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        Container contents = (Container) level.getBlockEntity(chest);
        contents.setItem(0, new ItemStack(Blocks.STONE.asItem(), 32));
        contents.setItem(5, new ItemStack(Blocks.SHULKER_BOX.asItem(), 1));
        ServerPlayer player = new ServerPlayer(level);
        player.setShiftKeyDown(true);
        for (BlockPos clicked : new BlockPos[]{chest, stone}) {
            NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(
                    player, InteractionHand.MAIN_HAND, clicked, new BlockHitResult(Direction.UP, clicked)));
            // The tick lets per-tick handling run before printing; in the tests it takes the speed
            // from 0.1 to 0.085 while carrying and back after placing.
            NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(player));
            System.out.println("Clicked " + clicked + ". Action bar: " + player.getLastMessage().getString()
                    + "; held: " + (player.getMainHandItem().isEmpty() ? "nothing" : player.getMainHandItem().getItem())
                    + "; speed: " + player.getAttribute(Attributes.MOVEMENT_SPEED).getValue());
            // The second position is (3, 65, 0), above the stone's top face, which is where the
            // tests show a carried chest landing after that face is clicked.
            for (BlockPos pos : new BlockPos[]{chest, stone.relative(Direction.UP)}) {
                String line = "  " + pos + ": " + level.getBlockState(pos).getBlock().getId();
                // Air and stone have no container here, so only a chest line lists slots, as count
                // and item id.
                if (level.getBlockEntity(pos) instanceof Container at) {
                    for (int slot = 0; slot < at.getContainerSize(); slot++) {
                        if (!at.getItem(slot).isEmpty()) line += ", slot " + slot + ": " + at.getItem(slot).getCount() + " " + at.getItem(slot).getItem();
                    }
                }
                System.out.println(line);
            }
        }
    }
}
