// Stand-in for Minecraft's EntityNavigation (intermediary class_1408), not the game's code.
package net.minecraft;

public class class_1408 {
    private final class_1308 mob;
    private class_243 target;
    private double speed;

    public class_1408(class_1308 mob) {
        this.mob = mob;
    }

    public boolean method_6337(double x, double y, double z, double speed) {
        target = new class_243(x, y, z);
        this.speed = speed;
        return true;
    }

    public void method_6340() {
        target = null;
    }

    public boolean method_6357() {
        return target == null;
    }

    /**
     * Moves in a straight line toward the target by at most 0.3 times the speed per call, with no
     * pathfinding, and clears the target once within one block.
     */
    public void method_6360() {
        if (target == null) return;
        double distance = Math.sqrt(mob.method_5707(target));
        double step = Math.min(speed * 0.3, distance);
        if (distance > 0) {
            mob.method_5814(mob.method_23317() + (target.field_1352 - mob.method_23317()) * step / distance,
                    mob.method_23318() + (target.field_1351 - mob.method_23318()) * step / distance,
                    mob.method_23321() + (target.field_1350 - mob.method_23321()) * step / distance);
        }
        if (distance - step <= 1.0) target = null;
    }
}
