/*
 * Runs a repeat-the-sequence game on a SurfaceView. A three-second count-down comes first, then
 * circular Sprite buttons are laid out by game mode, and a playback lights buttons and plays
 * tones. After that comes a touch phase that checks each tap against the sequence held by Juego.
 * Juego's puedePresionar flag decides whether a touch is checked against the sequence (after
 * playback) or against the Play again, Menu and Share bands of the score overlay (after a
 * mistake). Timed steps run as Runnables reposted on Handlers, while a GameLoopThread started in
 * surfaceCreated and joined in surfaceDestroyed repaints the view; layout reads getWidth and
 * getHeight, so it is only computed once the surface exists.
 */
package com.privanor.android.secuencia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/** - lineal
 * - circular
 * clasico
 * - 4 botones
 * - 6 botones
 * - 13 botones
 * extremo
 */
public class GameViewCirculos extends SurfaceView implements SurfaceHolder.Callback{
	/**
	 * Created and started on each surfaceCreated, stopped and joined on surfaceDestroyed;
	 * TerminarActivity also clears its running flag.
	 */
	private GameLoopThread gameLoopThread;
	/**
	 * The list position is the button number: Juego's sequence stores indices into this list, and
	 * the same index selects the color in colores and the tone in sonidoBotones.
	 */
	private List<Sprite> sprites = new ArrayList<Sprite>();
	/**
	 * Eight colors, or thirteen when the game has 13 buttons, so every sprite built by
	 * InicializarPantallaJuego gets one; onDraw pairs sprite i with colores.get(i).
	 */
	private ArrayList <Integer> colores = new ArrayList<Integer>();
	private Juego juego;

	private int posInicialX, posInicialY;
    private int velocidadX, velocidadY;
    private int cantidadBotones;
    private int radio;
	/**
	 * indice is the playback position used by MostrarSecuencia; it returns to 0 once the whole
	 * sequence has been shown.
	 */
	private int botonAMostrar, indice = 0;
	/**
	 * Position in the sequence that the next tap must match; reset to 0 both when the sequence is
	 * completed and when the game ends.
	 */
	private int posicionAVerificar = 0;
	private Activity activity;
	private Context context;
	
	/**
	 * These Handlers use the no-argument constructor, so their Runnables run on the looper of the
	 * thread that built the view.
	 */
	private Handler handlerMostrarSecuencia = new Handler();
	private Handler handlerCuentaRegresivaInicio = new Handler();
	private Handler handlerFlash = new Handler();
	private Handler handlerIntersticial = new Handler();

	private boolean mostrarPuntuacion = false;
	private String totalPuntos, strCompartir, strJugarDeNuevo;
	private int posXTotalPuntos, posYTotalPuntos, posXJugarDeNuevo, posXCompartir, posYSegundaLinea, posYCuartaLinea; 
	private int posXstrRecord, posYPrimeraLinea;
	private String strMenu, strRecord, strNombreJuego, strNombreApp;
	private int posXNombreJuego, posYNombreJuego;
	private int posXNombreApp, posYNombreApp;
	private int posXMenu, posYTerceraLinea; 
	private boolean blnNuevoRecord;
	private RectF recPuntos, recFlash, rectCentro2, rectCentro3, rectCentro4;
	private int yTop, reiniciarYTop, xIzq, xDer, separadorHorizontal, alturaBoton;
	
	/**
	 * Starts at 4 and CuentaRegresivaInicio decrements before showing, so the digits shown are 3,
	 * 2 and 1. It is never reset, so Play again goes straight to Comenzar with no count-down.
	 */
	private int contadorRegresivo = 4;
	private int xCuentaReg, yCuentaReg;
	private boolean mostrarCuentaRegresiva = false;
	/**
	 * Gates all drawing in onDraw: false until surfaceCreated has started the loop and again from
	 * surfaceDestroyed on.
	 */
	private boolean dibujarOnDraw;

	private Paint lapiz = new Paint();
	private Paint paint = new Paint();

	private Paint lapizPuntos = new Paint();
	private Paint paintPuntos = new Paint();
	private Paint lapizRecord = new Paint();
	private Paint lapizNombre = new Paint();
	private Paint paintFlash = new Paint();
	/**
	 * Alpha of the count-down digit: reset to 255 each second and lowered by 10 per drawn frame.
	 */
	private int nivelAlpha = 1;
	private Rect bounds = new Rect();
	private Typeface tF;
	
	/**
	 * sonidoJuego holds the thirteen button tones and the end-of-game sound; sonido holds the menu
	 * click and the camera shutter. Both are unloaded in TerminarActivity.
	 */
	private SoundManager sonidoJuego, sonido;
	private ArrayList <Integer> sonidoBotones = new ArrayList<Integer> ();
	private int sonidoBotonMenu, sonidoCamara, sonidoFinJuego;
	private boolean juegoCancelado = false;
	private int rx=20, ry=20; //Factor para hacer el borde redondo
	/**
	 * Guards TerminarActivity so that a second call, for example the back key after the Menu
	 * button, does not start Menu again or unload the sounds twice.
	 */
	private boolean pasoTerminarActivity = false;
	private boolean mostrarFlash = false;
	private boolean mostrarMenu = false;
	/**
	 * Set by CapturarPantalla to the written PNG and read by Compartir, which attaches it to the
	 * share intent.
	 */
	private Uri uriF;
	private String cargandoImagen;

