/*
 * Spins a view one full turn about the vertical axis, pivoting on the horizontal offset passed to
 * the constructor and the top edge. The Camera is created in initialize, which the animation
 * framework calls before applyTransformation, so applyTransformation relies on that call order.
 */
package app.prefs2;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public final class FlipAnimation extends Animation {
    public final float fromDegrees;
    public final float toDegrees;
    public final float centerX;
    public final float centerY;
    public final float depth;
    public Camera camera;
    public final boolean reverse;

    public FlipAnimation(float centerX) {
        this.fromDegrees = 0.0F;
        this.toDegrees = 359.9F;
        this.centerX = centerX;
        this.centerY = 0.0F;
        this.depth = 0.0F;
        this.reverse = false;
    }

    @Override
    public final void applyTransformation(float interpolatedTime, Transformation t) {
        // This is a linear sweep: at interpolatedTime 0.5 it gives 0 + 359.9 * 0.5 = 179.95
        // degrees.
        float degrees = this.fromDegrees + (this.toDegrees - this.fromDegrees) * interpolatedTime;
        Camera camera = this.camera;
        camera.save();
        Matrix matrix = t.getMatrix();
        if (this.reverse) {
            // With the only constructor, depth is 0, so neither branch moves the camera along z.
            camera.translate(0.0f, 0.0f, this.depth * interpolatedTime);
        } else {
            camera.translate(0.0f, 0.0f, this.depth * (1.0f - interpolatedTime));
        }

        camera.rotateY(degrees);
        camera.getMatrix(matrix);
        camera.restore();
        // Moving the pivot to the origin before the rotation and back afterwards makes the turn
        // happen about (centerX, centerY) instead of the view's top-left corner.
        matrix.preTranslate(-this.centerX, -this.centerY);
        matrix.postTranslate(this.centerX, this.centerY);
    }

    @Override
    public final void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        this.camera = new Camera();
    }
}
