/*
 * Player sprite. Each update counts score by elapsed time, advances the animation and moves y by a
 * speed that thrust ramps up or down. GameView calls update only while the helicopter is active,
 * and uses active as the alive flag.
 */
package com.talrolio.helicopter;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class Helicopter extends Sprite{
    private boolean thrusting;
    private boolean active;
    private int score;

    private Bitmap sheet;
    private SpriteAnimation anim = new SpriteAnimation();

    private long scoreTime;

    public Helicopter(Bitmap spriteSheet, int w, int h, int numFrames)
    {
        x = 100;
        y = 240;
        speedY = 0;
        score = 0;

        height= h;
        width = w;

        Bitmap[] image = new Bitmap[numFrames];

        sheet = spriteSheet;

        for (int i = 0; i < image.length; i++)
        {
            // Frames sit side by side in the strip, so frame i starts at x = i * width.
            image[i] = Bitmap.createBitmap(sheet, i*width, 0, width, height);
        }

        anim.setFrames(image);
        anim.setFrameDuration(10);

        scoreTime = System.nanoTime();
    }

    public void setThrusting(boolean b)
    {
        thrusting = b;
    }

    public void update()
    {
        // Score grows by one per 100 ms of wall time, about 10 per second whatever the frame rate.
        long elapsed = (System.nanoTime()-scoreTime)/1000000;
        if(elapsed>100)
        {
            score++;
            scoreTime = System.nanoTime();
        }
        anim.update();

        // speedY changes by 1 per frame and is clamped to ±14. y moves 2 * speedY, so at most 28 px per
        // frame.
        if(thrusting)
        {
            speedY--;
        }
        else
        {
            speedY++;
        }

        if(speedY>14)
            speedY = 14;
        if(speedY<-14)
            speedY = -14;

        // Example: holding thrust from rest gives speeds -1, -2, -3, so y moves up by 2, 4 and 6
        // px.
        y += speedY*2;
    }

    public void draw(Canvas canvas)
    {
        canvas.drawBitmap(anim.getCurrentFrame(),x, y, null);
    }

    public int getScore() { return score; }
    public boolean isActive()
    {
        return active;
    }
    public void setActive(boolean b)
    {
        active = b;
    }

    public void resetDY() {speedY = 0;}
    public void resetScore() { score = 0; }
}
