/*
 * Cuts a sheet laid out five frames per row into frameCount bitmaps and plays them once at a fixed
 * position, with SpriteAnimation advancing one frame after more than 10 ms. After the last frame,
 * draw and update do nothing.
 */
package com.talrolio.helicopter;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class SpriteSheet {

    private Bitmap sheet;
    private SpriteAnimation animation = new SpriteAnimation();
    private int x, y, frameWidth, frameHeight, row;

    public SpriteSheet(Bitmap sprite, int x, int y, int width, int height, int frameCount) {

        this.x = x;
        this.y = y;
        frameWidth = width;
        frameHeight = height;

        Bitmap[] frames = new Bitmap[frameCount];

        sheet = sprite;

        for (int i = 0; i < frames.length; i++) {

            if (i % 5 == 0 && i > 0) { // every 5 frames move to the next row
                row++;
            }

            // create sprites frame
            frames[i] = Bitmap.createBitmap(sheet, (i - (row * 5)) * frameWidth, row * frameHeight, frameWidth, frameHeight);
        }

        animation.setFrames(frames);
        animation.setFrameDuration(10);
    }

    public void draw(Canvas canvas) {
        if (!animation.isFinished()) {
            canvas.drawBitmap(animation.getCurrentFrame(), x, y, null);
        }
    }

    public void update() {
        if (!animation.isFinished()) {
            animation.update();
        }
    }

}
