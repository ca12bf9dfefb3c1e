/*
 * Robolectric tests of the menu that touch its boxes at Pantalla's coordinates and then check the
 * intent that starts the game, the 13-button rule, the sound toggle kept in Datos and shown by
 * alpha, the help screen and the exit dialog. Drawn frames are checked by counting pixels near a
 * colour, each colour being the box colour scaled by its alpha over black.
 */
package com.privanor.android.secuencia;

import static com.privanor.android.secuencia.Pantalla.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MenuTest {

	private final Datos datos = new Datos(RuntimeEnvironment.getApplication());

	private static void assertJuego(Menu menu, String juego, int cantBotones, String modoJuego) {
		// getIntExtra defaults to 0, so a missing cantBotones fails unless 0 is expected; the menu
		// must also finish once the game starts.
		Intent intent = shadowOf(menu).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(juego, intent.getStringExtra("juego"));
		assertEquals(cantBotones, intent.getIntExtra("cantBotones", 0));
		assertEquals(modoJuego, intent.getStringExtra("modoJuego"));
		assertTrue(menu.isFinishing());
	}

	@Test
	public void elMenuAbreElJuegoElegidoYVolverSubeUnNivel() throws Exception {
		Menu menu = abrirMenu();
		// Opening the menu must have stored a positive idUsuario.
		assertTrue(Long.parseLong(datos.LeerArchivoUnicaLinea("idUsuario")) > 0);
		tocar(menu, DER, FILA1);		// Circular
		// Volver steps back one level each time: here to the first menu, later from the speed
		// choice back to the button counts.
		tocar(menu, CENTRO, FILA3);		// Volver, al primer menu
		tocar(menu, IZQ, FILA2);		// Lineal
		tocar(menu, CENTRO, FILA2);		// 6 botones
		tocar(menu, CENTRO, FILA3);		// Volver, a la cantidad de botones
		tocar(menu, CENTRO, FILA1);		// 4 botones
		tocar(menu, CENTRO, FILA2);		// Rapido
		assertJuego(menu, "lineal", 4, "rapido");

		menu = abrirMenu();
		tocar(menu, IZQ, FILA1);		// Clasico
		tocar(menu, CENTRO, CLASICO_6);
		tocar(menu, CENTRO, FILA1);		// Normal
		assertJuego(menu, "clasico", 6, "normal");
	}

	@Test
	public void treceBotonesSoloConRecordMayorQueNueveEnClasicoX6Rapido() {
		// 9 is not above 9, so 13 buttons are refused.
		datos.GuardarRecord("clasico6rapido", "9");
		Menu menu = abrirMenu();
		tocar(menu, IZQ, FILA1);
		tocar(menu, CENTRO, CLASICO_13);
		AlertDialog negado = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(menu.getString(R.string.negar13Botones), shadowOf(negado).getMessage());
		negado.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// After OK the menu is still on the button counts, so this touch picks 6.
		tocar(menu, CENTRO, CLASICO_6);	// sigue en la cantidad de botones
		tocar(menu, CENTRO, FILA1);
		assertJuego(menu, "clasico", 6, "normal");

		datos.GuardarRecord("clasico6rapido", "10");
		menu = abrirMenu();
		tocar(menu, IZQ, FILA1);
		tocar(menu, CENTRO, CLASICO_13);
		// With 10 no new dialog appears: the latest is still the earlier one.
		assertSame(negado, ShadowAlertDialog.getLatestAlertDialog());
		tocar(menu, CENTRO, FILA2);
		assertJuego(menu, "clasico", 13, "rapido");
	}

	// Pixels of the Sonido box, purple at alpha 180 when on and 100 when off, over black.
	private static int botonSonido(Menu menu, int alpha) {
		Bitmap cuadro = cuadro(vistaMenu(menu));
		// The rectangle x 165 to 315, y 285 to 355 holds the right box of the third row; alpha 180
		// gives 81,0,162 and alpha 100 gives 45,0,90.
		return contar(cuadro, Color.rgb(115 * alpha / 255, 0, 230 * alpha / 255), 165, 285, 315, 355);
	}

	@Test
	public void sonidoSeApagaSeGuardaYSeAtenua() throws Exception {
		Menu menu = abrirMenu();
		assertTrue(botonSonido(menu, 180) > 1000);
		tocar(menu, DER, FILA3);
		// The toggle is saved at once, and the redraw leaves no bright pixel behind.
		assertEquals("1", datos.LeerArchivoUnicaLinea("sonidoApagado"));
		assertTrue(botonSonido(menu, 100) > 1000);
		assertEquals(0, botonSonido(menu, 180));

		// A new menu must read the saved "1" and start dimmed.
		menu = abrirMenu();
		assertTrue(botonSonido(menu, 100) > 1000);
		tocar(menu, DER, FILA3);
		assertEquals("0", datos.LeerArchivoUnicaLinea("sonidoApagado"));
		assertTrue(botonSonido(menu, 180) > 1000);
	}

	@Test
	public void ayudaMuestraElTextoYAtrasVuelveAlMenu() {
		Menu menu = abrirMenu();
		tocar(menu, DER, FILA2);
		// The menu finishes as Ayuda starts, and Back from Ayuda opens a new Menu.
		assertTrue(menu.isFinishing());
		Ayuda ayuda = siguiente(menu, Ayuda.class);
		TextView texto = ayuda.findViewById(R.id.txvAyuda);
		assertEquals(ayuda.getString(R.string.textoAyuda), texto.getText().toString());
		// The help background is 115,0,230 at full alpha.
		assertEquals(Color.rgb(115, 0, 230), ((ColorDrawable) ayuda.findViewById(R.id.scvFondo).getBackground()).getColor());
		atras(ayuda);
		siguiente(ayuda, Menu.class);
		assertTrue(ayuda.isFinishing());
	}

	// Pixels of the green game boxes, at alpha 180 over black.
	private static int cajasVerdes(Menu menu) {
		// The whole 320x470 frame is counted.
		return contar(cuadro(vistaMenu(menu)), Color.rgb(0, 90, 45), 0, 0, 320, 470);
	}

	@Test
	public void atrasPreguntaSiSalirYSiDespideYCierraUnSegundoDespues() {
		Menu menu = abrirMenu();
		atras(menu);
		AlertDialog pregunta = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(menu.getString(R.string.deseaSalir), shadowOf(pregunta).getMessage());
		// No closes the dialog, and after 2000 ms the menu is still open with its boxes drawn.
		pregunta.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		esperar(2000);
		assertFalse(pregunta.isShowing());
		assertFalse(menu.isFinishing());
		assertTrue(cajasVerdes(menu) > 5000);

		atras(menu);
		AlertDialog otra = ShadowAlertDialog.getLatestAlertDialog();
		// A second Back builds a new dialog, not the dismissed one.
		assertNotSame(pregunta, otra);
		otra.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// 900 ms after Yes the menu is still open, the boxes are gone and over 200 white pixels
		// sit in the band y 190 to 250.
		esperar(900);
		assertFalse(menu.isFinishing());
		Bitmap despedida = cuadro(vistaMenu(menu));
		assertEquals(0, contar(despedida, Color.rgb(0, 90, 45), 0, 0, 320, 470));
		assertTrue(contar(despedida, Color.WHITE, 0, 190, 320, 250) > 200);
		esperar(100);
		// By 1000 ms in all the menu is finishing.
		assertTrue(menu.isFinishing());
	}

	@Test
	public void archivoQueFaltaSeLeeComoCero() throws Exception {
		// With nothing saved, missing files read as "0", the user's name included.
		assertEquals("0", datos.LeerArchivoUnicaLinea("clasico4normal"));
		assertEquals("0", datos.GetNombreUsuario());
	}
}
