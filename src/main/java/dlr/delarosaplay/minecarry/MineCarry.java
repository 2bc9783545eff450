/*
 * Constructs the mod entry point, which registers one CarryHandler instance on the NeoForge event
 * bus so its handlers receive game events.
 */
package dlr.delarosaplay.minecarry;

import dlr.delarosaplay.minecarry.listener.CarryHandler;

import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;

@Mod(MineCarry.MOD_ID)
public class MineCarry {
    public static final String MOD_ID = "minecarry";

    public MineCarry() {
        NeoForge.EVENT_BUS.register(new CarryHandler());
    }
}
