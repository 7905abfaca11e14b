/*
 * Runs the helicopter game on a SurfaceView. surfaceCreated builds the sprites and starts a
 * GameThread, which calls update and then draw each frame; surfaceDestroyed stops and joins that
 * thread. While the helicopter is active, update scrolls the walls, missiles and smoke and tests
 * bounding-box collisions. Once it is inactive, update plays an explosion and after 2.5 s calls
 * reset, which rebuilds both walls and sets started. Touches set thrust and restart play after a
 * crash. Distances are shown as score times three, and the best one is kept in shared preferences.
 */
package com.talrolio.helicopter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.Random;

public class GameView extends SurfaceView implements SurfaceHolder.Callback {
	private Random random = new Random();

	private GameThread gameThread;

	private ScrollingBackground background;

	private Helicopter helicopter;

	private ArrayList<Smoke> smokes;

	private ArrayList<Missile> missiles;
	private long missileTime;

	private ArrayList<TopBrick> topBricks;
	private boolean topWallRising = true;
	private ArrayList<Pillar> bottomBricks;
	private boolean bottomWallRising = true;

	private int maxWallHeight;
	private int minWallHeight;
	private int highScore;

	private boolean started;
	private long smokeTime;

	private boolean helicopterCollapsed;
	private long helicopterDeadTime;

	private SpriteSheet explosion;
	private boolean helicopterExploded;
	// set once the player has touched while flying; from then on the explosion is drawn
	private boolean hasTouched;
	private SharedPreferences pref;

	public GameView(Context pContext) {
		super(pContext);
		getHolder().addCallback(this);
		// The best distance is read once here under the key "best" and is written back by
		// setBestScore.
		pref = pContext.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
		highScore = pref.getInt("best", 0);
		setFocusable(true);
	}

	@Override
	public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
		// join can be interrupted, so it is retried up to 1000 times; gameThread is cleared only
		// after a join returns.
		boolean retry = true;
		int counter = 0;
		while (retry && counter < 1000) {
			counter++;
			try {
				gameThread.setRunning(false);
				gameThread.join();
				retry = false;
				gameThread = null;

			} catch (InterruptedException e) {
				e.printStackTrace();
			}

		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder surfaceHolder) {
		Bitmap grassBG = BitmapFactory.decodeResource(this.getResources(), R.drawable.grassbg1);
		background = new ScrollingBackground(grassBG);

		Bitmap helicopterPic = BitmapFactory.decodeResource(this.getResources(), R.drawable.helicopter);
		// The helicopter strip is cut into 3 frames of 65 by 25 px.
		helicopter = new Helicopter(helicopterPic, 65, 25, 3);

		smokes = new ArrayList<Smoke>();

		missiles = new ArrayList<Missile>();

		topBricks = new ArrayList<TopBrick>();
		bottomBricks = new ArrayList<Pillar>();

		// Both timers start here, so the first smoke puff and the first missile wait for their
		// full intervals.
		smokeTime = System.nanoTime();
		missileTime = System.nanoTime();
		gameThread = new GameThread(getHolder(), this);
		gameThread.setRunning(true);
		gameThread.start();

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// After reset, started is true and helicopterCollapsed is still true, so the first touch
		// reactivates the helicopter; any press while active then turns thrust on and clears the
		// collapsed state.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (!helicopter.isActive() && started) {
				if (helicopterCollapsed) {
					helicopter.setActive(true);
					helicopter.setThrusting(true);
				}

			}
			if (helicopter.isActive()) {
				if (!hasTouched) {
					hasTouched = true;
				}

				helicopterCollapsed = false;
				helicopter.setThrusting(true);
			}

