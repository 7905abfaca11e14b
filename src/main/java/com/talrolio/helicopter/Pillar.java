/*
 * Obstacle sprite fixed at 20×200 pixels and cropped from the top-left of the given bitmap. It
 * moves 5 pixels left on each move() call and is drawn at its current position.
 */
package com.talrolio.helicopter;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class Pillar extends Sprite {

    private Bitmap image;

    public Pillar(Bitmap image, int x, int y){

        height = 200;
        width = 20;

        this.x = x;
        this.y = y;
        speedX = -5;

        this.image = Bitmap.createBitmap(image, 0, 0, width, height);
    }

    public void move() {
        x += speedX;
    }

    public void draw(Canvas canvas) {
        canvas.drawBitmap(image, x, y, null);
    }
}
