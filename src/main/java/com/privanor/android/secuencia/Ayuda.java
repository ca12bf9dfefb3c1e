/*
 * Shows the help screen. The text comes from the textoAyuda string resource and is shown in bold
 * serif on a colored scroll view. The back key opens the menu screen with a slide animation and
 * closes this one.
 */
package com.privanor.android.secuencia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;


public class Ayuda extends Activity{
	
	private ScrollView scvFondo;
	private LinearLayout lnlFondo;
	private Typeface tF;
	private TextView txvAyuda;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ayuda);
		
		lnlFondo = (LinearLayout)findViewById(R.id.lnlFondo);
		scvFondo = (ScrollView)findViewById(R.id.scvFondo);
		txvAyuda = (TextView)findViewById(R.id.txvAyuda);
		scvFondo.setBackgroundColor(Color.rgb(115, 0, 230));
		
		tF = Typeface.create(Typeface.SERIF, Typeface.BOLD);
		txvAyuda.setTypeface(tF);
		// A plain number here is in scaled pixels, so the text follows the user's font size
		// setting.
		txvAyuda.setTextSize(18);
		txvAyuda.setPadding(5, 5, 5, 5);
		
		MostrarAyuda();
	}

	private void MostrarAyuda()
	{
		String textoAyuda = getResources().getString(R.string.textoAyuda);
		
		txvAyuda.setText(textoAyuda);		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
	    // Only the back key is handled. The method returns false for every key, including back
	    // after it has started the menu.
	    if ((keyCode == KeyEvent.KEYCODE_BACK))
	    {
	    	Intent menu = new Intent();
			menu.setClass(Ayuda.this, Menu.class);
			startActivity(menu);
			overridePendingTransition(R.anim.down_in, R.anim.down_out);
			// finish closes this screen so it is not left running beneath the newly started menu.
			finish();
	    }
	    
	    return false;
	}
	
	/**
	 * Fondo is a plain View whose drawing fills its whole canvas with the same color the scroll
	 * view uses.
	 */
	public class Fondo extends View
	{
		
		private String textoAyuda;
		
		public Fondo(Context context) 
		{
			super(context);
		}
		
		@Override
		public void onDraw(Canvas canvas)
		{
			canvas.drawColor(Color.rgb(115, 0, 230));
			Paint paint = new Paint();
			paint.setTextSize(getWidth()/18);
			paint.setARGB(255, 255, 255, 255);
		}
	}

}