			return true;

		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			helicopter.setThrusting(false);
			return true;
		}
		// Moves other than down and up go to the superclass handler.
		return super.onTouchEvent(event);

	}

	public void update() {

		if (helicopter.isActive()) {
			// An empty wall list leaves nothing to fly through, so play stops until reset refills
			// it.
			if (bottomBricks.isEmpty()) {
				helicopter.setActive(false);
			} else if (!topBricks.isEmpty()) {
				background.scroll();
				helicopter.update();

				// Example: at score 600 the maximum is 600 / 20 + 30 = 60 and the minimum is 35.
				// The maximum caps at 120 from score 1800, but the minimum has no cap.
				maxWallHeight = (helicopter.getScore() / 20) + 30;
				if (maxWallHeight > 120) {
					maxWallHeight = 120;
				}
				minWallHeight = (helicopter.getScore() / 20) + 5;

				for (int i = 0; i < bottomBricks.size(); i++) {
					if (collides(bottomBricks.get(i), helicopter)) {
						helicopter.setActive(false);
					}
				}
				for (int i = 0; i < topBricks.size(); i++) {
					if (collides(topBricks.get(i), helicopter)) {
						helicopter.setActive(false);
					}
				}

				updateTopBricks();
				updateBottomBricks();

				long missileElapsed = (System.nanoTime() - missileTime) / 1000000;

				// The interval shrinks by 1 ms per 4 points; at score 400 a missile comes every
				// 1900 ms.
				if (missileElapsed > (2000 - helicopter.getScore() / 4)) {

					// The first missile flies at mid-height (y 240). Later ones get a uniform y
					// between maxWallHeight and 480 - maxWallHeight, so they stay clear of the
					// tallest walls.
					if (missiles.size() == 0) {
						missiles.add(new Missile(BitmapFactory.decodeResource(getResources(), R.drawable.missile),
								866,
								240, 45, 15, helicopter.getScore(), 13));
					} else {
						missiles.add(new Missile(BitmapFactory.decodeResource(getResources(), R.drawable.missile),
								866,
								(int) (random.nextDouble() * (480 - (maxWallHeight * 2))
										+ maxWallHeight),
								45, 15, helicopter.getScore(), 13));

					}

					missileTime = System.nanoTime();
				}

				// Each break ends the pass, so at most one missile is removed per update.
				for (int i = 0; i < missiles.size(); i++) {
					missiles.get(i).move();

					if (collides(missiles.get(i), helicopter)) {
						missiles.remove(i);
						helicopter.setActive(false);
						break;
					}

					if (missiles.get(i).getX() < -100) {
						missiles.remove(i);
						break;
					}
				}

				long smokeElapsed = (System.nanoTime() - smokeTime) / 1000000;
				// A puff spawns every 120 ms at the helicopter's x and 10 px below its y; puffs
				// are dropped once past x -10.
				if (smokeElapsed > 120) {
					smokes.add(new Smoke(helicopter.getX(), helicopter.getY() + 10));
					smokeTime = System.nanoTime();

				}

				for (int i = 0; i < smokes.size(); i++) {
					smokes.get(i).move();
					if (smokes.get(i).getX() < -10) {
						smokes.remove(i);
					}
				}

			} else {
				helicopter.setActive(false);
			}

		} else {
			// The helicopter starts inactive, so this branch also runs at launch. The explosion is
			// created but not drawn until hasTouched, and reset builds the first walls after 2.5
			// s.
			helicopter.resetDY();
			// This block runs once per crash. helicopterCollapsed guards it, and clearing started
			// lets the 2500 ms check below call reset exactly once, since reset sets started
			// again.
			if (!helicopterCollapsed) {
				started = false;
				helicopterDeadTime = System.nanoTime();
				helicopterCollapsed = true;
				helicopterExploded = true;
				explosion = new SpriteSheet(BitmapFactory.decodeResource(getResources(), R.drawable.explosion),
						helicopter.getX(), helicopter.getY() - 30, 100, 100, 25);
			}
			explosion.update();
			long elapsed = (System.nanoTime() - helicopterDeadTime) / 1000000;
			if (elapsed > 2500 && !started) {
				reset();
			}

		}
	}

	/**
	 * Plain axis-aligned rectangle overlap of the two sprites' getBounds.
	 */
	public boolean collides(Sprite a, Sprite b) {
		return Rect.intersects(a.getBounds(), b.getBounds());

	}

	@Override
	public void draw(Canvas pCanvas) {
		// The game is laid out in an 856 by 480 logical space and scaled to the view. For example,
		// a 1712 by 960 view gives factors of 2 and 2.
		final float scaleFactorX = getWidth() / (856.f);
		final float scaleFactorY = getHeight() / (480.f);
		if (pCanvas != null) {
			final int savedState = pCanvas.save();
			pCanvas.scale(scaleFactorX, scaleFactorY);
			background.draw(pCanvas);

			// The helicopter stays hidden from the crash until reset clears helicopterExploded.
			if (!helicopterExploded)
				helicopter.draw(pCanvas);

			for (Smoke sm : smokes) {
				sm.draw(pCanvas);
			}
			for (Missile m : missiles) {
				m.draw(pCanvas);
			}
			for (TopBrick tb : topBricks) {
				tb.draw(pCanvas);
			}
			for (Pillar bb : bottomBricks) {
				bb.draw(pCanvas);

			}
			if (hasTouched) {
				explosion.draw(pCanvas);
			}
			drawHud(pCanvas);
			pCanvas.restoreToCount(savedState);
		}
	}

	public void updateTopBricks() {
		// Score rises only every 100 ms, so this holds on every frame spent at a multiple of 50,
		// including score 0. Each such frame appends an extra brick 20 px after the last one, with
		// a random height from 1 to maxWallHeight.
		if (helicopter.getScore() % 50 == 0) {
			topBricks.add(new TopBrick(BitmapFactory.decodeResource(getResources(), R.drawable.brick),
					topBricks.get(topBricks.size() - 1).getX() + 20, 0,
					(int) ((random.nextDouble() * maxWallHeight) + 1)));
		}

		// Each brick that passes x -20 is replaced by one 20 px after the last brick, 1 px taller
		// while the wall is rising and 1 px shorter otherwise. The direction flips at
		// maxWallHeight and minWallHeight.
		for (int i = 0; i < topBricks.size(); i++) {
			topBricks.get(i).move();
			if (topBricks.get(i).getX() < -20) {
				topBricks.remove(i);
				// Stepping back keeps the element that shifted into slot i from being skipped.
				i--;

				if (topBricks.get(topBricks.size() - 1).getHeight() >= maxWallHeight) {
					topWallRising = false;
				}
				if (topBricks.get(topBricks.size() - 1).getHeight() <= minWallHeight) {
					topWallRising = true;
				}

				if (topWallRising) {
					topBricks.add(new TopBrick(BitmapFactory.decodeResource(getResources(), R.drawable.brick),
							topBricks.get(topBricks.size() - 1).getX() + 20, 0,
							topBricks.get(topBricks.size() - 1).getHeight() + 1));
				} else {
					topBricks.add(new TopBrick(BitmapFactory.decodeResource(getResources(), R.drawable.brick),
							topBricks.get(topBricks.size() - 1).getX() + 20, 0,
							topBricks.get(topBricks.size() - 1).getHeight() - 1));
				}
			}
		}
	}

	public void updateBottomBricks() {
		// Mirrors the top wall, but every 40 points and with a pillar top y between 480 -
		// maxWallHeight and 480.
		if (helicopter.getScore() % 40 == 0) {
			bottomBricks.add(new Pillar(BitmapFactory.decodeResource(getResources(), R.drawable.brick),
					bottomBricks.get(bottomBricks.size() - 1).getX() + 20,
					(int) ((random.nextDouble() * maxWallHeight) + (480 - maxWallHeight))));
		}

		for (int i = 0; i < bottomBricks.size(); i++) {
			bottomBricks.get(i).move();
			if (bottomBricks.get(i).getX() < -20) {
				bottomBricks.remove(i);
				i--;

				// A y at or above 480 - maxWallHeight (tall pillar) makes new pillars step down by
				// 1 px. A y at or below 480 - minWallHeight (short pillar) makes them step up.
				if (bottomBricks.get(bottomBricks.size() - 1).getY() <= 480 - maxWallHeight) {
					bottomWallRising = true;
				}
				if (bottomBricks.get(bottomBricks.size() - 1).getY() >= 480 - minWallHeight) {
					bottomWallRising = false;
				}

				if (bottomWallRising) {
					bottomBricks.add(new Pillar(BitmapFactory.decodeResource(getResources(), R.drawable.brick),
							bottomBricks.get(bottomBricks.size() - 1).getX() + 20,
							bottomBricks.get(bottomBricks.size() - 1).getY() + 1));
				} else {
					bottomBricks.add(new Pillar(BitmapFactory.decodeResource(getResources(), R.drawable.brick),
							bottomBricks.get(bottomBricks.size() - 1).getX() + 20,
							bottomBricks.get(bottomBricks.size() - 1).getY() - 1));
				}

			}
		}

	}

	// save best score in shared preference
	public void setBestScore(int best) {
		SharedPreferences.Editor ed = pref.edit();
		// Stores the score times three so that it matches the displayed distance and highScore.
		ed.putInt("best", best * 3);
		ed.commit();
	}

	public void reset() {
		helicopterExploded = false;

		bottomBricks.clear();
		topBricks.clear();
		missiles.clear();
		smokes.clear();

		// These are restored before the wall loops, because the first pillar's y depends on
		// minWallHeight.
		minWallHeight = 5;
		maxWallHeight = 30;
		if (helicopter.getScore() * 3 > highScore) {
			highScore = helicopter.getScore() * 3;
			// save best score in shared preference
			setBestScore(helicopter.getScore());
		}
		helicopter.resetDY();
		helicopter.resetScore();
		helicopter.setY(240);

		// i runs from 0 to 44, giving 45 bricks that cover x 0 to 900, wider than the 856 px view.
		// Top heights climb from 10 to 54.
		for (int i = 0; i * 20 < 896; i++) {
			if (i == 0) {
				topBricks.add(new TopBrick(BitmapFactory.decodeResource(getResources(), R.drawable.brick), i * 20, 0,
						10));

			} else {
				topBricks.add(new TopBrick(BitmapFactory.decodeResource(getResources(), R.drawable.brick), i * 20, 0,
						topBricks.get(i - 1).getHeight() + 1));
			}
		}

		// Pillar tops climb from y 475 (480 - 5) to 431, one pixel per brick.
		for (int i = 0; i * 20 < 896; i++) {
			if (i == 0) {
				bottomBricks.add(new Pillar(BitmapFactory.decodeResource(getResources(), R.drawable.brick), i * 20,
						480 - minWallHeight));
			} else {
				bottomBricks.add(new Pillar(BitmapFactory.decodeResource(getResources(), R.drawable.brick), i * 20,
						bottomBricks.get(i - 1).getY() - 1));

			}
		}

		started = true;

	}

	public void drawHud(Canvas canvas) {
		Paint pen1 = new Paint();
		pen1.setColor(Color.BLACK);
		pen1.setTextSize(30);
		pen1.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
		canvas.drawText("DISTANCE: " + (helicopter.getScore() * 3), 10, 470, pen1);
		canvas.drawText("BEST: " + highScore, 641, 470, pen1);

		// The prompt shows only in the waiting state after reset and before the first touch.
		if (!helicopter.isActive() && started && helicopterCollapsed) {

			Paint pen = new Paint();
			pen.setTextSize(40);
			pen.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
			canvas.drawText("TOUTCH TO START", 378, 240, pen);

			pen.setTextSize(20);
			canvas.drawText("TOUCH AND HOLD TO GO UP", 378, 260,
					pen);
			canvas.drawText("RELEASE TO GO DOWN", 378, 280, pen);

		}

	}

}
