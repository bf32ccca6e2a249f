/*
 * Checks that SQUARE keeps code 0 and CIRCLE code 1, and that valueOf finds CIRCLE by its name.
 */
package xfkj.fitpro.eum;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class WatchThemShapeTest {
    @Test
    public void eachShapeHasItsFixedCode() {
        assertEquals(0, WatchThemShape.SQUARE.getType());
        assertEquals(1, WatchThemShape.CIRCLE.getType());
        assertEquals(WatchThemShape.CIRCLE, WatchThemShape.valueOf("CIRCLE"));
    }
}
