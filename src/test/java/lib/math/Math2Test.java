/*
 * Checks that Math2.trimRadian adds or removes whole turns, so -7 plus two turns gives 4π - 7,
 * about 5.57.
 */
package lib.math;

import static org.junit.Assert.*;

import org.junit.Test;

public class Math2Test {
    @Test
    public void trimRadianBringsAnyAngleIntoOneTurn() {
        assertEquals(1, Math2.trimRadian(1 + Math.PI * 2), 1e-9);
        assertEquals(Math.PI * 2 - 1, Math2.trimRadian(-1), 1e-9);
        assertEquals(Math.PI * 4 - 7, Math2.trimRadian(-7), 1e-9);
    }
}
