/*
 * Holds shared position, speed and size fields for moving objects. Subclasses set the fields, and
 * getBounds builds a new Rect from x, y, width and height on each call.
 */
package com.talrolio.helicopter;

import android.graphics.Rect;

public abstract class Sprite {

    protected int y, x, speedY, speedX, width, height;

    public void setY(int y) {
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getHeight() {
        return height;
    }

    public Rect getBounds() { // bounding rectangle at the current position
        return new Rect(x, y, x + width, y + height);
    }

}
