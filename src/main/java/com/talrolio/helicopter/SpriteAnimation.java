/*
 * Steps through an array of frames by elapsed time. Each update advances at most one frame, and
 * only once more than frameDuration milliseconds have passed since the last advance. After the
 * last frame it wraps to frame 0 and sets finished. setFrames must be called before update or
 * getCurrentFrame, and finished is never cleared.
 */
package com.talrolio.helicopter;

import android.graphics.Bitmap;

public class SpriteAnimation {

    private Bitmap[] frames;
    private int frameIndex;
    private long lastFrameTime;
    private long frameDuration;
    private boolean finished;

    public void setFrames(Bitmap[] frames) {
        this.frames = frames;
        frameIndex = 0;
        lastFrameTime = System.nanoTime();
    }

    public void setFrameDuration(long frameDuration) {
        this.frameDuration = frameDuration;
    }

    public void update() {

        long elapsed = (System.nanoTime() - lastFrameTime) / 1000000;

        if (elapsed > frameDuration) {
            frameIndex++;
            lastFrameTime = System.nanoTime();
        }

        // Example: with 4 frames, advancing from index 3 gives 4, which wraps to 0 and marks the
        // animation finished.
        if (frameIndex == frames.length) { // past the last frame
            frameIndex = 0;
            finished = true;
        }
    }

    public Bitmap getCurrentFrame() {
        return frames[frameIndex];
    }

    public boolean isFinished() {
        return finished;
    }
}
