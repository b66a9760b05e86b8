/*
 * Base for game spheres with an integer velocity per axis; the position getters read the sphere's
 * center, and subclasses supply painting.
 */
package apple;

import apple.graphics.Graphics3D;
import apple.graphics.Sphere;

abstract class Ball extends GameObject {
    protected Sphere sphere;
    protected int vx;
    protected int vy;
    protected int vz;

    public Ball() {
        sphere = new Sphere();
    }

    public int getX() { return sphere.x; }

    public int getY() { return sphere.y; }

    public int getZ() { return sphere.z; }

    public abstract void paint(Graphics3D graphics);
}
