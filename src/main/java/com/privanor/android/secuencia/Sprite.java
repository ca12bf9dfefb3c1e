/*
 * Moves and draws one circle on a GameViewCirculos and lights it on demand. Each onDraw first
 * advances the position through update, whose motion depends on nombreJuego: "lineal" bounces off
 * the view's edges, "circular" runs along the edges and turns at each corner, and other values
 * leave the circle still. Prender raises it to full opacity, and a Handler runnable dims it after
 * velocidadParpadeo ms. isCollition tests a touch point against the circle.
 */
package com.privanor.android.secuencia;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;

public class Sprite
{
	private int x;
	private int y;
	private int xSpeed;
	private int ySpeed;
	private int radioBoton;
	 private GameViewCirculos gameView;
	 private final int MARGIN = 10;
	 private boolean prender = false;
	 /**
	  * Bound to the Looper of the thread that builds the sprite, which is where OnOff later runs.
	  */
	 private Handler handlerOnOff = new Handler();
	 
	private String nombreJuego;
	private int velocidadParpadeo;

	public Sprite(GameViewCirculos gameView, int color, int radioBoton, int x, int y,
			int xSpeed, int ySpeed, int velocidadParpadeo, String nombreJuego)
	{
		this.gameView = gameView;
	    this.radioBoton = radioBoton;
	    this.x = x;
	    this.y = y;
	    this.xSpeed = xSpeed;
	    this.ySpeed = ySpeed;
	    this.velocidadParpadeo = velocidadParpadeo;
	    this.nombreJuego = nombreJuego;
	}

	private void update()
	{
		if (nombreJuego.equals("lineal"))
		{
			// Reverses before a step that would cross an edge: width 480, radius 40, xSpeed 5 and
			// x 436 give 436 > 435, so xSpeed turns to -5 and x becomes 431.
			if (x > gameView.getWidth() - radioBoton - xSpeed || x + xSpeed < radioBoton)
			{
				xSpeed = -xSpeed;
			}
			x = x + xSpeed;
   
			if (y > gameView.getHeight() - radioBoton - ySpeed || y + ySpeed < radioBoton)
			{
				ySpeed = -ySpeed;
			}
			y = y + ySpeed;
		}
		else if (nombreJuego.equals("circular"))
		{
			// At most one turn happens per frame. Since y grows downward, the order right, down,
			// left, up makes the circle go clockwise, and the speed's magnitude carries over at
			// each turn.
			if(xSpeed > 0 && x > gameView.getWidth() - radioBoton - xSpeed)
			{
				ySpeed = xSpeed;
				xSpeed = 0;
			}
			else if(xSpeed < 0 && x + xSpeed < radioBoton)
			{
				ySpeed = xSpeed;
				xSpeed = 0;
			}
			else if(ySpeed > 0 && y > gameView.getHeight() - radioBoton - ySpeed)
			{
				xSpeed = -ySpeed;
				ySpeed = 0;
			}
			else if(ySpeed < 0 && y + ySpeed < radioBoton)
			{
				xSpeed = -ySpeed;
				ySpeed = 0;
			}
			
			x = x + xSpeed;
			y = y + ySpeed;
		}
		else if (nombreJuego.equals("clasico"))
		{
			
		}
		else if (nombreJuego.equals("fondoMenu"))
		{
			
		}
	}
	
	public void onDraw(Canvas canvas, int color)
	{
		// The position changes once per draw, so the speed is measured in pixels per frame.
		update();
		
		Paint paint= new Paint();
		paint.setColor(color);
		paint.setAntiAlias(true);
		
		// This alpha replaces the one in color: 255 when lit, 120 when dim.
		if(prender)
			paint.setAlpha(255);
		else
			paint.setAlpha(120);

		
		canvas.drawCircle(x, y, radioBoton, paint);
	}
	
	public boolean isCollition(float x2, float y2) {
	  // Compares squared distances, so a point exactly on the edge counts; with radius 40, a touch
	  // 30 right and 30 below gives 1800 <= 1600, which is false.
	  return Math.pow(x2 - x, 2) + Math.pow(y2 - y, 2) <= Math.pow(radioBoton, 2);
	}
	
	public void Prender()
	{
		//Prende el circulo; OnOff lo apaga tras velocidadParpadeo
		prender = true;
		
		// Removing the pending runnable first restarts the timer, so the light goes off
		// velocidadParpadeo ms after the latest call.
		handlerOnOff.removeCallbacks(OnOff);
		handlerOnOff.postDelayed(OnOff, velocidadParpadeo);
	}
	
	//Runnable que apaga el circulo presionado
	private Runnable OnOff = new Runnable()
	{
		@Override
		public void run()
		{
			prender = false;
			handlerOnOff.removeCallbacks(OnOff);
		}
	};
}
