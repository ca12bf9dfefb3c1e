package com.privanor.android.secuencia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.Robolectric;

import java.time.Duration;

/**
 * Acts as the user and the host do: starts activities, creates the surfaces that Robolectric never
 * creates, touches through the window, presses Back and lets time pass.
 */
final class Pantalla {

	// Centres of the boxes MenuView draws on Robolectric's 320x470 screen.
	static final float IZQ = 80, DER = 240, CENTRO = 160;
	static final float FILA1 = 157, FILA2 = 237, FILA3 = 320;
	// Button counts for Clasico, which has a fourth row.
	static final float CLASICO_4 = 118, CLASICO_6 = 199, CLASICO_13 = 280;
	// Boxes of the score screen.
	static final float JUGAR_DE_NUEVO = 234, MENU = 312, COMPARTIR = 390;

	private Pantalla() {}

	static void esperar(long milisegundos) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(milisegundos));
	}

	static void tocar(Activity activity, float x, float y) {
		long ahora = SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(MotionEvent.obtain(ahora, ahora, MotionEvent.ACTION_DOWN, x, y, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(ahora, ahora + 50, MotionEvent.ACTION_UP, x, y, 0));
		esperar(0);
	}

	static void atras(Activity activity) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		esperar(0);
	}

	static Menu abrirMenu() {
		Menu menu = Robolectric.buildActivity(Menu.class).setup().get();
		esperar(0);
		MenuView vista = vistaMenu(menu);
		vista.surfaceCreated(vista.getHolder());
		return menu;
	}

	static MenuView vistaMenu(Menu menu) {
		return (MenuView) ((ViewGroup) menu.findViewById(R.id.lnlMenu)).getChildAt(0);
	}

	/** Opens the activity that the given one started, as Android does with its intent. */
	static <T extends Activity> T siguiente(Activity activity, Class<T> clase) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(clase.getName(), intent.getComponent().getClassName());
		T nueva = Robolectric.buildActivity(clase, intent).setup().get();
		esperar(0);
		return nueva;
	}

	/** Touches a new menu at the given x, y pairs and opens, with its surface, the game they start. */
	static MainActivity jugar(float... toques) {
		Menu menu = abrirMenu();
		for (int i = 0; i < toques.length; i += 2) tocar(menu, toques[i], toques[i + 1]);
		MainActivity juego = siguiente(menu, MainActivity.class);
		GameViewCirculos vista = vistaJuego(juego);
		vista.surfaceCreated(vista.getHolder());
		esperar(0);
		return juego;
	}

	static GameViewCirculos vistaJuego(Activity juego) {
		return (GameViewCirculos) ((ViewGroup) juego.findViewById(android.R.id.content)).getChildAt(0);
	}

	/** The frame the view's drawing thread would post now. */
	static Bitmap cuadro(View vista) {
		Bitmap cuadro = Bitmap.createBitmap(vista.getWidth(), vista.getHeight(), Bitmap.Config.ARGB_8888);
		if (vista instanceof MenuView) ((MenuView) vista).onDraw(new Canvas(cuadro));
		else ((GameViewCirculos) vista).onDraw(new Canvas(cuadro));
		return cuadro;
	}

	static boolean cerca(int pixel, int color) {
		return Math.abs(Color.red(pixel) - Color.red(color)) <= 3
				&& Math.abs(Color.green(pixel) - Color.green(color)) <= 3
				&& Math.abs(Color.blue(pixel) - Color.blue(color)) <= 3;
	}

	/** Pixels near the given colour inside the rectangle. */
	static int contar(Bitmap cuadro, int color, int izq, int arriba, int der, int abajo) {
		int cantidad = 0;
		for (int y = arriba; y < abajo; y++)
			for (int x = izq; x < der; x++)
				if (cerca(cuadro.getPixel(x, y), color)) cantidad++;
		return cantidad;
	}
}