	/**para publicidad*/
    private static final String MY_INTERSTITIAL_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";

    private InterstitialAd interstitial;
    AdRequest adRequestInt;

	/**
	 * Only stores state and loads resources; sprites are not built here because the view has no
	 * size yet. The game name, button count and mode go into Juego, which the rest of the class
	 * queries. The holder callback is registered last, after the colors and sounds it relies on
	 * are ready.
	 */
	public GameViewCirculos(Activity activity, Context context, String nombreJuego, int cantidadBotones, String modoJuego) {
		super(context);
		juego = new Juego(context);
		
		this.activity = activity;
		this.context  = context;

		setFocusableInTouchMode(true);
		juego.setNombreJuegoActual(nombreJuego);
		juego.setCantidadBotones(cantidadBotones);
		juego.setModoJuego(modoJuego);
		this.colores.add(Color.rgb(255, 255, 51));
		this.colores.add(Color.rgb(153, 255, 102));
		this.colores.add(Color.rgb(255, 0, 0));
		this.colores.add(Color.rgb(0, 102, 255));
		this.colores.add(Color.rgb(153, 0, 153));
		this.colores.add(Color.rgb(255, 153, 0));
		this.colores.add(Color.rgb(255, 153, 255));
		this.colores.add(Color.rgb(102, 255, 255));
		// The five extra colors cover sprites 8 to 12 of the 13-button layout.
		if (cantidadBotones == 13){
			this.colores.add(Color.rgb(193, 57, 57));
			this.colores.add(Color.rgb(1, 2, 255));
			this.colores.add(Color.rgb(228, 114, 19));
			this.colores.add(Color.rgb(178, 135, 61));
			this.colores.add(Color.rgb(3, 65, 3));
		}
		/**tono*/

		sonidoJuego = new SoundManager(this.context, this.activity);

		// Thirteen tones are loaded whatever the button count. Comenzar shuffles this list, so
		// button i plays whichever tone sits at position i after the shuffle.
		sonidoBotones.add(sonidoJuego.load(R.raw.aaa));

		sonidoBotones.add(sonidoJuego.load(R.raw.aaa1));

		sonidoBotones.add(sonidoJuego.load(R.raw.bbb));	

		sonidoBotones.add(sonidoJuego.load(R.raw.bbb1));

		sonidoBotones.add(sonidoJuego.load(R.raw.ccc));

		sonidoBotones.add(sonidoJuego.load(R.raw.ccc2));

		sonidoBotones.add(sonidoJuego.load(R.raw.ddd));

		sonidoBotones.add(sonidoJuego.load(R.raw.ddd2));

		sonidoBotones.add(sonidoJuego.load(R.raw.eee));

		sonidoBotones.add(sonidoJuego.load(R.raw.eee2));

		sonidoBotones.add(sonidoJuego.load(R.raw.fff));

		sonidoBotones.add(sonidoJuego.load(R.raw.ggg));

		sonidoBotones.add(sonidoJuego.load(R.raw.ggg1));
		sonido  = new SoundManager(this.context, this.activity);
		sonidoBotonMenu = sonido.load(R.raw.boton_4);		
		sonidoCamara = sonido.load(R.raw.camara);			
		// The end-of-game sound goes into sonidoJuego, so it is released together with the tones.
		sonidoFinJuego = sonidoJuego.load(R.raw.fin);

		tF = Typeface.create(Typeface.SERIF, Typeface.BOLD);
	
		getHolder().addCallback(this);
		cargandoImagen = this.context.getResources().getString(R.string.cargandoImagen);
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// IniciarCuentaRegresiva writes this key as "1", so a surface recreated after a game began
		// opens on the score overlay with presses disabled instead of restarting the count-down.
		if (juego.GetLeerArchivo("pantallaGameActiva").equals("1")){
			MostrarPuntuacion();
			juego.setPuedePresionar(false);
			mostrarMenu = true;
		}else{
			IniciarCuentaRegresiva();
			mostrarMenu = false;
		}
		gameLoopThread = new GameLoopThread(getHolder(), this);
		gameLoopThread.setRunning(true);
		gameLoopThread.start();
		
		// Set after the loop is started; until then onDraw paints nothing.
		dibujarOnDraw = true;
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		dibujarOnDraw = false;
		mostrarFlash  = false;
		boolean retry = true;
		// The loop is told to stop first and then joined. The join is retried after every
		// InterruptedException, so this method returns only once the thread has ended.
		gameLoopThread.setRunning(false);
		while (retry) {
			try {
				gameLoopThread.join();
				retry = false;
			} catch (InterruptedException e) {
				// se reintenta hasta que el hilo termine
			}
		}
		
		// Blocks sequence checking until a new playback enables it again.
		juego.setPuedePresionar(false);
	}

