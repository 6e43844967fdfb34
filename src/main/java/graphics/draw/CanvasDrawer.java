/*
 * One-method contract for painting onto a Canvas supplied by the caller.
 */
package graphics.draw;

import android.graphics.Canvas;

public interface CanvasDrawer {

    void draw(Canvas canvas);
}
