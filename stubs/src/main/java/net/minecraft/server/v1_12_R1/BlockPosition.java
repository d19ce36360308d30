// Stand-in.
package net.minecraft.server.v1_12_R1;

public class BlockPosition {
    public final int x, y, z;

    public BlockPosition(double x, double y, double z) {
        // Truncates toward zero where Minecraft floors.
        this.x = (int) x;
        this.y = (int) y;
        this.z = (int) z;
    }
}