	private void IniciarCuentaRegresiva(){
		// Persisting this flag is what makes surfaceCreated show the score overlay when the
		// surface is recreated later.
		juego.SetGuardarDatosArchivo("pantallaGameActiva", "1");
		//iniciar contar numeros
		lapiz.setTextSize(((getWidth()/2)));
		lapiz.setTypeface(tF);
		lapiz.setARGB(255, 115, 0, 230);
		xCuentaReg = (getWidth() /2);
		yCuentaReg = (getHeight() /2 );
		handlerCuentaRegresivaInicio.post(CuentaRegresivaInicio);
	}
	
	public void Comenzar(){
		Collections.shuffle(sonidoBotones);

		juego.Comenzar();//Limpio el array secuencia y agrego el primer numero

		InicializarPantallaJuego();

		mostrarCuentaRegresiva = false;//Oculto la cuenta regresiva para mostrar al inicio el sonido y los botones
		
		// The first button lights after twice the game speed; with a speed of 500 ms that is 1000
		// ms after the count-down ends.
		handlerMostrarSecuencia.postDelayed(MostrarSecuencia, (juego.getVelocidadJuego() * 2));
		
		handlerIntersticial.post(CargarIntersticial);
	}
	
	 private void UpdateCuentaRegresiva() {
		 // Each drawn frame lowers the alpha by 10. CuentaRegresivaInicio resets it to 255 every
		 // second.
		 lapiz.setAlpha((nivelAlpha = nivelAlpha -10));
	 }
	
	/**
	 * Each run lights one button and plays its tone, then reposts itself after getVelocidadJuego
	 * ms. For sequence [2, 0, 3] the runs light 2, 0 and 3, and a fourth run resets indice and
	 * enables presses. Once juegoCancelado is set the chain stops, because nothing reposts it.
	 */
	private Runnable MostrarSecuencia = new Runnable() {
	public void run() {
		if (!juegoCancelado){
			if (indice < juego.getCantidadSecuencia()){
				botonAMostrar = juego.getArraySecuencia().get(indice);
				sprites.get(botonAMostrar).Prender();
				sonidoJuego.play(sonidoBotones.get(botonAMostrar));
					handlerMostrarSecuencia.postDelayed(MostrarSecuencia,juego.getVelocidadJuego());
					indice++;
	        }else{
	        	indice =0;
	        	handlerMostrarSecuencia.removeCallbacks(MostrarSecuencia);
	        	juego.setPuedePresionar(true);
	        }
		}
    }
	};

	/**
	 * Runs once a second. With contadorRegresivo at 4, the first three runs show 3, 2 and 1 at
	 * full alpha; the fourth run finds 1, stops reposting and calls Comenzar about three seconds
	 * after the first.
	 */
	private Runnable CuentaRegresivaInicio = new Runnable() {
		public void run() {
			 if (contadorRegresivo == 1){
				handlerCuentaRegresivaInicio.removeCallbacks(CuentaRegresivaInicio);
				Comenzar();
			 }else{
				 nivelAlpha = 255;
				 contadorRegresivo--;
				 mostrarCuentaRegresiva = true;
				 handlerCuentaRegresivaInicio.postDelayed(CuentaRegresivaInicio, 1000);
			 }
	    }
	};
	
	private Runnable CargarIntersticial = new Runnable()
    {
        public void run() {
        }
    };
	
    /**
     * Posted 150 ms after a screenshot to hide the white flash overlay that onDraw paints.
     */
    private Runnable ApagarFlash = new Runnable()
	{
		public void run(){
			mostrarFlash  = false;
			handlerFlash.removeCallbacks(ApagarFlash);
		}
	};

    /**
     * Calls juego.ContinuarSecuencia, then schedules a fresh playback from indice 0 with the same
     * doubled delay that Comenzar uses.
     */
    public void ContinuarJuego(){
    	juego.ContinuarSecuencia();
		handlerMostrarSecuencia.postDelayed(MostrarSecuencia,(juego.getVelocidadJuego() * 2));

	}
    
	/**
	 * Draws either the fading count-down digit or the sprites with the optional score panel and
	 * menu, then the flash on top of either. CapturarPantalla also calls this on a bitmap canvas,
	 * so the screenshot matches what is on screen.
	 */
	@SuppressLint("WrongCall")
	@Override
	protected void onDraw(Canvas canvas) {
		if (dibujarOnDraw){
			canvas.drawColor(Color.BLACK);
			if (mostrarCuentaRegresiva){
				UpdateCuentaRegresiva();	
				lapiz.getTextBounds(String.valueOf(contadorRegresivo), 0, 1, bounds);
				// bounds.top is negative for glyphs above the baseline, so subtracting half of it
				// moves the baseline down by half the glyph height and centers the digit
				// vertically; bounds.right/2 centers it horizontally.
				canvas.drawText(String.valueOf(contadorRegresivo), (getWidth() /2) - (bounds.right/2) , (getHeight() /2) - (bounds.top/2), lapiz);
			}else{
				//Mostrar los sprites
				int contSprite =0;
				for (Sprite sprite: sprites){
					sprite.onDraw(canvas, this.colores.get(contSprite));
					contSprite ++;
				}
				if (mostrarPuntuacion){
					canvas.drawText(strNombreApp, posXNombreApp,  posYNombreApp, lapizNombre);
					canvas.drawText(strNombreJuego, posXNombreJuego, posYNombreJuego, lapizNombre);
					canvas.drawRoundRect(recPuntos, rx, ry, paintPuntos); //Dibujo el rectangulo con los números
					canvas.drawText(totalPuntos, posXTotalPuntos,  posYTotalPuntos, lapizPuntos);
					// The record line sits at 1.35 times posYTotalPuntos, inside the panel that
					// spans 0.6 to 1.5 times that value.
					canvas.drawText(strRecord, posXstrRecord, posYTotalPuntos * 1.35F, lapizRecord);
				}
				if (mostrarMenu){
					// lapiz is turned white here; MostrarPuntuacion already set its text size to
					// width/18 for these labels.
					lapiz.setARGB(255, 255, 255, 255);
					paint.setARGB(180, 115, 0, 230);
					canvas.drawRoundRect(rectCentro2, rx, ry, paint); 
					canvas.drawText(strJugarDeNuevo, posXJugarDeNuevo,  posYSegundaLinea, lapiz);

					canvas.drawRoundRect(rectCentro3, rx, ry, paint); 
					canvas.drawText(strMenu, posXMenu,  posYTerceraLinea, lapiz);

					canvas.drawRoundRect(rectCentro4, rx, ry, paint); 
					canvas.drawText(strCompartir, posXCompartir,  posYCuartaLinea, lapiz);

				}
			}
			
			if (mostrarFlash){
				canvas.drawRoundRect(recFlash, 0, 0, paintFlash);
			}
		}//if (dibujarOnDraw)
	}
	
