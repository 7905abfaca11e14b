/*
 * Smoke puff drawn as three overlapping gray circles of radius 5, centred up and left of its point
 * and drifting 10 px left per move.
 */
package com.talrolio.helicopter;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class Smoke extends Sprite {
    public int radius = 5;

    public Smoke(int positionX , int positionY){
	x = positionX;
	y = positionY;
    }
    
    public void move(){
	x -= 10;
    }
    
    public void draw(Canvas canvas){
	Paint paint = new Paint();
	paint.setColor(Color.GRAY);
	paint.setStyle(Paint.Style.FILL);
	canvas.drawCircle(x - radius, y - radius, radius, paint);
	canvas.drawCircle(x - radius + 2, y - radius - 2, radius, paint);
	canvas.drawCircle(x - radius + 4, y - radius + 1, radius, paint);
    }

}
