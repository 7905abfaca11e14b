/*
 * Top wall column 20 px wide, whose height is fixed at construction and which moves 5 px left per
 * move.
 */
package com.talrolio.helicopter;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class TopBrick extends Sprite{
    private Bitmap image;

    public TopBrick(Bitmap brick, int positionX, int positionY, int newHeight)
    {
        height = newHeight;
        width = 20;

        this.x = positionX;
        this.y = positionY;
        speedX = -5;

        // Crops the top-left width by height region of the brick bitmap. height must be positive
        // and no larger than the bitmap, or createBitmap throws.
        image = Bitmap.createBitmap(brick, 0, 0, width, height);
    }

    public void move()
    {
        x+=speedX;
    }

    public void draw(Canvas canvas)
    {
        try {
            canvas.drawBitmap(image, x, y, null);
        }catch(Exception e){}
    }
}