	/**
	 * While Juego allows presses, a touch is checked against the sequence; otherwise it is matched
	 * against the bands of the score overlay. The event is always passed on to super.
	 */
	public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        
        if (juego.isPuedePresionar()) {
        	synchronized (getHolder()) {
				// Scans from the last sprite down and stops at the first hit, so where circles
				// overlap, the one drawn last and on top receives the tap.
				for (int i = this.sprites.size() -1; i >= 0; i--) {
					if (!sprites.get(i).isCollition(x, y)){
						continue;
					}
					this.sprites.get(i).Prender();
					//Verifico la secuencia
					if (juego.getArraySecuencia().get(posicionAVerificar) == i){
						sonidoJuego.play(sonidoBotones.get(i));
						if ((posicionAVerificar+1) == juego.getArraySecuencia().size()){//Si son iguales.
							posicionAVerificar = 0;
							juego.setPuedePresionar(false);
							ContinuarJuego();
						}else{
							posicionAVerificar++;
						}
					}else{//Si el valor de la posicion es diferente al valor de la secuencia.
						sonidoJuego.play(sonidoFinJuego);
						juego.FinDeJuego();
						TerminarJuego();
					}
					break;
				}
			}
        }else{
        	if (mostrarPuntuacion){
        		// The bands are whole multiples of alturaBoton from reiniciarYTop, without the
        		// separator added between the drawn rectangles. With a 1200 px tall view, Play
        		// again answers on y 500 to 700 while its rectangle spans 504 to 704, Menu answers
        		// on 700 to 900 and Share on 900 to 1100. For all three, x must lie between a
        		// quarter and three quarters of the width.
        		if (x > xIzq && x < xDer && y > reiniciarYTop + alturaBoton && y < reiniciarYTop + (alturaBoton*2)){//Jugar de nuevo
        			// The sprite list is cleared and rebuilt by Comenzar while holding the
        			// holder's lock, the same lock taken around the sequence check above.
        			synchronized (getHolder()) {
		        		sonido.play(sonidoBotonMenu);
		        		mostrarPuntuacion = false;
        				mostrarMenu = false;
        				sprites.clear();
        				Comenzar();
        			}
        		}
        	}
        	if (mostrarMenu){
	        	if (x > xIzq && x < xDer && y > reiniciarYTop + (alturaBoton*2 ) && y < reiniciarYTop + (alturaBoton*3)){//Botón Menu
	        		sonido.play(sonidoBotonMenu);
	        		TerminarActivity();
	        	}else
	        		if (x > xIzq && x < xDer && y > reiniciarYTop + (alturaBoton * 3) && y < reiniciarYTop + (alturaBoton * 4)){//Botón Compartir
	        		// The toast is shown before the capture, which runs on this thread and writes
	        		// the file synchronously.
	        		Toast.makeText(context, cargandoImagen , Toast.LENGTH_LONG).show();
	        		CapturarPantalla();
	        	}    
        	}
        }
        return super.onTouchEvent(event);
    }

	/**
	 * Disables sequence checking first, so later taps reach the overlay bands. vecesJugado cycles:
	 * stored values 0 to 3 are incremented and 4 is written back as 0, giving 1, 2, 3, 4, 0 and so
	 * on; Integer.parseInt throws NumberFormatException if the stored value is not a number.
	 */
	private void TerminarJuego() {
		juego.setPuedePresionar(false);
		MostrarPuntuacion();
		this.posicionAVerificar = 0;
		int  vecesJugado = Integer.parseInt(juego.GetLeerArchivo("vecesJugado"));
		if (vecesJugado < 4){
			vecesJugado++;
			juego.SetGuardarDatosArchivo("vecesJugado", String.valueOf(vecesJugado));
		}else{
			juego.SetGuardarDatosArchivo("vecesJugado", "0");
		}
	}
	
    /**
     * Computes every size and position of the score overlay from the current view size, then sets
     * mostrarPuntuacion and mostrarMenu so onDraw shows it and onTouchEvent accepts its buttons.
     * Each text is centered with (width - bounds.right) / 2 after being measured with the paint
     * that draws it, so text sizes must be set before measuring.
     */
    private void MostrarPuntuacion(){
    	blnNuevoRecord = false;
    	String strRec = juego.GetRecord();
    	lapiz.setTextSize((getWidth()/18));
    	lapizPuntos.setTextSize((getWidth()/10));
    	lapizPuntos.setTypeface(tF);
    	lapizPuntos.setARGB(255, 255, 255, 255);
    	paintPuntos.setARGB(140, 255, 255, 255);
		lapizRecord.setTypeface(tF);
		lapizRecord.setTextSize((getWidth()/18));
		lapizRecord.setARGB(255, 0, 0, 0);

		lapizNombre.setTextSize((getWidth()/14));
		lapizNombre.setTypeface(tF);
		lapizNombre.setARGB(255, 255, 255, 255);

		strRecord = getResources().getString(R.string.record);		
    	strMenu = getResources().getString(R.string.menu);
    	// The score is the sequence length minus one, so failing on a sequence of 5 entries shows
    	// 4.
    	totalPuntos = String.valueOf(juego.getArraySecuencia().size()-1);
		strJugarDeNuevo = (getResources().getString(R.string.jugarDeNuevo));
		strRecord = getResources().getString(R.string.record) + " " + strRec;
		strCompartir = (getResources().getString(R.string.compartir));

    	// Vertical gap between the menu rectangles: 4 px on a 1200 px tall view.
    	separadorHorizontal = getHeight() / 300;

    	lapizRecord.getTextBounds(strRecord, 0, strRecord.length(), bounds);
		posXstrRecord = (getWidth() - (bounds.right))/2;

		lapizPuntos.getTextBounds(totalPuntos, 0, totalPuntos.length(), bounds);
		posXTotalPuntos = (getWidth() - (bounds.right))/2;

		//Armar las posiciones de los boton rectangulos y enumeraciones
		posYTotalPuntos = (getHeight()/5);

		// With a height of 1200, posYTotalPuntos is 240 and this panel spans y 144 to 360 across
		// the full width.
		recPuntos = new RectF(0, posYTotalPuntos * 0.6F, getWidth(), posYTotalPuntos * 1.5F);

		// Rows start at a quarter of the height and are one button height plus the separator
		// apart, spanning the middle half of the width. On a 1080 by 1200 view the Play again
		// rectangle covers x 270 to 810 and y 504 to 704.
		yTop = (getHeight() /4);
		reiniciarYTop = yTop;
		xIzq = (getWidth() /2) / 2;
		xDer = getWidth() - xIzq;
		alturaBoton = (getHeight() / 6);

		yTop = yTop + alturaBoton + separadorHorizontal;//Segunda linea
		// Each label's baseline is placed at the vertical middle of its rectangle.
		posYSegundaLinea = yTop +(alturaBoton /2);

		lapiz.getTextBounds(strJugarDeNuevo, 0, strJugarDeNuevo.length(), bounds);
		posXJugarDeNuevo = (getWidth() - (bounds.right))/2;
		rectCentro2 = new RectF (xIzq, yTop , xDer, yTop + alturaBoton);
     
		yTop = yTop + alturaBoton + separadorHorizontal;//Tercera linea
		posYTerceraLinea = yTop +(alturaBoton /2);
		lapiz.getTextBounds(strMenu, 0, strMenu.length(), bounds);
		posXMenu = (getWidth() - (bounds.right))/2;
		rectCentro3 = new RectF (xIzq, yTop , xDer, yTop + alturaBoton);
		
		yTop = yTop + alturaBoton + separadorHorizontal; //cuarta 
		posYCuartaLinea = yTop + (alturaBoton /2);
		lapiz.getTextBounds(strCompartir, 0, strCompartir.length(), bounds);
		posXCompartir = (getWidth() - (bounds.right))/2;
		
		rectCentro4 = new RectF (xIzq, yTop , xDer, yTop + alturaBoton);

		//Si tiene un nuevo record
		if 	(juego.isNuevoRecord()){
	    	lapizRecord.setTextSize((getWidth()/10));
	    	lapizRecord.setARGB(255, 255, 0, 0);
	    	lapizPuntos.setARGB(255, 255, 0, 0);
	    	paintPuntos.setARGB(180, 0, 145, 0);

			strRecord = (getResources().getString(R.string.nuevoRecord));
			lapizRecord.getTextBounds(strRecord, 0, strRecord.length(), bounds);
			posXstrRecord = (getWidth() - (bounds.right))/2;
		}

		strNombreJuego = juego.GetNombreJuego();
		// The game name sits at half of posYTotalPuntos and the app name at a fifth of it, 120 and
		// 48 px on a 1200 px tall view, both above the score panel.
		posYNombreJuego = posYTotalPuntos / 2;
		lapizNombre.getTextBounds(strNombreJuego, 0, strNombreJuego.length(), bounds);
		posXNombreJuego = (getWidth() - (bounds.right))/2;

		strNombreApp = (getResources().getString(R.string.app_name));
		posYNombreApp = posYTotalPuntos / 5;
		lapizNombre.getTextBounds(strNombreApp, 0, strNombreApp.length(), bounds);
		posXNombreApp = (getWidth() - (bounds.right))/2;
		
		mostrarPuntuacion = true;
		mostrarMenu = true;
	}
    
	/**
	 * Chooses the radius, start position and velocity of each sprite from juego's game name and
	 * button count, and appends them to sprites, so the list must be empty beforehand (Play again
	 * clears it). The order of the add calls defines the button numbers used by the sequence.
	 */
	public void InicializarPantallaJuego(){
		/** crear los botones, setear las posiciones y las velocidades de movimiento en
		dependencia del juego seleccionado*/

		String modo = juego.getNombreJuegoActual();
		cantidadBotones = juego.getCantidadBotones();
		// mod is 0.7% of the width, 7 on a 1080 px wide view. In the lineal branch
		// Random.nextInt(mod) throws IllegalArgumentException when mod is 0, which happens for
		// widths below 143 px.
		int mod = (int)(getWidth() * 0.007);

		if (modo.equals("lineal")){//Si es horizontal
    		// Each lineal circle's diameter is the height divided by the button count, and rows
    		// start at y = radio and step by 2 * radio. With a 1200 px height and 4 buttons the
    		// radius is 150 and the rows sit at 150, 450, 750 and 1050, all starting at mid-width.
    		radio = (getHeight() / cantidadBotones) /2;

			Random random = new Random();
			// Rows alternate direction: nextInt(mod)+mod gives mod to 2mod-1, and
			// nextInt(mod)-2mod gives -2mod to -mod-1; for mod 7 that is 7 to 13 and -14 to -8.
			velocidadX = random.nextInt(mod) + mod;
			velocidadY = 0;
			posInicialX = getWidth()/2;
			posInicialY= radio;
			velocidadX = random.nextInt(mod) + mod;
			sprites.add(new Sprite(this, 1235, radio, posInicialX, posInicialY, velocidadX, velocidadY, juego.getVelocidadParpadeo(), "lineal"));

			posInicialX = getWidth()/2;
			posInicialY= posInicialY + (radio * 2);
			velocidadX = random.nextInt(mod) - (mod * 2);
	        sprites.add(new Sprite(this, 1235, radio, posInicialX, posInicialY, velocidadX, velocidadY, juego.getVelocidadParpadeo(), "lineal"));
		
			posInicialX = getWidth()/2;
			posInicialY= posInicialY + (radio * 2);
			velocidadX = random.nextInt(mod) + mod;
	        sprites.add(new Sprite(this, 1235, radio, posInicialX, posInicialY, velocidadX, velocidadY, juego.getVelocidadParpadeo(), "lineal"));
	        
			posInicialX = getWidth()/2;
			posInicialY= posInicialY + (radio * 2);
			velocidadX = random.nextInt(mod) - (mod * 2);
	        sprites.add(new Sprite(this, 1235, radio, posInicialX, posInicialY, velocidadX, velocidadY, juego.getVelocidadParpadeo(), "lineal"));

	        if (cantidadBotones == 6){
	        	
				posInicialX = getWidth()/2;
				posInicialY= posInicialY + (radio * 2);
				// The two extra rows use fixed speed ranges, 5 to 9 and -9 to -5, that do not
				// depend on mod.
				velocidadX = random.nextInt(5) + 5; 
		        sprites.add(new Sprite(this, 1235, radio, posInicialX, posInicialY, velocidadX, velocidadY, juego.getVelocidadParpadeo(), "lineal"));
		        
				posInicialX = getWidth()/2;
				posInicialY= posInicialY + (radio * 2);
				velocidadX = random.nextInt(5) - 9;
		        sprites.add(new Sprite(this, 1235, radio, posInicialX, posInicialY, velocidadX, velocidadY, juego.getVelocidadParpadeo(), "lineal"));
	        }
			
		}else if (modo.equals("circular")){

			// The circular radius is the shorter side divided by the button count.
			if (getHeight() > getWidth()){
	    		radio = getWidth() / cantidadBotones;
			}else{
	    		radio = getHeight() / cantidadBotones;
			}

			// Four buttons start at the middle of each edge: top moving right, right moving down,
			// bottom moving left and left moving up.
			if (cantidadBotones == 4) {
				posInicialX = getWidth()/2;
				posInicialY = radio;
				velocidadX = mod;
				velocidadY = 0;
		        sprites.add(new Sprite(this, 1235, radio, posInicialX, posInicialY, velocidadX, velocidadY, juego.getVelocidadParpadeo(), "circular"));
	        
				posInicialX = getWidth() - radio;
				posInicialY= getHeight()/2;
				velocidadX = 0;
				velocidadY = mod;
		         sprites.add(new Sprite(this, 1235, radio, posInicialX, posInicialY, velocidadX, velocidadY, juego.getVelocidadParpadeo(), "circular"));
		        	
				posInicialX = getWidth()/2;
				posInicialY = getHeight() - radio;
				velocidadX = -mod;
				velocidadY = 0;
		        sprites.add(new Sprite(this, 1235, radio, posInicialX, posInicialY, velocidadX, velocidadY, juego.getVelocidadParpadeo(), "circular"));
	        
				posInicialX = radio;
				posInicialY= getHeight()/2;
				velocidadX = 0;
				velocidadY = -mod;
		        sprites.add(new Sprite(this, 1235, radio, posInicialX, posInicialY, velocidadX, velocidadY, juego.getVelocidadParpadeo(), "circular"));
		        
			}else if (cantidadBotones == 6){

				// Six buttons start in the four corners plus the middle of the left and right
				// edges, each moving along its edge in the same turning order as with four
				// buttons.
				posInicialX = radio;
				posInicialY = radio;
				velocidadX = mod;
				velocidadY = 0;
		        sprites.add(new Sprite(this, 1235, radio, posInicialX, posInicialY, velocidadX, velocidadY, juego.getVelocidadParpadeo(), "circular"));
	        
				posInicialX = getWidth() - radio;
				posInicialY= radio;
				velocidadX = 0;
				velocidadY = mod;
		         sprites.add(new Sprite(this, 1235, radio, posInicialX, posInicialY, velocidadX, velocidadY, juego.getVelocidadParpadeo(), "circular"));
		        	
				posInicialX = getWidth() - radio;
				posInicialY= getHeight() - radio;
				velocidadX = -mod;
				velocidadY = 0;
		        sprites.add(new Sprite(this, 1235, radio, posInicialX, posInicialY, velocidadX, velocidadY, juego.getVelocidadParpadeo(), "circular"));
	        
				posInicialX = radio;
				posInicialY= getHeight() - radio;
				velocidadX = 0;
				velocidadY = -mod;
		        sprites.add(new Sprite(this, 1235, radio, posInicialX, posInicialY, velocidadX, velocidadY, juego.getVelocidadParpadeo(), "circular"));        
				posInicialX = radio;
				posInicialY= getHeight()/2;
				velocidadX = 0;
				velocidadY = -mod;
		        sprites.add(new Sprite(this, 1235, radio, posInicialX, posInicialY, velocidadX, velocidadY, juego.getVelocidadParpadeo(), "circular"));
		        
				posInicialX = getWidth()-radio;
				posInicialY= getHeight()/2;
				velocidadX = 0;
				velocidadY = mod;
		        sprites.add(new Sprite(this, 1235, radio, posInicialX, posInicialY, velocidadX, velocidadY, juego.getVelocidadParpadeo(), "circular"));
			}
		}else if (modo.equals("clasico")){
				// Clasico buttons do not move.
				velocidadX = 0;
				velocidadY = 0;

				if (cantidadBotones == 4){
					if (getHeight() > getWidth()){
			    		radio = getWidth() / cantidadBotones;
					}else{
			    		radio = getHeight() / cantidadBotones;
					}
				}else if(cantidadBotones == 6){
					// In portrait the six-button radius is an eighth of the height, capped at a
					// quarter of the width; in landscape it is width / 6.
					if (getHeight() > getWidth()){
			    		radio = getHeight() / 8;
			    		if(radio > getWidth()/4){
			    			radio = getWidth()/ 4;
			    		}
					}else{
			    		radio = getWidth() / cantidadBotones;
					}

					// The top and bottom center buttons are added before the 2x2 block below, so
					// they are buttons 0 and 1 and the block is buttons 2 to 5.
					posInicialX = getWidth () / 2;
					posInicialY = radio;
			        sprites.add(new Sprite(this, 1235, radio, posInicialX, posInicialY, velocidadX, velocidadY, juego.getVelocidadParpadeo(), "clasico"));
		        
					posInicialX = getWidth () / 2;
					posInicialY = getHeight() - radio;
			        sprites.add(new Sprite(this, 1235, radio, posInicialX, posInicialY, velocidadX, velocidadY, juego.getVelocidadParpadeo(), "clasico"));

				}else if(cantidadBotones == 13){
					int relacion = 10;
					// The radius is a tenth of the height, capped at a sixth of the width so that
					// a row of three circles spaced 2 * radio apart fits across. On a 720 by 1200
					// view the radius is 120, the rows sit at y 120, 600 and 1080, and the columns
					// at x 120, 360 and 600.
					radio = (getHeight() / relacion);
					if (radio * 6 >= getWidth()){
						radio = getWidth() / 6;
					}
					//tres filas de 3 botones
					posInicialY = (getHeight() / 2) - (radio *4);
					for (int i = 0; i < 3 ; i++){
						posInicialX = (getWidth () / 2) - (radio*2);
				        sprites.add(new Sprite(this, 1235, radio, posInicialX, posInicialY, velocidadX, velocidadY, juego.getVelocidadParpadeo(), "extremo"));
				       
						posInicialX = (getWidth () / 2);
				        sprites.add(new Sprite(this, 1235, radio, posInicialX, posInicialY, velocidadX, velocidadY, juego.getVelocidadParpadeo(), "extremo"));
				       
						posInicialX = (getWidth () / 2) + (radio * 2);
				        sprites.add(new Sprite(this, 1235, radio, posInicialX, posInicialY, velocidadX, velocidadY, juego.getVelocidadParpadeo(), "extremo"));
				       
				        posInicialY = posInicialY + (radio * 4);
					}// for
					
					//para los del centro
					posInicialY = (getHeight() / 2) - (radio *2);
					// The four center buttons, indices 9 to 12, sit between the grid rows at x =
					// w/2 ± radio and y = h/2 ± 2 * radio: 240 and 480 by 360 and 840 in the
					// example above. The second pass sets y directly instead of stepping it.
					for (int i = 0; i < 2 ; i++){
						posInicialX = (getWidth () / 2) - radio*1;
				        sprites.add(new Sprite(this, 1235, radio, posInicialX, posInicialY, velocidadX, velocidadY, juego.getVelocidadParpadeo(), "extremo"));
				        
						posInicialX = (getWidth () / 2) + radio*1;
				        sprites.add(new Sprite(this, 1235, radio, posInicialX, posInicialY, velocidadX, velocidadY, juego.getVelocidadParpadeo(), "extremo"));
				        posInicialY = (getHeight() / 2) + (radio * 2);
					}
				}
				// The 2x2 block touches the left and right edges, one radius above and below
				// mid-height; with four buttons these are buttons 0 to 3.
				if (cantidadBotones == 4 || cantidadBotones == 6){
					posInicialX = radio;
					posInicialY = (getHeight() / 2) - radio;
			        sprites.add(new Sprite(this, 1235, radio, posInicialX, posInicialY, velocidadX, velocidadY, juego.getVelocidadParpadeo(), "clasico"));
			        
			        posInicialX = getWidth()-radio;
					posInicialY = (getHeight() / 2) - radio;
			        sprites.add(new Sprite(this, 1235, radio, posInicialX, posInicialY, velocidadX, velocidadY, juego.getVelocidadParpadeo(), "clasico"));
			        
			        posInicialX = radio;
					posInicialY = (getHeight() / 2) + radio;
			        sprites.add(new Sprite(this, 1235, radio, posInicialX, posInicialY, velocidadX, velocidadY, juego .getVelocidadParpadeo(), "clasico"));
			        
			        posInicialX = getWidth() - radio;
					posInicialY = (getHeight() / 2) + radio;
			        sprites.add(new Sprite(this, 1235, radio, posInicialX, posInicialY, velocidadX, velocidadY, juego.getVelocidadParpadeo(), "clasico"));
				}
			}
	 }

	/**
	 * Renders the current frame into an ARGB bitmap and writes it as secuencia.png in the external
	 * storage root. Only if the directory is writable and the write succeeds does it show a 150 ms
	 * white flash, play the shutter sound and open the share chooser. I/O exceptions are printed,
	 * and the share is then skipped.
	 */
	@SuppressLint("WrongCall")
	private void CapturarPantalla() {
		Bitmap b = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		onDraw(new Canvas(b));
		File fStorage = Environment.getExternalStorageDirectory();
		File file = new File(fStorage, "secuencia.png");
		uriF = null;
		try{
			if (fStorage.canWrite()){
				file.createNewFile();
				FileOutputStream fof = new FileOutputStream(file);
				b.compress(Bitmap.CompressFormat.PNG, 90, fof);
				fof.close();
				uriF = Uri.fromFile(file);
				// The flash covers the whole view at alpha 80 and is drawn last by onDraw, above
				// whatever screen is showing.
				recFlash = new RectF(0, 0, getWidth() , getHeight());
				paintFlash.setARGB(80,255, 255, 255);
				mostrarFlash  = true;
				//llamar al handler para apagar el flash
				handlerFlash.postDelayed(ApagarFlash, 150);
				sonido.play(sonidoCamara);
				Compartir();
			}	
		}catch (FileNotFoundException e) {
			e.printStackTrace();
		}catch (IOException ie){
			ie.printStackTrace();
		}
	}
	
	/**
	 * Sends the PNG from uriF through a chooser; FLAG_ACTIVITY_NEW_TASK lets the start succeed
	 * when context is not an Activity.
	 */
	public void Compartir(){
		Intent intent = new Intent(android.content.Intent.ACTION_SEND);
		intent.setType("image/PNG"); 
		intent.putExtra(Intent.EXTRA_STREAM, uriF);
		intent.putExtra(Intent.EXTRA_TEXT, "Secuencia para android");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(Intent.createChooser(intent, "Compartir"));
	}
	
	/**
	 * The back key plays the menu click and leaves for the menu; false is returned for every key.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			sonido.play(sonidoBotonMenu);
			TerminarActivity();
			return false;
		}
		return false;
	}

	/**
	 * juegoCancelado stops the MostrarSecuencia chain at its next run, even when a later call is
	 * turned away by the pasoTerminarActivity guard. Sounds are released and the loop is told to
	 * stop before Menu starts and this activity finishes with the slide animation.
	 */
	public void TerminarActivity() {
		juegoCancelado = true;//cancela el sonido
		if (!pasoTerminarActivity){
			pasoTerminarActivity = true;
			sonido.unloadAll();
			sonidoJuego.unloadAll();
			gameLoopThread.setRunning(false);
			Intent intent = new Intent();
			intent.setClass(context, Menu.class);
			context.startActivity(intent);
			activity.overridePendingTransition(R.anim.right_in, R.anim.right_out);
			activity.finish();
		}
	}

	public void MostrarInterstitial() {
	}
	
}
