/*
 * Redraws MenuView on its own thread until setRunning(false). Each pass locks the whole surface
 * canvas, has the view draw into it and posts it.
 */
package com.privanor.android.secuencia;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.view.SurfaceHolder;

public class MenuThread extends Thread{
	
	private SurfaceHolder sh;
	private MenuView view;
	private volatile boolean run;
	
	public MenuThread(SurfaceHolder sh, MenuView view) {
		super();
		this.sh = sh;
		this.view = view;
		run = false;
	}
	
	public void setRunning(boolean run) {
		this.run = run;
	}
	
	@SuppressLint("WrongCall")
	@Override
	public void run() {
		
		Canvas c;
		
		// Unlike GameLoopThread there is no sleep, so frames are drawn as fast as the surface can
		// be locked.
		while (run)
		{
			c = null;
			
			try
			{
				c = sh.lockCanvas(null);
				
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
		}
	}
}
