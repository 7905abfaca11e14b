/*
 * Runs the game loop on its own thread. Each pass locks the holder's canvas and has the view
 * update and then draw while holding a lock on the holder. It then posts the canvas and sleeps out
 * the rest of a frame budget of 1000 / 30 = 33 ms. Every 30 frames it prints the average frame
 * rate. setRunning(true) must be called before start, because the loop checks the flag on entry.
 */
package com.talrolio.helicopter;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

public class GameThread extends Thread {

    private double averageFPS;
    private SurfaceHolder surfaceHolder;
    private GameView mySurfaceView;
    /**
     * volatile so that setRunning(false), called from the UI thread, is seen by the loop and lets
     * it end.
     */
    private volatile boolean running;
    public static Canvas canvas;
    private int FPS = 30;

    public GameThread(SurfaceHolder holder, GameView gamepanel){
	super();
	this.surfaceHolder = holder;
	this.mySurfaceView = gamepanel;
    }

    @Override
    public void run(){
	long startTime;
	long timeMillis ;
	long waitTime;
	long totalTime = 0;
	int frameCount = 0;
	long targetTime = 1000 / FPS ;
	
	while(running)
	{
		startTime = System.nanoTime();
		canvas = null;
		try {
			canvas = this.surfaceHolder.lockCanvas();
			synchronized (surfaceHolder) {
				this.mySurfaceView.update();
				this.mySurfaceView.draw(canvas);
			}
		} catch (Exception e) {
		}
		

		finally {
			// canvas stays null if lockCanvas failed; only a locked canvas may be posted back.
			if (canvas != null) {
				try {
					surfaceHolder.unlockCanvasAndPost(canvas);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		
		timeMillis = (System.nanoTime() - startTime) / 1000000;
		// If the frame took longer than 33 ms, waitTime is negative; Thread.sleep then throws and
		// the empty catch skips the wait.
		waitTime = targetTime - timeMillis;
		try
		{
			this.sleep(waitTime);
		}catch (Exception e) {}
		totalTime += System.nanoTime()-startTime;
		frameCount ++;
		if(frameCount == FPS)
		{
			// Example: 30 frames totalling 1,000,000,000 ns give a mean of 33,333,333 ns, which is
			// 33 ms, and 1000 / 33 = 30 in integer math.
			averageFPS = 1000 / ((totalTime / frameCount)/1000000);
			frameCount = 0;
			totalTime = 0;
			System.out.println(averageFPS);
		}
	}
    }

    public void setRunning(boolean running){
	this.running = running;
    }
}
