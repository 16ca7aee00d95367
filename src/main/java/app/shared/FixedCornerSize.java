/*
 * An immutable holder for a single corner size value.
 */
package app.shared;

/**
 * A corner size that stays the same whatever the shape's bounds.
 */
public class FixedCornerSize {
    public final float size;

    public FixedCornerSize(float size) {
        this.size = size;
    }
}
