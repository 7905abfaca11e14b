package com.talrolio.helicopter;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class ScrollingBackground {

    private Bitmap image;
    private int x, y;
    private int speed;

    public ScrollingBackground(Bitmap image) {
        this.image = image;
        speed = -5;
    }

    public void scroll() {
        x += speed;
        // Both 856 values must equal the image width: resetting at -856 and drawing the copy at x
        // + 856 keep the seam hidden.
        if (x < -856) { // move as each image width
            x = 0;
        }
    }

    public void draw(Canvas canvas) {

        canvas.drawBitmap(image, x, y, null);
        // Example: at x = -300 the copies start at -300 and 556.
        if (x < 0) { // draw a second copy right after the first to fill the gap
            canvas.drawBitmap(image, x + 856, y, null);
        }
    }
}
