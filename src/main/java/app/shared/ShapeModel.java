/*
 * A shape model holds only its corner size and is made through create and Builder, never directly.
 */
package app.shared;

import android.content.Context;

/**
 * The shape of a calendar item: its corner size.
 */
public class ShapeModel {
    public final FixedCornerSize cornerSize;

    private ShapeModel(FixedCornerSize cornerSize) {
        this.cornerSize = cornerSize;
    }

    /**
     * The returned builder holds defaultCorner, and each call to build makes a new model with that
     * same corner.
     */
    public static Builder create(Context context, int shapeResId, int overlayResId, FixedCornerSize defaultCorner) {
        return new Builder(defaultCorner);
    }

    public static class Builder {
        private final FixedCornerSize cornerSize;

        Builder(FixedCornerSize cornerSize) {
            this.cornerSize = cornerSize;
        }

        public ShapeModel build() {
            return new ShapeModel(cornerSize);
        }
    }
}
