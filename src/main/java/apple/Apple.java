/*
 * A ball that starts suspended at rest, is released to fly up and then fall under constant
 * gravity, and disappears once its center sinks lower than its own radius. show() places and
 * enables it hanging at rest, and drop() frees it. translate() advances both the motion and a
 * frame counter, and that counter turns the ground shadow polygon drawn by paintShadow().
 */
package apple;

import apple.graphics.Graphics3D;
import apple.graphics.Point3D;
import apple.graphics.Sphere;

import java.awt.Color;

import lib.awt.Watercolor;

class Apple extends Ball {
    public static final Color COLOR = new Color(0xff, 0x00, 0x00);
    public static final Color COLOR_GOLD = new Color(0xf0, 0xf0, 0x58);
    /**
     * Seven ground-level corners of the shadow polygon, reused on every paint.
     */
    private Point3D[] shadow;
    private boolean hanging;
    private boolean gold;
    private boolean enable;
    private int counter;

    public Apple() {
        shadow = new Point3D[7];
        for (int i = 0; i <= shadow.length - 1; i++) {
            shadow[i] = new Point3D();
        }
        enable = false;
    }

    public void translate() {
        counter++;
        // Gravity is 8 per frame. After drop() sets vz to 64, the apple climbs by 56, 48, 40 and
        // so on, reaches vz 0 on the eighth frame, and then falls.
        if (enable && !hanging) {
            vz -= 8;
            sphere.translate(vx, vy, vz);
            if (sphere.z < sphere.r) {
                hide();
            }
        }
    }

    public Sphere getSphere() {
        return sphere;
    }

    public void becomeSmaller() {
        // Each call shrinks the radius by 48 but never below 1, so 100 becomes 52, then 4, then 1.
        sphere.r = Math.max(sphere.r - 48, 1);
    }

    public void drop() {
        hanging = false;
        vz = 64;
    }

    public boolean isDropping() {
        // 落下方向は下向き（はず）
        if (vz > 0) {
            return false;
        } else {
            return true;
        }
    }

    public boolean isHanging() {
        return hanging;
    }

    public void setGold(boolean gold) {
        this.gold = gold;
    }

    public boolean isGold() {
        return gold;
    }

    public boolean isEnable() {
        return enable;
    }

    public void show(int x, int y, int z, int r) {
        enable = true;
        sphere.setLocation(x, y, z);
        sphere.setRadius(r);
        vx = vy = vz = 0;
        hanging = true;
        gold = false;
        counter = 0;
    }

    public void hide() {
        enable = false;
    }

    public void paint(Graphics3D graphics) {
        if (!enable) {
            return;
        }

        graphics.setColor(gold ? COLOR_GOLD : COLOR);
        graphics.fillSphere(sphere);
    }

    public void paintShadow(Graphics3D graphics, Ground ground) {
        if (!enable) {
            return;
        }

        // The corners sit on a circle of the apple's radius around its x,y at z 0, offset by half
        // a step and rotated by counter/360 of a turn, so the shadow makes a full turn every 360
        // frames.
        for (int i = 0; i <= shadow.length - 1; i++) {
            double angle = Math.PI * 2 * ((0.5 + i) / shadow.length
                    + counter / 360.0);
            shadow[i].setLocation(sphere.x + (int) (Math.cos(angle) * sphere.r),
                    sphere.y + (int) (Math.sin(angle) * sphere.r), 0);
        }
        // The weight handed to Watercolor.mix falls as the apple rises: it is 0.3 at z 0 and 0.2
        // at z 1000.
        graphics.setColor(Watercolor.mix(ground.getColor(), Color.black, 0.3 - sphere.z / 10000.0));
        graphics.fillPolygonUnclipped(shadow);
    }
}
