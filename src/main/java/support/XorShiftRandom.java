/*
 * RandomXS128 subclass whose nextLong hands straight through to the parent generator.
 */
package support;

import com.badlogic.gdx.math.RandomXS128;

public class XorShiftRandom extends RandomXS128 {
    @Override
    public long nextLong() {
        return super.nextLong();
    }
}
