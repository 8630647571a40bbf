/*
 * Defines named strategies that size a source rectangle for a destination rectangle, each one an
 * anonymous subclass overriding computeSize. The aspect-keeping types compare height-to-width
 * ratios and apply one scale factor to both axes. The stretch types copy destination dimensions,
 * and NONE keeps the source size. All of them return the one shared static vector rather than a
 * new one.
 */
package app.collections;

import com.badlogic.gdx.math.Vector2;

public abstract class ScaleType {
    /**
     * Every type writes into this one shared Vector2 and returns it, so copy a result before the
     * next computeSize call.
     */
    protected final static Vector2 sharedPoint = new Vector2();
    /**
     * Takes the source and destination widths and heights and returns the resulting size in x and
     * y; because this is float arithmetic, a zero width or height gives infinity or NaN rather
     * than an exception.
     */
    public abstract Vector2 computeSize(final float srcWidth, final float srcHeight, final float dstWidth, final float dstHeight);
    public final static ScaleType FIT = new ScaleType() {
        @Override
        public Vector2 computeSize(final float srcWidth, final float srcHeight, final float dstWidth, final float dstHeight) {
            float dstRatio = (dstHeight / dstWidth);
            float srcRatio = (srcHeight / srcWidth);
            // A taller destination ratio means width is the limit, so scaling by width keeps the
            // whole source inside. For example, a 200x100 source into 100x100: dstRatio 1 >
            // srcRatio 0.5, so scale is 0.5 and the result is 100x50.
            var scale = dstRatio > srcRatio ? (dstWidth / srcWidth) : (dstHeight / srcHeight);
            var p = sharedPoint;
            p.x = srcWidth * scale;
            p.y = srcHeight * scale;
            return p;
        }
    };

    public final static ScaleType CENTER_INSIDE = new ScaleType() {
        @Override
        public Vector2 computeSize(final float srcWidth, final float srcHeight, final float dstWidth, final float dstHeight) {
            float dstRatio = (dstHeight / dstWidth);
            float srcRatio = (srcHeight / srcWidth);
            var scale = dstRatio > srcRatio ? (dstWidth / srcWidth) : (dstHeight / srcHeight);
            // Capping the scale at 1 means this type only ever shrinks: a 50x25 source into
            // 100x100 would scale by 2 under FIT but stays 50x25 here.
            if (scale > 1) {
                scale = 1;
            }

            var p = sharedPoint;
            p.x = srcWidth * scale;
            p.y = srcHeight * scale;
            return p;
        }
    };

    public final static ScaleType CENTER_CROP = new ScaleType() {
        @Override
        public Vector2 computeSize(final float srcWidth, final float srcHeight, final float dstWidth, final float dstHeight) {
            float dstRatio = (dstHeight / dstWidth);
            float srcRatio = (srcHeight / srcWidth);
            // The comparison is reversed from FIT so the source covers the destination. For
            // example, 200x100 into 100x100: 1 < 0.5 is false, so scale by height gives 1 and the
            // result is 200x100, which overflows the width.
            var scale = dstRatio < srcRatio ? (dstWidth / srcWidth) : (dstHeight / srcHeight);
            var p = sharedPoint;
            p.x = srcWidth * scale;
            p.y = srcHeight * scale;
            return p;
        }
    };

    public final static ScaleType FIT_WIDTH = new ScaleType() {
        @Override
        public Vector2 computeSize(final float srcWidth, final float srcHeight, final float dstWidth, final float dstHeight) {
            // Scales both axes by the width ratio, so the height can overrun or fall short of
            // dstHeight; for example, 200x100 into a width of 100 gives 100x50.
            var scale = dstWidth / srcWidth;
            var p = sharedPoint;
            p.x = srcWidth * scale;
            p.y = srcHeight * scale;
            return p;
        }
    };

    public final static ScaleType FIT_HEIGHT = new ScaleType() {
        @Override
        public Vector2 computeSize(final float srcWidth, final float srcHeight, final float dstWidth, final float dstHeight) {
            // Works like FIT_WIDTH but is driven by height; 200x100 into a height of 50 gives
            // 100x50.
            var scale = dstHeight / srcHeight;
            var p = sharedPoint;
            p.x = srcWidth * scale;
            p.y = srcHeight * scale;
            return p;
        }
    };

    public final static ScaleType STRETCH = new ScaleType() {
        @Override
        public Vector2 computeSize(final float srcWidth, final float srcHeight, final float dstWidth, final float dstHeight) {
            var p = sharedPoint;
            // Ignores the source size entirely, so the aspect ratio is not kept.
            p.x = dstWidth;
            p.y = dstHeight;
            return p;
        }
    };

    // stretches the width only
    public final static ScaleType STRETCH_WIDTH = new ScaleType() {
        @Override
        public Vector2 computeSize(final float srcWidth, final float srcHeight, final float dstWidth, final float dstHeight) {
            var p = sharedPoint;
            p.x = dstWidth;
            p.y = srcHeight;
            return p;
        }
    };

    // stretches the height only
    public final static ScaleType STRETCH_HEIGHT = new ScaleType() {
        @Override
        public Vector2 computeSize(final float srcWidth, final float srcHeight, final float dstWidth, final float dstHeight) {
            var p = sharedPoint;
            p.x = srcWidth;
            p.y = dstHeight;
            return p;
        }
    };

    // keeps the source size
    public final static ScaleType NONE = new ScaleType() {
        @Override
        public Vector2 computeSize(final float srcWidth, final float srcHeight, final float dstWidth, final float dstHeight) {
            var p = sharedPoint;
            p.x = srcWidth;
            p.y = srcHeight;
            return p;
        }
    };

}
