/*
 * Draws a three-level game menu on a SurfaceView and handles its taps, while a MenuThread started
 * in surfaceCreated repaints it. The first level picks a game or opens help, records or the sound
 * toggle. The second level picks how many buttons to use, and the third picks the speed and
 * launches the game activity with those choices as extras. The flags menu1, menu2, menu3 and
 * menuSaludoFinal select the active screen. Each Iniciar method rewrites the shared layout fields
 * (yTop, alturaBoton, xIzq, xDer and the text positions) that onDraw paints and onTouchEvent
 * hit-tests, so a screen's layout method must run before that screen is shown. Pressing back asks
 * to quit, shows a farewell text and finishes the activity one second later.
 */
package com.privanor.android.secuencia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * The surface callbacks bound the lifetime of the drawing resources and the thread: they are built
 * in surfaceCreated and released in surfaceDestroyed.
 */
public class MenuView extends SurfaceView implements SurfaceHolder.Callback
{
	/**
	 * Fill paint for the button backgrounds; onDraw sets its colour and alpha again before each
	 * group of buttons.
	 */
	private Paint paint = new Paint();
	/**
	 * Text paint shared by every menu; it is only created in IniciarMenu1, so it is null until the
	 * surface exists.
	 */
	private Paint lapiz;				
	/**
	 * Eight shuffled colours, matched by index to the background sprites; onDraw needs at least as
	 * many colours as sprites, and IniciarFondo creates at most six sprites.
	 */
	private ArrayList<Integer> colores = new ArrayList<Integer>();
	private List<SpriteFondoMenu> sprites = new ArrayList<SpriteFondoMenu>();
	
	/**
	 * The Izq/Der pairs form the 3x2 grid of the first menu, one pair per row.
	 */
	private RectF	rectIzq1;	
	private RectF	rectDer1;	
	private RectF	rectIzq2;
	private RectF	rectDer2;
	private RectF	rectIzq3;
	private RectF	rectDer3;
	/**
	 * The centred rectangles form the column for the second menu; the third menu reuses the 4, 6
	 * and Volver ones for its own three rows.
	 */
	private RectF	rectCentro4Botones;		
	private RectF	rectCentro6Botones;		
	private RectF	rectCentro13Botones;		
	private RectF	rectCentroVolver;		
	
	public MenuThread thread;
	
	/**
	 * Gates all painting in onDraw; it is true only between surfaceCreated and the start of
	 * surfaceDestroyed.
	 */
	private boolean dibujarOnDraw;					
	private int sonidoBotonMenu;	
	/**
	 * Unlocks the 13-button option; the constructor sets it from the stored record.
	 */
	private boolean permitir13Botones = false;
	
	private Handler handlerSaludoFinal = new Handler(); 	
	/**
	 * Finishes the activity when posted by IniciarSaludoFinal, after the farewell text has been
	 * visible for its delay.
	 */
	private Runnable SaludoFinal = new Runnable() {
		public void run() {
			handlerSaludoFinal.removeCallbacks(SaludoFinal);
			TerminarActivity();
		}
	};	

	/**
	 * At most one of these screen flags is true at a time; each Iniciar method sets all of them
	 * together.
	 */
	private boolean menu1 = false;	
	private int xIzq, xDer;					
	private int margin;			
	private int alturaBoton, yTop, yBotton;
	private int radioBotonFondo;						
	private int x,y;											
	private Rect bounds;									
	private long lastClick = System.currentTimeMillis();
	/**
	 * Top of the first row, kept because yTop is advanced while rows are laid out; the hit tests
	 * for the first and third menus measure from it.
	 */
	private int reiniciarYTop;
	private boolean menu2 = false;
	private boolean menu3 = false;
	private boolean menuSaludoFinal = false;
	private int xSpeed;
	private int ySpeed;
	
	private int tamanioTexto;
	private int centroIzq, centroMedio;
	private int separadorHorizontal, separadorVertical;	
	private int xMedioIzq, xMedioDer;							
	private int separacionY;
	/**
	 * Set once a new activity is being opened, so repeated taps cannot start a second one.
	 */
	private boolean yaPresionoBoton;
	private int posYPrimeraLinea, posYSegundaLinea, posYTerceraLinea, posYCuartaLinea;
	private String modoJuego;
	private String nombreJuego;
	private int cantBotones;
	private int recordClasicox6rapido;
	private Context context;
	private Activity activity;
	private Datos datos;
		
	/* ---------------- Textos de Cada Menu ----------------- */
	private String strClasico, strCircular, strLineal, strAyuda, strRecords, strSonido; // cadenas de texto para el menu1
	private String strSonidoOn, strSonidoOff;
	private int posXClasico, posXCircular, posXLineal, posXAyuda, posXRecords, posXSonido;
	private String strNormal, strRapido, strVolver;	// cadenas de texto para el menu3
	private int posXNormal, posXRapido, posXVolver;
	private String str4Botones, str6Botones, str13Botones; //cadenas de texto para el menu2
	private int posX4Botones, posX6Botones, posX13Botones;
	private String strSaludoFinal; //cadena de texto para Salir del juego
	private int posXSaludoFinal, posYSaludoFinal; //posiciones para el texto de salida
	private Uri uriF;
	private SoundManager sonido; // se declara el objeto para el audio
	
