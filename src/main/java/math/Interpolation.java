/*
 * Blends two integers by a fraction; lerp(10, 0.25f, 50) gives 20.
 */
package math;

public class Interpolation {

    public static int lerp(int start, float fraction, int end) {
        return start + Math.round(fraction * (end - start));
    }
}
