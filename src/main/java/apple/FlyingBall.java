/*
 * A sphere whose velocity is clamped on each axis to ±maxSpeed (16 unless changed) and that can
 * steer toward another ball. chase() only adjusts the velocity and translate() applies it, so a
 * chasing ball moves only when both are called.
 */
package apple;

import apple.graphics.Graphics3D;

import java.awt.Color;

class FlyingBall extends Ball {
    private int maxSpeed;
    private Color color;

    public FlyingBall(int r) {
        sphere.r = r;
        vx = vy = vz = 0;
        maxSpeed = 16;
        color = Color.black;
    }

    public void setLocation(int x, int y, int z) {
        sphere.setLocation(x, y, z);
    }

    public void setLocation(Ball ball) {
        // Copies only the other ball's center; this ball keeps its own radius.
        sphere.setLocation(ball.sphere.x, ball.sphere.y, ball.sphere.z);
    }

    public void translate() {
        sphere.translate(vx, vy, vz);
    }

    public void setMaxSpeed(int maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    // 追いかけアルゴリズム
    public void chase(FlyingBall target) {
        // Adds the sign of the gap on each axis, so the velocity changes by at most 1 per axis per
        // call. A ball at rest at x 0 chasing a ball at x 100 reaches the cap of 16 after 16
        // calls.
        vx += (target.sphere.x - sphere.x == 0) ? 0 : (target.sphere.x - sphere.x) / Math.abs(target.sphere.x - sphere.x);
        vy += (target.sphere.y - sphere.y == 0) ? 0 : (target.sphere.y - sphere.y) / Math.abs(target.sphere.y - sphere.y);
        vz += (target.sphere.z - sphere.z == 0) ? 0 : (target.sphere.z - sphere.z) / Math.abs(target.sphere.z - sphere.z);
        vx = Math.min(Math.max(vx, -maxSpeed), maxSpeed);
        vy = Math.min(Math.max(vy, -maxSpeed), maxSpeed);
        vz = Math.min(Math.max(vz, -maxSpeed), maxSpeed);
    }

    public void setVelocity(int vx, int vy, int vz) {
        // Clamps each component as well, so setVelocity(40, 0, -40) with the default cap stores
        // 16, 0, -16.
        this.vx = Math.min(Math.max(vx, -maxSpeed), maxSpeed);
        this.vy = Math.min(Math.max(vy, -maxSpeed), maxSpeed);
        this.vz = Math.min(Math.max(vz, -maxSpeed), maxSpeed);
    }

    public void setColor(Color color) {
        this.color = color;
    }

    public void paint(Graphics3D graphics) {
        graphics.setColor(color);
        graphics.fillSphere(sphere);
    }
}
