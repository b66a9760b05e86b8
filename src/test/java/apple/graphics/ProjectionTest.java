package apple.graphics;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import org.junit.Before;
import org.junit.Test;

/**
 * The projection rules that play rests on, drawn through Camera and Graphics3D on an image.
 */
public class ProjectionTest {
    private BufferedImage image;
    private Camera camera;
    private Graphics3D g3d;

    @Before
    public void setUp() {
        camera = new Camera();
        // With lens 100, depth is y - 100 and w = 1 + depth / 100.
        camera.setLens(100);
        // As TitleDirector sets its camera: at the origin, looking along +y.
        camera.lookAt(0, 100, 0);
        image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        g3d = new Graphics3D(image.getGraphics(), camera);
        // The view centre lies at (100, 100) of the 200 x 200 image.
        g3d.translate(100, 100);
        g3d.setMist(0.0);
        g3d.setColor(Color.red);
    }

    /** Bounds of what was drawn on the black image, or null when nothing was. */
    private Rectangle drawn() {
        Rectangle r = null;
        for (int y = 0; y < image.getHeight(); y++)
            for (int x = 0; x < image.getWidth(); x++)
                if ((image.getRGB(x, y) & 0xffffff) != 0) {
                    if (r == null) r = new Rectangle(x, y, 1, 1);
                    else r.add(new Rectangle(x, y, 1, 1));
                }
        return r;
    }

    private Rectangle sphere(int x, int y, int z, int r) {
        image.getGraphics().clearRect(0, 0, 200, 200);
        g3d.fillSphere(new Sphere(x, y, z, r));
        return drawn();
    }

    @Test
    public void sphereAheadIsCentredAndShrinksWithDepth() {
        // Turned to a heading, then to an elevation: a sphere three lens lengths ahead is centred.
        camera.lookAt(60, 80, 0);
        // (180, 240) is three times the heading (60, 80).
        Rectangle turned = sphere(180, 240, 0, 30);
        assertEquals(100.0, turned.getCenterX(), 1.0);
        assertEquals(100.0, turned.getCenterY(), 1.0);
        camera.lookAt(0, 60, 80);
        Rectangle raised = sphere(0, 180, 240, 30);
        assertEquals(100.0, raised.getCenterX(), 1.0);
        assertEquals(100.0, raised.getCenterY(), 1.0);

        camera.lookAt(0, 100, 0);
        Rectangle near = sphere(0, 300, 0, 100);
        assertEquals(100.0, near.getCenterX(), 1.0);
        assertEquals(100.0, near.getCenterY(), 1.0);
        // depth 200 beyond the reference plane: w = 3, radius 100 / 3
        assertEquals(66, near.width, 2);
        Rectangle far = sphere(0, 1100, 0, 100);
        assertEquals(100.0, far.getCenterX(), 1.0);
        // Depth 1000 gives w = 11, a width near 18.
        assertTrue(far.width < near.width / 3);
    }

    @Test
    public void rightStaysRightAndUpStaysUp() {
        Rectangle right = sphere(200, 300, 0, 20);
        // Depth 200 gives w = 3, so x 200 lands 200 / 3 right of centre.
        assertEquals(100 + 200 / 3.0, right.getCenterX(), 2.0);
        assertEquals(100.0, right.getCenterY(), 1.0);
        Rectangle up = sphere(0, 300, 200, 20);
        assertEquals(100.0, up.getCenterX(), 1.0);
        // Image y grows downward, so height is subtracted.
        assertEquals(100 - 200 / 3.0, up.getCenterY(), 2.0);
    }

    @Test
    public void sphereBehindReferencePlaneIsNotDrawn() {
        // y 50 is depth -50, behind the reference plane.
        assertNull(sphere(0, 50, 0, 40));
    }

    @Test
    public void lineCrossingReferencePlaneIsClippedThere() {
        // From depth -100 to depth +100: the clipped end lies at x 0 on depth 0, the far end
        // at 50 / 2.
        g3d.drawLine(new Point3D(-50, 0, 0), new Point3D(50, 200, 0));
        Rectangle line = drawn();
        assertEquals(100, line.x, 1);
        assertEquals(125, line.x + line.width - 1, 1);
        assertEquals(100, line.y);
        assertEquals(1, line.height);
    }
}