	private View viewACapturar;
	
	// ------------------------------------------------------------------			
	
	public MenuView(Context context, Activity activity)
	{
		super(context);
		this.context = context; this.activity = activity;
		setFocusableInTouchMode(true);
		
		datos = new Datos(this.context);
		getHolder().addCallback(this);
		
		// Any exception thrown while reading or parsing the stored value, such as non-numeric
		// text, falls back to 0, which leaves 13 buttons locked.
		try {recordClasicox6rapido = Integer.parseInt(datos.LeerArchivoUnicaLinea("clasico6rapido"));} catch(Exception e) {recordClasicox6rapido = 0;}
		// For example, a stored record of 10 unlocks the option, while 9 does not.
		if(recordClasicox6rapido > 9) permitir13Botones = true;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {	
		datos.GuardarRecord("pantallaGameActiva", "0");
		
		yaPresionoBoton = false;
		// The SoundManager must exist before IniciarMenu1, because that method reads
		// sonido.sonidoOn to choose the sound label.
		sonido = new SoundManager(context, activity);
		sonidoBotonMenu = sonido.load(R.raw.boton_4);			
		IniciarMenu1();
		
		// Runs here because the surface now has a real size, and IniciarFondo derives every sprite
		// position and size from getWidth and getHeight.
		IniciarFondo();
		
		// Drawing is enabled before the thread starts, so its first frames already paint.
		dibujarOnDraw = true;		
		thread = new MenuThread(getHolder(),this);
		thread.setRunning(true);
		thread.start();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {		
		// Drawing is switched off and the thread is stopped before the sprite list is emptied.
		dibujarOnDraw = false;
		boolean retry=true;		
		thread.setRunning(false);		
		// join is retried after an interrupt, so the method cannot return while the thread may
		// still be drawing.
		while(retry){
			try{
				thread.join();
				retry=false;
			} catch (InterruptedException e) {}			
		}
		// Emptied only after the join, so onDraw is not iterating the list while it changes.
		sprites.clear();
	}
		
	/**
	 * Paints one full frame per call: a black background, the animated sprites, then only the
	 * active screen's buttons and text.
	 */
	@SuppressLint("WrongCall")
	@Override
	public void onDraw(Canvas canvas) {
		if (dibujarOnDraw)
		{
			canvas.drawColor(Color.BLACK);
			// The index i walks colores in step with sprites, so each sprite keeps the same colour
			// from frame to frame.
			int i =0;
			for (SpriteFondoMenu sprite : sprites){
				sprite.onDraw(canvas, colores.get(i++));
			}
			if(menu1){
				paint.setARGB(180, 0, 128, 64);
					canvas.drawRoundRect(rectIzq1, 20, 20, paint);
					canvas.drawText(strClasico,	posXClasico, posYPrimeraLinea, lapiz);
				canvas.drawRoundRect(rectDer1, 20, 20, paint);
					canvas.drawText(strCircular,	posXCircular, posYPrimeraLinea, lapiz);
				canvas.drawRoundRect(rectIzq2, 20, 20, paint);
					canvas.drawText(strLineal, posXLineal,posYSegundaLinea, lapiz);
				paint.setARGB(180, 81, 124, 225);
				canvas.drawRoundRect(rectDer2, 20, 20, paint);
					canvas.drawText(strAyuda,	posXAyuda, posYSegundaLinea, lapiz);
				paint.setARGB(180, 115, 0, 230); 
				canvas.drawRoundRect(rectIzq3, 20, 20, paint);				
					canvas.drawText(strRecords,	posXRecords, posYTerceraLinea, lapiz);
				// When sound is off, the sound button is dimmed: fill alpha 100 and text alpha 180
				// instead of 180 and 255.
				if(sonido.sonidoOn) {paint.setAlpha(180); lapiz.setAlpha(255);} 
				else {paint.setAlpha(100); lapiz.setAlpha(180);}
				canvas.drawRoundRect(rectDer3, 20, 20, paint);
					canvas.drawText(strSonido,	posXSonido, posYTerceraLinea, lapiz);
				// The text alpha is restored because lapiz is shared with every later draw call.
				lapiz.setAlpha(255);
			}
			else if (menu2){
				paint.setARGB(180, 0, 128, 64);
				canvas.drawRoundRect(rectCentro4Botones, 20, 20, paint);
					canvas.drawText(str4Botones,	posX4Botones, posYPrimeraLinea, lapiz);
				canvas.drawRoundRect(rectCentro6Botones, 20, 20, paint);
					canvas.drawText(str6Botones,	posX6Botones, posYSegundaLinea, lapiz);
				// The 13-button row is drawn only for clasico, which matches the extra row that
				// IniciarMenu2 lays out for that game.
				if(nombreJuego.equals("clasico")){
					canvas.drawRoundRect(rectCentro13Botones, 20, 20, paint);
						canvas.drawText(str13Botones,	posX13Botones, posYTerceraLinea, lapiz);
				}
				canvas.drawRoundRect(rectCentroVolver, 20, 20, paint);
					canvas.drawText(strVolver,	posXVolver, posYCuartaLinea, lapiz);				
			}
			else if (menu3){
				paint.setARGB(180, 81, 124, 225);
				canvas.drawRoundRect(rectCentro4Botones, 20, 20, paint);
					canvas.drawText(strNormal,	posXNormal, posYPrimeraLinea, lapiz);
				canvas.drawRoundRect(rectCentro6Botones, 20, 20, paint);
					canvas.drawText(strRapido,	posXRapido, posYSegundaLinea, lapiz);
				canvas.drawRoundRect(rectCentroVolver, 20, 20, paint);
					canvas.drawText(strVolver,	posXVolver, posYTerceraLinea, lapiz);
			}
			else if(menuSaludoFinal){
				canvas.drawText(strSaludoFinal,	posXSaludoFinal, posYSaludoFinal, lapiz);
			}						
			
			
		}

	}
	
	/**
	 * Called after the sound state changes; it picks the matching label and centres it again,
	 * because its width may differ.
	 */
	public void AlternarBotonSonido(){
		if(sonido.sonidoOn) strSonido = getResources().getString(R.string.sonidoOn);
		else strSonido = getResources().getString(R.string.sonidoOff);
		lapiz.getTextBounds(strSonido, 0, strSonido.length(), bounds);
		// With a width of 1080 and a height of 1800, xMedioDer is 546; a 200-pixel-wide label
		// gives 546 + (546 - 200)/2 = 719.
		posXSonido = xMedioDer + (xMedioDer - bounds.right)/2;
	}
	
	/**
	 * Lays out three centred rows of two buttons each. For a height of 1800: separator 12, button
	 * height 300, first top (1800 - 900)/2 = 450, and rows start at 450, 762 and 1074. The text
	 * size is 75.
	 */
	public void IniciarMenu1(){
		separadorHorizontal = getHeight()/150;
		separadorVertical = separadorHorizontal;
		xIzq = 0;			
		xDer = getWidth();	
		// With a width of 1080 and a separator of 12, the left column ends at 534 and the right
		// one starts at 546, which leaves the gap.
		xMedioIzq = xDer/2 - separadorVertical/2; // Divide que produce margen hacia la izquierda
		xMedioDer = xDer/2 + separadorVertical/2; // Divide que produce margen hacia la derecha
		
		alturaBoton = getHeight()/6; 									// Para el primer menu se proponen 6 botones
		yTop = (getHeight()-alturaBoton*3)/2; 			
		reiniciarYTop = yTop;
		yBotton = alturaBoton;
		tamanioTexto = getHeight()/24;	
		
		strClasico = getResources().getString(R.string.clasico);
		strCircular = getResources().getString(R.string.circular);
		strLineal = getResources().getString(R.string.lineal);
		strAyuda = getResources().getString(R.string.ayuda);
		strRecords = getResources().getString(R.string.records);
		strSonido = getResources().getString(R.string.sonido);
		
		lapiz = new Paint();
		lapiz.setTextSize(tamanioTexto);
		lapiz.setARGB(255, 255, 255, 255);
		Typeface tf = Typeface.create(Typeface.SERIF, Typeface.BOLD);
		lapiz.setTypeface(tf);
		bounds = new Rect();
		
		// The text baseline sits at the row's vertical middle, so the letters appear slightly
		// above centre.
		posYPrimeraLinea = yTop + alturaBoton/2;
		lapiz.getTextBounds(strClasico, 0, strClasico.length(), bounds);
		// bounds.right serves as the text width; (534 - width)/2 centres the text across the left
		// column, which spans 0 to 534.
		posXClasico = (xMedioIzq - bounds.right)/2;
		lapiz.getTextBounds(strCircular, 0, strCircular.length(), bounds);		
		posXCircular = xMedioDer + (xMedioDer - bounds.right)/2;		
		
		rectIzq1 = new RectF(xIzq, yTop, xMedioIzq, yTop+alturaBoton);
		rectDer1 = new RectF(xMedioDer, yTop, xDer, yTop+alturaBoton);
		
		// Each following row starts one button height plus one separator lower.
		yTop += alturaBoton + separadorHorizontal;
		posYSegundaLinea = yTop + alturaBoton/2;
		lapiz.getTextBounds(strLineal, 0, strLineal.length(), bounds);		
		posXLineal = (xMedioIzq - bounds.right)/2;
		rectIzq2 = new RectF(xIzq, yTop, xMedioIzq, yTop+alturaBoton);
		rectDer2 = new RectF(xMedioDer, yTop, xDer, yTop+alturaBoton);
		
		lapiz.getTextBounds(strAyuda, 0, strAyuda.length(), bounds);				
		posXAyuda = xMedioDer + (xMedioDer - bounds.right)/2;	
		
		yTop += alturaBoton + separadorHorizontal;
		posYTerceraLinea = yTop + alturaBoton/2;
		lapiz.getTextBounds(strRecords, 0, strRecords.length(), bounds);		
		posXRecords = (xMedioIzq - bounds.right)/2;
		rectIzq3 = new RectF(xIzq, yTop, xMedioIzq, yTop+alturaBoton);
		rectDer3 = new RectF(xMedioDer, yTop, xDer, yTop+alturaBoton);
		
		// The label shows the current sound state, which is why sonido must be set before this
		// method runs.
		if(sonido.sonidoOn) strSonido = getResources().getString(R.string.sonidoOn);
		else strSonido = getResources().getString(R.string.sonidoOff);
		lapiz.getTextBounds(strSonido, 0, strSonido.length(), bounds);		
		posXSonido = xMedioDer + (xMedioDer - bounds.right)/2;	
		
		// yTop is reset to the first row so that later layouts and hit tests start from the same
		// top.
		yTop = reiniciarYTop;
		
		menu1 = true;
		menu2 = false;
		menu3 = false;
	}
	
	/**
	 * Builds one column half the screen wide: for a width of 1080 the buttons span 270 to 810.
	 * Clasico gets four rows, so for a height of 1800 its block starts at (1800 - 1200)/2 = 300,
	 * against 450 for the three-row games.
	 */
	private void IniciarMenu2(){
		// tomar desde Menu1 y seleccionar entre juego(circular, clasico o lineal) + cantidad de botones (4,6 o 13) + velocidad (normal o rapida)
		str4Botones = getResources().getString(R.string.cuatroBotones);
		str6Botones = getResources().getString(R.string.seisBotones);
		str13Botones = getResources().getString(R.string.treceBotones);
		strVolver = getResources().getString(R.string.volver);		
		
		
		xIzq = getWidth()/2/2;
		xDer = getWidth() - xIzq;
		alturaBoton = getHeight()/6; 	
		
		if(nombreJuego.equals("clasico")) yTop = (getHeight()-alturaBoton*4)/2; 			
		else yTop = (getHeight()-alturaBoton*3)/2; 			
		
		posYPrimeraLinea = yTop + alturaBoton/2;
		lapiz.getTextBounds(str4Botones, 0, str4Botones.length(), bounds);
		// Buttons and text here are centred over the full width rather than a half column.
		posX4Botones = (getWidth() - bounds.right)/2;
		rectCentro4Botones = new RectF(xIzq, yTop, xDer, yTop+alturaBoton);
		
		yTop += alturaBoton + separadorHorizontal;
		posYSegundaLinea = yTop + alturaBoton/2;
		lapiz.getTextBounds(str6Botones, 0, str6Botones.length(), bounds);
		posX6Botones = (getWidth() - bounds.right)/2;
		rectCentro6Botones = new RectF(xIzq, yTop, xDer, yTop+alturaBoton);
		
		// For other games the 13-button row is skipped, and Volver moves up to become the third
		// row.
		if(nombreJuego.equals("clasico")){
			yTop += alturaBoton + separadorHorizontal;
			posYTerceraLinea = yTop + alturaBoton/2;
			lapiz.getTextBounds(str13Botones, 0, str13Botones.length(), bounds);
			posX13Botones = (getWidth() - bounds.right)/2;
			rectCentro13Botones = new RectF(xIzq, yTop, xDer, yTop+alturaBoton);
		}
		
		// Volver is always the last row; its baseline is stored in posYCuartaLinea whatever the
		// row count.
		yTop += alturaBoton + separadorHorizontal;
		posYCuartaLinea = yTop + alturaBoton/2;
		lapiz.getTextBounds(strVolver, 0, strVolver.length(), bounds);
		posXVolver = (getWidth() - bounds.right)/2;
		rectCentroVolver = new RectF(xIzq, yTop, xDer, yTop+alturaBoton);
		
		menu1 = false;
		menu2 = true;
		menu3 = false;
	}
	
	/**
	 * Lays out the speed screen as three rows starting at reiniciarYTop. The menu3 branch of
	 * onTouchEvent tests taps against these same positions. It relies on separadorHorizontal and
	 * reiniciarYTop, which IniciarMenu1 sets.
	 */
	private void IniciarMenu3(){
		// tomar desde Menu1 y seleccionar entre juego(circular, clasico o lineal) + cantidad de botones (4,6 o 13) + velocidad (normal o rapida)
		strNormal = getResources().getString(R.string.velocidadNormal);
		strRapido = getResources().getString(R.string.velocidadRapida);
		strVolver = getResources().getString(R.string.volver);	
		
		xIzq = getWidth()/2/2;
		xDer = getWidth() - xIzq;
		alturaBoton = getHeight()/6; 	
		yTop = reiniciarYTop; 			
		
		posYPrimeraLinea = yTop + alturaBoton/2;
		lapiz.getTextBounds(strNormal, 0, strNormal.length(), bounds);
		posXNormal = (getWidth() - bounds.right)/2;
		rectCentro4Botones = new RectF(xIzq, yTop, xDer, yTop+alturaBoton);
		
		yTop += alturaBoton + separadorHorizontal;
		posYSegundaLinea = yTop + alturaBoton/2;
		lapiz.getTextBounds(strRapido, 0, strRapido.length(), bounds);
		posXRapido = (getWidth() - bounds.right)/2;
		rectCentro6Botones = new RectF(xIzq, yTop, xDer, yTop+alturaBoton);
			
		yTop += alturaBoton + separadorHorizontal;
		posYTerceraLinea = yTop + alturaBoton/2;
		lapiz.getTextBounds(strVolver, 0, strVolver.length(), bounds);
		posXVolver = (getWidth() - bounds.right)/2;
		rectCentroVolver = new RectF(xIzq, yTop, xDer, yTop+alturaBoton);
		
		menu1 = false;
		menu2 = false;
		menu3 = true;		
	}
	
	private void IniciarSaludoFinal(){		
		lapiz.setARGB(255, 255, 255, 255);
		// The farewell text size follows the width, for example 108 for a width of 1080; the paint
		// is only rebuilt, at its normal size, when IniciarMenu1 runs again.
		lapiz.setTextSize(getWidth()/10);
		
		strSaludoFinal = getResources().getString(R.string.saludoFinal);
		lapiz.getTextBounds(strSaludoFinal, 0, strSaludoFinal.length(), bounds);
		posXSaludoFinal = (getWidth() - bounds.right)/2;
		posYSaludoFinal = getHeight()/2;
		
		menu1 = false;
		menu2 = false;
		menu3 = false;
		menuSaludoFinal = true;
		// Screen flags are cleared first, so only the farewell text is drawn during the one-second
		// delay before SaludoFinal runs.
		handlerSaludoFinal.postDelayed(SaludoFinal, 1000);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float touchX = event.getX();
		float touchY = event.getY();

			switch(event.getAction())
			{
				case MotionEvent.ACTION_UP:
					
					if (menu1){			// MENU 1 --> se selecciona si clasico, circular o lineal
						// The first-menu rows are tested from reiniciarYTop; with a height of
						// 1800, the first row accepts y values strictly between 450 and 750. The
						// comparisons are strict, so a touch exactly on an edge matches nothing.
						if(touchX < xMedioIzq && touchY > reiniciarYTop && touchY < reiniciarYTop + alturaBoton){
							sonido.play(sonidoBotonMenu);
							nombreJuego = "clasico"; 
							IniciarMenu2();
						}
						else if(touchX > xMedioDer && touchY > reiniciarYTop && touchY < reiniciarYTop + alturaBoton ){
							sonido.play(sonidoBotonMenu);
							nombreJuego = "circular";
							IniciarMenu2();
						}
						else if(touchX < xMedioIzq && touchY > reiniciarYTop + alturaBoton && touchY < reiniciarYTop + alturaBoton*2){
							sonido.play(sonidoBotonMenu);
							nombreJuego = "lineal";
							IniciarMenu2();
						}
						else if(touchX > xMedioDer && touchY > reiniciarYTop + alturaBoton && touchY < reiniciarYTop + alturaBoton*2 ){
							sonido.play(sonidoBotonMenu);
							AbrirAyuda();
						}
						else if(touchX < xMedioIzq &&  touchY > reiniciarYTop + alturaBoton*2 + separadorHorizontal*2 && touchY < reiniciarYTop + alturaBoton*3 + separadorHorizontal*3){
							sonido.play(sonidoBotonMenu);
							AbrirActivityRecords();
						}
						else if(touchX > xMedioDer &&  touchY > reiniciarYTop + alturaBoton*2 + separadorHorizontal*2 && touchY < reiniciarYTop + alturaBoton*3 + separadorHorizontal*3){
							// The state is toggled before the label is relabelled, and the click
							// is played afterwards, so the click follows the new setting.
							sonido.SetSonidoOnOff();
							AlternarBotonSonido();
							sonido.play(sonidoBotonMenu);
						} 
					}
					else if (menu2){ // MENU 2 --> se selecciona cantidad de botones (4, 6 o 13) Nota: el 13 solo estara disponible en clasico
						// The second menu tests taps directly against the rectangles that
						// IniciarMenu2 built.
						if(touchX > rectCentro4Botones.left && touchX < rectCentro4Botones.right  && touchY > rectCentro4Botones.top && touchY < rectCentro4Botones.bottom){
							sonido.play(sonidoBotonMenu);
							cantBotones = 4;
							IniciarMenu3();
						}
						else if(touchX > rectCentro6Botones.left && touchX < rectCentro6Botones.right  && touchY > rectCentro6Botones.top && touchY < rectCentro6Botones.bottom){
							sonido.play(sonidoBotonMenu);
							cantBotones = 6;
							IniciarMenu3();
						}
						if(touchX > rectCentroVolver.left && touchX < rectCentroVolver.right  && touchY > rectCentroVolver.top && touchY < rectCentroVolver.bottom){
							sonido.play(sonidoBotonMenu);
							IniciarMenu1();
						} 
						if(nombreJuego.equals("clasico")){
							if(touchX > rectCentro13Botones.left && touchX < rectCentro13Botones.right  && touchY > rectCentro13Botones.top && touchY < rectCentro13Botones.bottom ){
								sonido.play(sonidoBotonMenu);
								// While 13 buttons are locked, the tap only opens an explanation
								// dialog, and the current screen stays.
								if(permitir13Botones) {cantBotones = 13; IniciarMenu3();}
								else {Dialogo13Botones();}
							}
						}
							
					}
					else if (menu3){ // MENU 3 --> se selecciona velocidad (rapido o normal)
						// The third menu tests from reiniciarYTop in whole button heights, and its
						// horizontal bounds come from the xIzq and xDer values that IniciarMenu3
						// set.
						if(touchX > xIzq && touchX < xDer  && touchY > reiniciarYTop && touchY < reiniciarYTop + alturaBoton){
							sonido.play(sonidoBotonMenu);
							modoJuego = "normal";								
							AbrirActivityJuego();
						}
						else if(touchX > xIzq && touchX < xDer && touchY > reiniciarYTop + alturaBoton && touchY < reiniciarYTop + alturaBoton*2){
							sonido.play(sonidoBotonMenu);
							modoJuego = "rapido";								
							AbrirActivityJuego();
						}
						else if(touchX > xIzq && touchX < xDer && touchY > reiniciarYTop + alturaBoton*2 && touchY < reiniciarYTop + alturaBoton*3){
							sonido.play(sonidoBotonMenu);
							// Returning rebuilds the second menu for the same nombreJuego, so the
							// 13-button row is shown again when it applies.
							IniciarMenu2();
						}
					}					
				
				break;				
			}		
		
				
		return true;
	}
	
	/**
	 * Runs only once per menu instance. It stops the render loop, opens Records2, and sets the
	 * slide animation right after startActivity, then finishes this activity.
	 */
	private void AbrirActivityRecords(){
		if(!yaPresionoBoton) 
		{
			yaPresionoBoton = !yaPresionoBoton;
			thread.setRunning(false);
			Intent intent = new Intent();
				intent.setClass(context, Records2.class);			
		    context.startActivity(intent);
		    activity.overridePendingTransition(R.anim.right_in, R.anim.right_out);
		    activity.finish();
		}
    	
	}
	
	/**
	 * Same single-launch guard, then the game activity receives the chosen game, button count and
	 * speed under the keys juego, cantBotones and modoJuego.
	 */
	private void AbrirActivityJuego(){
		if(yaPresionoBoton) return;
		yaPresionoBoton = !yaPresionoBoton;
		thread.setRunning(false);
		Intent intent = new Intent();
		    intent.setClass(context, MainActivity.class);
		    context.startActivity(intent.putExtra("juego", nombreJuego).putExtra("cantBotones",cantBotones).putExtra("modoJuego",modoJuego));
		    activity.overridePendingTransition(R.anim.left_in, R.anim.left_out);
		    activity.finish(); 
	}
	
	/**
	 * Opens Ayuda with the vertical animation and closes the menu, guarded like the other
	 * launchers.
	 */
	private void AbrirAyuda(){
		if(!yaPresionoBoton) 
		{
			yaPresionoBoton = !yaPresionoBoton;
			thread.setRunning(false);
			Intent intent = new Intent();
			intent.setClass(context, Ayuda.class);			
		    context.startActivity(intent);
		    activity.overridePendingTransition(R.anim.up_in, R.anim.up_out);
		    activity.finish();
		}
	}

	/**
	 * Builds the animated background behind the menu. It picks circular or lineal and 4 or 6
	 * buttons at random, with a base speed of 0.7% of the width, which gives 7 for a width of
	 * 1080.
	 */
	public void IniciarFondo(){
		int ruidoNormal = (int)(getWidth()*0.007);		
		Random random = new Random();
		
		colores.add(Color.rgb(255, 255, 51)); 
		colores.add(Color.rgb(153, 255, 102));
		colores.add(Color.rgb(255, 0, 0)); 
		colores.add(Color.rgb(0, 102, 255)); 
		colores.add(Color.rgb(153, 0, 153)); 
		colores.add(Color.rgb(255, 153, 0));
		colores.add(Color.rgb(255, 153, 255)); 
		colores.add(Color.rgb(102, 255, 255));
		
		Collections.shuffle(colores);
		
		String[] strJuegosFondo = new String[]{"circular", "lineal"};
		String juegoMuestra= strJuegosFondo[random.nextInt(strJuegosFondo.length)]; // Se escoge un juego para mostrar en el fondo
		int cantBotones = 0;
		
		int[] intCantidadBotones = new int[]{4, 6};		
		cantBotones = intCantidadBotones[random.nextInt(intCantidadBotones.length)]; // Se escoge una cantidad para mostrar en fondo
						
		if(juegoMuestra.equals("lineal")){ 		// Si fue seleccionado el juego lineal	
			// For lineal, the button size is height/count/2, so with a height of 1800 and 4
			// buttons it is 225. Rows sit at odd multiples of it: 225, 675, 1125 and 1575.
			int tamanioBoton = getHeight()/cantBotones/2;
			Random random2 = new Random();
			random2.nextInt(ruidoNormal);
			// Horizontal speeds alternate in direction: odd rows move in [ruidoNormal,
			// 2*ruidoNormal), while even rows move in [-2*ruidoNormal, -ruidoNormal).
			sprites.add(new SpriteFondoMenu(this, 1235, tamanioBoton, getWidth()/2, tamanioBoton, random2.nextInt(ruidoNormal)+ruidoNormal, 0, 200 ,"lineal"));
			sprites.add(new SpriteFondoMenu(this, 1235, tamanioBoton, getWidth()/2, tamanioBoton*2+tamanioBoton, random2.nextInt(ruidoNormal)-ruidoNormal*2, 0, 200 ,"lineal"));
			sprites.add(new SpriteFondoMenu(this, 1235, tamanioBoton, getWidth()/2, tamanioBoton*2*2+tamanioBoton, random2.nextInt(ruidoNormal)+ruidoNormal, 0, 200 ,"lineal"));
			sprites.add(new SpriteFondoMenu(this, 1235, tamanioBoton, getWidth()/2, tamanioBoton*2*3+tamanioBoton, random2.nextInt(ruidoNormal)-ruidoNormal*2, 0, 200 ,"lineal"));
			if(cantBotones==6){
				// The two extra rows for six buttons use fixed speed ranges, 5 to 9 and -9 to -5,
				// instead of ruidoNormal.
				sprites.add(new SpriteFondoMenu(this, 1235, tamanioBoton, getWidth()/2, tamanioBoton*2*4+tamanioBoton, random2.nextInt(5)+5, 0, 200 ,"lineal"));
				sprites.add(new SpriteFondoMenu(this, 1235, tamanioBoton, getWidth()/2, tamanioBoton*2*5+tamanioBoton, random2.nextInt(5)-9, 0, 200 ,"lineal"));
			}
		}		
		else if(juegoMuestra.equals("circular")){	 	// Si fue seleccionado el juego circular
			int radioCirculo;
			// The radius comes from the smaller screen side divided by the count: a 1080-wide
			// portrait screen with 4 buttons gives 270.
			if (getHeight()>getWidth())		radioCirculo = getWidth()/cantBotones;
			else	radioCirculo = getHeight()/cantBotones;												

			if (cantBotones == 4){	
				
				// Four circles at the top, right, bottom and left middles, each moving along the
				// edge so that together they circle clockwise.
				sprites.add(new SpriteFondoMenu(this, 1235, radioCirculo, getWidth()/2, radioCirculo, ruidoNormal, 0, 200, "circular"));
				sprites.add(new SpriteFondoMenu(this, 1235, radioCirculo, getWidth()-radioCirculo , getHeight()/2, 0, ruidoNormal, 200, "circular"));
				sprites.add(new SpriteFondoMenu(this, 1235, radioCirculo, getWidth()/2, getHeight()-radioCirculo, -ruidoNormal, 0, 200, "circular"));
				sprites.add(new SpriteFondoMenu(this, 1235, radioCirculo, radioCirculo, getHeight()/2, 0, -ruidoNormal, 200, "circular"));	
				
			}
			else if(cantBotones == 6){
				
				// Six circles sit at the four corners and at the middles of the left and right
				// sides.
				sprites.add(new SpriteFondoMenu(this, 1235, radioCirculo, radioCirculo, radioCirculo, ruidoNormal, 0, 200, "circular"));
				sprites.add(new SpriteFondoMenu(this, 1235, radioCirculo, getWidth()-radioCirculo, radioCirculo, 0, ruidoNormal, 200, "circular"));
				sprites.add(new SpriteFondoMenu(this, 1235, radioCirculo, getWidth()-radioCirculo, getHeight()-radioCirculo, -ruidoNormal, 0, 200, "circular"));
				sprites.add(new SpriteFondoMenu(this, 1235, radioCirculo, radioCirculo, getHeight()-radioCirculo, 0, -ruidoNormal, 200, "circular"));
				sprites.add(new SpriteFondoMenu(this, 1235, radioCirculo, radioCirculo, getHeight()/2, 0, -ruidoNormal, 200, "circular"));
				sprites.add(new SpriteFondoMenu(this, 1235, radioCirculo, getWidth()-radioCirculo, getHeight()/2, 0, ruidoNormal, 200, "circular"));
			}
		}
		else if(juegoMuestra.equals("clasico")){				// Si fue seleccionado el juego clasico
			int tamanioMinimo = 0;
			if 		(cantBotones == 4){	if (getHeight()>getWidth())	tamanioMinimo = getWidth()/cantBotones;
														else										tamanioMinimo = getHeight()/cantBotones;}
			else if (cantBotones == 6){				
																		if(getHeight()>getWidth()){
																			int alturaMax = getHeight()/8;
																			if(alturaMax > getWidth()/4) tamanioMinimo = getWidth()/4;
																			else tamanioMinimo = alturaMax;
																		}
																		else{
																			 tamanioMinimo = getWidth()/cantBotones;
																		}
																		
																		sprites.add(new SpriteFondoMenu(this, 1235, tamanioMinimo, getWidth()/2, tamanioMinimo, 0, 0, 200, "clasico"));
																		sprites.add(new SpriteFondoMenu(this, 1235, tamanioMinimo, getWidth()/2, getHeight()-tamanioMinimo, 0, 0, 200, "clasico"));}
			/* ---------------------------------  */		
																		
			sprites.add(new SpriteFondoMenu(this, 1235, tamanioMinimo, tamanioMinimo, getHeight()/2-tamanioMinimo, 0, 0, 200, "clasico"));
			sprites.add(new SpriteFondoMenu(this, 1235, tamanioMinimo, getWidth()-tamanioMinimo, getHeight()/2-tamanioMinimo, 0, 0, 200 ,"clasico"));			
			sprites.add(new SpriteFondoMenu(this, 1235, tamanioMinimo, tamanioMinimo, getHeight()/2+tamanioMinimo, 0, 0, 200, "clasico"));
			sprites.add(new SpriteFondoMenu(this, 1235, tamanioMinimo, getWidth()-tamanioMinimo, getHeight()/2+tamanioMinimo, 0, 0, 200, "clasico"));
		}		
	} 
	
	private void TerminarActivity(){
				// Called from SaludoFinal after the farewell delay.
				activity.finish();
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Back opens the quit dialog; the method returns false for every key, back included.
    	if (keyCode == KeyEvent.KEYCODE_BACK) {
    		DialogoSalir();
		}   
    	return false;
    }
	
	/**
	 * Tells the player the 13-button option is locked. The dialog can only be closed with its
	 * accept button, which does nothing else.
	 */
	private void Dialogo13Botones(){
  		String tituloDialogo = (activity.getResources().getString(R.string.app_name));
  		String msgDialogo = (activity.getResources().getString(R.string.negar13Botones));
  		String msgBotonSi = (activity.getResources().getString(R.string.aceptar));   		
  		AlertDialog.Builder dialogoAlerta = new AlertDialog.Builder(activity);
  		dialogoAlerta.setCancelable(false); 
  		dialogoAlerta.setTitle(tituloDialogo);
  		dialogoAlerta.setMessage(msgDialogo);
  		dialogoAlerta.setIcon(R.drawable.secuencia);
  		dialogoAlerta.setPositiveButton(msgBotonSi, new DialogInterface.OnClickListener() 
  				{ public void onClick(DialogInterface dialog, 	int which) {}});  		
  		dialogoAlerta.show();
    }
	
	/**
	 * Yes starts the farewell screen, which finishes the activity after its delay; No only
	 * dismisses the dialog, and setCancelable(false) blocks leaving it any other way.
	 */
	public void DialogoSalir(){
  		String tituloDialogo = (activity.getResources().getString(R.string.app_name));
  		String msgDialogo = (activity.getResources().getString(R.string.deseaSalir));
  		String msgBotonSi = (activity.getResources().getString(R.string.si));  
  		String msgBotonNo = (activity.getResources().getString(R.string.no));
  		AlertDialog.Builder dialogoAlerta = new AlertDialog.Builder(activity);
  		dialogoAlerta.setCancelable(false); 
  		dialogoAlerta.setTitle(tituloDialogo);
  		dialogoAlerta.setMessage(msgDialogo);
  		dialogoAlerta.setIcon(R.drawable.secuencia);
  		dialogoAlerta.setPositiveButton(msgBotonSi, new DialogInterface.OnClickListener() 
  				{ public void onClick(DialogInterface dialog, 	int which) {	
  					IniciarSaludoFinal();
  				}});
  		dialogoAlerta.setNegativeButton(msgBotonNo, new DialogInterface.OnClickListener() 
			{ public void onClick(DialogInterface dialog, int which) {}});
  		dialogoAlerta.show();
    }
}
