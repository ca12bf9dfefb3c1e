/*
 * Shows a black screen with a centered logo bitmap, then opens Menu. A background thread sleeps in
 * 100 ms steps until 1800 ms have been counted or active turns false. It then starts Menu with a
 * zoom transition and finishes this activity, unless the activity is already finishing.
 */
package com.privanor.android.secuencia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

public class SplashScreen extends Activity
{
	/**
	 * The waited time advances only while this is true, and setting it to false also ends the
	 * loop.
	 */
	protected boolean active = true;
	protected int splashTime = 1800; // time to display the splash screen in ms

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(new Logo(this));

		// Thread for displaying the SplashScreen
		Thread splashTread = new Thread()
		{
			@Override
			public void run()
			{
				try
				{
					int waited = 0;
					// At the default splashTime the loop ends after 18 steps of 100 ms; an
					// interrupt ends it early.
					while (active && (waited < splashTime))
					{
						sleep(100);
						if (active)
						{
							waited += 100;
						}
					}
				} catch (InterruptedException e)
				{
					// do nothing
				} finally
				{
					// The finally block opens the menu after either a timeout or an interrupt, but
					// not when the activity is already finishing.
					if (!isFinishing()) openApp();
				}
			}
		};
		splashTread.start();
	}

	private void openApp()
    {
		startActivity(new Intent(this, Menu.class));
		overridePendingTransition(R.anim.zoom_back_in, R.anim.zoom_back_out);
		finish();
    }

    /**
	 * Clase interior que ser el View del SplashScreen
	 */
	public class Logo extends View
	{
		private int topLogo, leftLogo;
		private int rightBarra, sumaRightBarra;
		private int topBarra, leftBarra, bottomBarra;
		private String marca = "PrivaNor";
		private Rect bounds = new Rect();
		private boolean medidasIniciadas = false;
		private Handler handlerUpdate = new Handler();
		/**
		 * Calls Update and reposts itself every 400 ms on handlerUpdate, so once posted it keeps
		 * repeating until removed.
		 */
		public Runnable Load = new Runnable()
		{
			@Override
			public void run()
			{
				Update();
				handlerUpdate.postDelayed(Load, 400);
			}
		};
		private Paint paint = new Paint();
		private Paint lapiz = new Paint();
		private Typeface tF = Typeface.create(Typeface.SERIF, Typeface.BOLD);
		private RectF oval = new RectF(0, 200, getWidth(), 400);
		private Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.gd);
		
		public Logo(Context context)
		{
			super(context);
		}

		@Override
		protected void onDraw(Canvas canvas)
		{
			super.onDraw(canvas);
			// Paints the whole view black first; integer division then centers the bitmap, and a
			// bitmap larger than the view gets a negative offset that clips it evenly.
			canvas.drawColor(Color.BLACK);

			// Logo centrado en la vista
			canvas.drawBitmap(
					bitmap,
					(getWidth() - bitmap.getWidth()) /2,
					(getHeight() - bitmap.getHeight()) /2,
					paint);
		}

		private void Update()
		{
			// Grows rightBarra by sumaRightBarra on each call; both start at 0.
			rightBarra += sumaRightBarra;
		}

		public void IniciarMedidas()
		{
		}

	}
}
