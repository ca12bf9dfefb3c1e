/*
 * Robolectric tests that play the game screen as a player would: each opens a game through menu
 * touches, draws frames with cuadro and finds the lit button by counting pixels near each button
 * colour, then touches buttons at the centre of their pixels. mirar, repetir and perderEnLaRonda
 * build on one another to watch a round, replay it and lose on a chosen round, while banda reads
 * the score band. Time only moves through esperar, so every wait here sets when a frame is
 * sampled.
 */
package com.privanor.android.secuencia;

import static com.privanor.android.secuencia.Pantalla.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class JuegoTest {

	// The buttons' colours, in the order GameViewCirculos gives them.
	private static final int[] COLORES = { Color.rgb(255, 255, 51), Color.rgb(153, 255, 102), Color.rgb(255, 0, 0),
			Color.rgb(0, 102, 255), Color.rgb(153, 0, 153), Color.rgb(255, 153, 0), Color.rgb(255, 153, 255),
			Color.rgb(102, 255, 255), Color.rgb(193, 57, 57), Color.rgb(1, 2, 255), Color.rgb(228, 114, 19),
			Color.rgb(178, 135, 61), Color.rgb(3, 65, 3) };

	/**
	 * Datos on the Robolectric application, used to seed saved records before a game and to read
	 * back what the game stored.
	 */
	private final Datos datos = new Datos(RuntimeEnvironment.getApplication());

	/** An unlit button is its colour at alpha 120 over black. */
	private static int apagado(int color) {
		// Integer division truncates each channel, e.g. red 255,0,0 gives 120,0,0 and yellow
		// 255,255,51 gives 120,120,24.
		return Color.rgb(Color.red(color) * 120 / 255, Color.green(color) * 120 / 255, Color.blue(color) * 120 / 255);
	}

	/** The button lit now, or -1. */
	private static int encendido(GameViewCirculos vista) {
		// A colour counts as lit when more than 500 pixels of the whole frame are within 3 per
		// channel of its full colour; unlit buttons are darker, so they never reach it, and the
		// first match in COLORES order wins.
		Bitmap cuadro = cuadro(vista);
		for (int i = 0; i < COLORES.length; i++)
			if (contar(cuadro, COLORES[i], 0, 0, cuadro.getWidth(), cuadro.getHeight()) > 500) return i;
		return -1;
	}

	/** Watches the sequence as the game shows it, one light each velocidad ms after a pause of two. */
	private static List<Integer> mirar(GameViewCirculos vista, int largo, int velocidad) {
		List<Integer> secuencia = new ArrayList<Integer>();
		// Samples fall at 2v, 3v, 4v and so on; at 500 ms a length of 3 is read at 1000, 1500 and
		// 2000 ms, and a -1 entry means nothing was lit then.
		esperar(2 * velocidad);
		for (int i = 0; i < largo; i++) {
			secuencia.add(encendido(vista));
			esperar(velocidad);
		}
		return secuencia;
	}

	/** Touches button i where it is now, lit or not. */
	private static void tocarBoton(MainActivity juego, int boton) {
		// Matching either the lit or the unlit colour lets the centroid be found whatever the
		// button's state.
		Bitmap cuadro = cuadro(vistaJuego(juego));
		int apagado = apagado(COLORES[boton]);
		long x = 0, y = 0, cantidad = 0;
		for (int j = 0; j < cuadro.getHeight(); j++)
			for (int i = 0; i < cuadro.getWidth(); i++) {
				int pixel = cuadro.getPixel(i, j);
				if (cerca(pixel, COLORES[boton]) || cerca(pixel, apagado)) {
					x += i;
					y += j;
					cantidad++;
				}
			}
		// If no pixel matched, cantidad stays 0 and the long division throws ArithmeticException.
		tocar(juego, x / cantidad, y / cantidad);
	}

	private static void repetir(MainActivity juego, List<Integer> secuencia) {
		for (int boton : secuencia) tocarBoton(juego, boton);
	}

	/** Opens a Clasico x4 Normal game and waits out the countdown. */
	private static MainActivity clasico4Normal() {
		// Three x,y pairs: Clasico, 4 buttons, Normal; the 3000 ms wait passes the countdown.
		MainActivity juego = jugar(IZQ, FILA1, CENTRO, CLASICO_4, CENTRO, FILA1);
		esperar(3000);
		return juego;
	}

	/** Plays the sequence right, then a wrong button where the next step is. */
	private static void perderEnLaRonda(MainActivity juego, int ronda) {
		List<Integer> secuencia = null;
		// Rounds before ronda are watched and replayed; round ronda is only watched.
		for (int largo = 1; largo <= ronda; largo++) {
			secuencia = mirar(vistaJuego(juego), largo, 500);
			if (largo < ronda) repetir(juego, secuencia);
		}
		// A -1 would make tocarBoton index COLORES[-1], so every sample of the last round must
		// have caught a light.
		assertFalse(secuencia.contains(-1));
		repetir(juego, secuencia.subList(0, ronda - 1));
		// Replays all but the last step, then touches the next button round four, e.g. expected 3
		// gives 0; only valid in four-button games, and with ronda 1 the first touch is already
		// wrong.
		tocarBoton(juego, (secuencia.get(ronda - 1) + 1) % 4);
	}

	// The score band: white at alpha 140, or green at alpha 180 for a new record.
	private static int banda(MainActivity juego) {
		return cuadro(vistaJuego(juego)).getPixel(10, 60);
	}

	/**
	 * White at alpha 140 over black is 255*140/255 = 140 per channel.
	 */
	private static final int SIN_RECORD = Color.rgb(140, 140, 140), NUEVO_RECORD = Color.rgb(0, 102, 0);

	private void jugarTresRondas(int velocidad, float... toques) {
		MainActivity juego = jugar(toques);
		GameViewCirculos vista = vistaJuego(juego);
		Bitmap cuenta = cuadro(vista);
		// The countdown digit fades from alpha 245 on its first frame.
		assertTrue(contar(cuenta, Color.rgb(115 * 245 / 255, 0, 230 * 245 / 255), 0, 0, 320, 470) > 1000);
		assertEquals(-1, encendido(vista));
		esperar(3000);
		List<Integer> anterior = new ArrayList<Integer>();
		for (int largo = 1; largo <= 3; largo++) {
			List<Integer> secuencia = mirar(vista, largo, velocidad);
			// Each round must repeat the previous sequence and add one real button.
			assertEquals(anterior, secuencia.subList(0, largo - 1));
			assertNotEquals(-1, (int) secuencia.get(largo - 1));
			repetir(juego, secuencia);
			anterior = secuencia;
		}
	}

	@Test
	public void cadaJuegoMuestraLaSecuenciaYLaAlargaAlRepetirla() {
		// A clasico6rapido record of 10 is what the menu needs to offer 13 buttons.
		datos.GuardarRecord("clasico6rapido", "10");
		// velocidad is 500 for Normal games and 300 for Rapido ones.
		jugarTresRondas(500, IZQ, FILA1, CENTRO, CLASICO_4, CENTRO, FILA1);			// Clasico x4 Normal
		jugarTresRondas(300, IZQ, FILA1, CENTRO, CLASICO_13, CENTRO, FILA2);	// Clasico x13 Rapido
		jugarTresRondas(300, DER, FILA1, CENTRO, FILA2, CENTRO, FILA2);			// Circular x6 Rapido
		jugarTresRondas(500, IZQ, FILA2, CENTRO, FILA1, CENTRO, FILA1);			// Lineal x4 Normal
	}

	@Test
	public void unBotonEquivocadoTerminaElJuego() throws Exception {
		MainActivity juego = clasico4Normal();
		// Losing in round 2 scores 1, which beats the "0" a missing record file reads as, so the
		// band turns green and "1" is saved.
		perderEnLaRonda(juego, 2);
		assertEquals(NUEVO_RECORD, banda(juego));
		assertEquals("1", datos.LeerArchivoUnicaLinea("clasico4normal"));
		// The MENU box must start Menu.
		tocar(juego, CENTRO, MENU);
		siguiente(juego, Menu.class);
	}

	@Test
	public void elRecordSeGuardaYSeCelebraSoloAlSuperarlo() throws Exception {
		datos.GuardarRecord("clasico4normal", "1");
		MainActivity juego = clasico4Normal();
		// Again a score of 1, which only ties the stored 1, so no celebration and the file keeps
		// "1".
		perderEnLaRonda(juego, 2);
		assertEquals(SIN_RECORD, banda(juego));
		assertEquals("1", datos.LeerArchivoUnicaLinea("clasico4normal"));
		tocar(juego, CENTRO, JUGAR_DE_NUEVO);
		// Losing in round 3 scores 2, above 1, so it is celebrated and saved.
		perderEnLaRonda(juego, 3);
		assertEquals(NUEVO_RECORD, banda(juego));
		assertEquals("2", datos.LeerArchivoUnicaLinea("clasico4normal"));
	}

	@Test
	public void elPuntajeOfreceJugarDeNuevoYVolverAlMenu() {
		MainActivity juego = clasico4Normal();
		perderEnLaRonda(juego, 1);
		assertEquals(SIN_RECORD, banda(juego));
		tocar(juego, CENTRO, JUGAR_DE_NUEVO);
		perderEnLaRonda(juego, 1);
		tocar(juego, CENTRO, MENU);
		siguiente(juego, Menu.class);
		assertTrue(juego.isFinishing());

		// Back on the score screen must do what the MENU box does.
		juego = clasico4Normal();
		perderEnLaRonda(juego, 1);
		atras(juego);
		siguiente(juego, Menu.class);
		assertTrue(juego.isFinishing());
	}

	@Test
	public void compartirGuardaLaPantallaYAbreElSelector() throws Exception {
		MainActivity juego = clasico4Normal();
		perderEnLaRonda(juego, 1);
		tocar(juego, CENTRO, COMPARTIR);
		assertEquals(juego.getString(R.string.cargandoImagen), ShadowToast.getTextOfLatestToast());
		// Right after the touch the COMPARTIR box is drawn at 80,80,80; 150 ms later that pixel is
		// black again.
		assertEquals(Color.rgb(80, 80, 80), cuadro(vistaJuego(juego)).getPixel(10, 440));
		esperar(150);
		assertEquals(Color.BLACK, cuadro(vistaJuego(juego)).getPixel(10, 440));

		File imagen = new File(Environment.getExternalStorageDirectory(), "secuencia.png");
		// The saved PNG is the 320-pixel-wide screen frame.
		assertEquals(320, BitmapFactory.decodeStream(new FileInputStream(imagen)).getWidth());
		Intent selector = shadowOf(juego).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, selector.getAction());
		Intent envio = selector.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, envio.getAction());
		assertEquals("image/PNG", envio.getType());
		// The chooser wraps a PNG ACTION_SEND whose stream is that same file.
		assertEquals(Uri.fromFile(imagen), envio.getParcelableExtra(Intent.EXTRA_STREAM));
	}
}
