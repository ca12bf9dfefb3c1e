package com.privanor.android.secuencia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;

import servidor.ServidorRecords;

@RunWith(RobolectricTestRunner.class)
public class Records2Test {

	private ServidorRecords servidor;
	private final Datos datos = new Datos(RuntimeEnvironment.getApplication());

	@Before
	public void iniciarServidor() throws Exception {
		servidor = new ServidorRecords();
		// These properties are JVM-wide, so detenerServidor must clear them or later tests would
		// go through a stopped server.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(servidor.getPuerto()));
	}

	@After
	public void detenerServidor() {
		servidor.Detener();
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	/** Another player's phone sending its record. */
	private static void enviar(String nombreJuego, String nombre, String id, String record) throws Exception {
		// Opening and closing the stream is enough to send the request; the server keeps the best
		// record per id.
		new URL("http://records.example/secuencia/recordsSecuencia2.php?quien=gblch&nombreJuego=" + nombreJuego
				+ "&nombreUsuario=" + nombre + "&idUsuario=" + id + "&record=" + record).openStream().close();
	}

	private static AlertDialog ingresarNombre(String nombre) {
		AlertDialog pregunta = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(pregunta).getView()).setText(nombre);
		pregunta.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs what the OK click posted to the main looper.
		Pantalla.esperar(0);
		return pregunta;
	}

	/** Picks a game in the spinner and waits for the ranking or the "Cancelado" toast. */
	private static ListView elegir(Records2 records, int juego) throws InterruptedException {
		ListView lista = records.findViewById(R.id.lsvRecords);
		ListAdapter anterior = lista.getAdapter();
		((Spinner) records.findViewById(R.id.spnNombreJuego)).setSelection(juego);
		// The ranking comes from a real HTTP request, so each turn sleeps 50 ms of real time and
		// then idles the main looper; after 100 turns, about 5 s, it returns anyway and the
		// assertions that follow fail.
		for (int i = 0; i < 100 && lista.getAdapter() == anterior && !"Cancelado".equals(ShadowToast.getTextOfLatestToast()); i++) {
			Thread.sleep(50);
			Pantalla.esperar(0);
		}
		return lista;
	}

	private static void assertFila(ListView lista, int posicion, String puesto, String nombre, String puntaje, boolean propia) {
		View fila = lista.getAdapter().getView(posicion, null, lista);
		String[] textos = { puesto, nombre, puntaje };
		int[] ids = { R.id.txvPuesto, R.id.txvNombre, R.id.txvPuntaje };
		for (int i = 0; i < 3; i++) {
			TextView texto = fila.findViewById(ids[i]);
			assertEquals(textos[i], texto.getText().toString());
			// Each of the three texts must be green exactly when the row is the user's.
			assertEquals(propia, texto.getCurrentTextColor() == Color.GREEN);
		}
	}

	@Test
	public void elegirUnJuegoEnviaElRecordYMuestraElRanking() throws Exception {
		enviar("clasico4normal", "Ana", "1", "7");
		enviar("clasico4normal", "Luis", "2", "2");
		enviar("circular4normal", "Luis", "2", "3");
		// Pedro's local id 99 and record 5 are sent along when the game is picked.
		datos.GuardarRecord("idUsuario", "99");
		datos.GuardarRecord("clasico4normal", "5");
		Records2 records = Robolectric.buildActivity(Records2.class).setup().get();
		ingresarNombre("Pedro");
		assertEquals("Pedro", datos.GetNombreUsuario());

		ListView lista = elegir(records, 1);		// Clasico x4 Normal
		assertEquals(3, lista.getAdapter().getCount());
		assertFila(lista, 0, "1", "Ana", "7", false);
		// Ranked by record, 7, 5, 2, so Pedro's 5 falls between the two others.
		assertFila(lista, 1, "2", "Pedro", "5", true);
		assertFila(lista, 2, "3", "Luis", "2", false);

		lista = elegir(records, 7);				// Circular x4 Normal
		assertEquals(2, lista.getAdapter().getCount());
		assertFila(lista, 0, "1", "Luis", "3", false);
		// With no local record Pedro sends 0 and is placed below Luis's 3.
		assertFila(lista, 1, "2", "Pedro", "0", true);

		// Back must start Menu and finish this screen.
		Pantalla.atras(records);
		Pantalla.siguiente(records, Menu.class);
		assertTrue(records.isFinishing());
	}

	@Test
	public void unNombreDeTresLetrasSeRechazaYSePreguntaOtraVez() {
		Robolectric.buildActivity(Records2.class).setup();
		// A three-letter name is refused with a toast and a new dialog, and nothing is saved, so
		// the name still reads "0".
		AlertDialog pregunta = ingresarNombre("Ana");
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.nombreDebeTener), ShadowToast.getTextOfLatestToast());
		AlertDialog otra = ShadowAlertDialog.getLatestAlertDialog();
		assertNotSame(pregunta, otra);
		assertTrue(otra.isShowing());
		assertEquals("0", datos.GetNombreUsuario());
	}

	@Test
	public void sinServidorMuestraCanceladoYNingunaLista() throws Exception {
		// With the server stopped, the request fails and the screen only shows the "Cancelado"
		// toast.
		servidor.Detener();
		// A saved name means no name dialog is shown.
		datos.GuardarRecord("nombreUsuario", "Pedro");
		Records2 records = Robolectric.buildActivity(Records2.class).setup().get();
		ListView lista = elegir(records, 1);
		assertEquals("Cancelado", ShadowToast.getTextOfLatestToast());
		// The list never gets an adapter.
		assertNull(lista.getAdapter());
	}
}
