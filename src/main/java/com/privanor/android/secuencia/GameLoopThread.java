/*
 * Runs GameViewCirculos at about 24 frames per second on its own thread. Each pass locks the
 * surface canvas, has the view draw into it, posts it, then sleeps for the rest of the frame. The
 * loop stops after setRunning(false).
 */
package com.privanor.android.secuencia;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.view.SurfaceHolder;

public class GameLoopThread extends Thread {
	
	private GameViewCirculos view;
	/**
	 * volatile, so a setRunning(false) from another thread is seen at the next loop check.
	 */
	private volatile boolean running = false;
	private SurfaceHolder sh;
	
	static final long FPS = 24;

	public GameLoopThread(SurfaceHolder sh, GameViewCirculos view) {
		this.view = view;
		this.sh = sh;
	}

	public void setRunning(boolean run) {
		running = run;
	}

	@SuppressLint("WrongCall")
	@Override
	public void run() {

		// Integer division gives 41 ms per frame.
		long ticksPS = 1000 / FPS;
		long startTime;
		long sleepTime;
		
		Canvas c;
		
		while (running) {
			
			startTime = System.currentTimeMillis();
			
			c = null;
			
			try
			{
				c = sh.lockCanvas();
				
				synchronized(sh)
				{
					view.onDraw(c);
				}
				
			}
			finally
			{
				if(c!= null)
				{
					sh.unlockCanvasAndPost(c);
				}
			}
			
			// For example, a 30 ms draw leaves 11 ms of sleep, while a frame that overruns still
			// sleeps 10 ms.
			sleepTime = ticksPS - (System.currentTimeMillis() - startTime);
			
			try
			{
				if(sleepTime > 0){
					sleep(sleepTime);
				}
				else
				{
					sleep(10);
				}
			}
			catch(Exception e) {}
		}
	}
	
}
