/*
 * Enemy missile that flies left at a speed fixed at construction and cycles animation frames
 * stacked vertically in its sheet.
 */
package com.talrolio.helicopter;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.Random;

public class Missile extends Sprite {
	private Random r = new Random();

	private int speed;
	private int maxSpeed;

	private Bitmap sheet;
	private SpriteAnimation animation = new SpriteAnimation();

	public Missile(Bitmap sheet, int x, int y, int w, int h, int maxSpeed, int numFrames) {
		this.x = x;
		this.y = y;
		width = w;
		height = h;
		this.maxSpeed = maxSpeed;

		// maxSpeed receives the score. At score 300 the speed is 7 plus a random value below 10,
		// truncated, so 7 to 16; it caps at 40.
		speed = (int) ((r.nextDouble() * this.maxSpeed / 30) + 7);
		if (speed > 40)
			speed = 40;

		Bitmap[] image = new Bitmap[numFrames];

		this.sheet = sheet;
		for (int i = 0; i < image.length; i++) {
			image[i] = Bitmap.createBitmap(this.sheet, 0, i * height, width, height);
		}

		animation.setFrames(image);
		// Faster missiles get shorter frame durations, so they animate faster.
		animation.setFrameDuration(100 - speed);

	}
	public void move() {
		x -= speed;
		animation.update();
	}

	public void draw(Canvas canvas) {
		try {
			canvas.drawBitmap(animation.getCurrentFrame(), x, y, null);
		} catch (Exception e) {
		}
	}

}
