/*
 * Checks the launch path: the package's launcher intent opens SplashScreen, which first draws the
 * logo over black and only later starts Menu and finishes.
 */
package com.privanor.android.secuencia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SplashScreenTest {

	@Test
	public void muestraElLogoSobreNegroYDespuesAbreElMenu() throws Exception {
		Intent lanzador = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.privanor.android.secuencia");
		assertEquals(SplashScreen.class.getName(), lanzador.getComponent().getClassName());
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, lanzador).setup().get();
		Pantalla.esperar(0);
		// Nothing may start right away.
		assertNull(shadowOf(splash).getNextStartedActivity());
		View logo = splash.getWindow().getDecorView();
		Bitmap cuadro = Bitmap.createBitmap(logo.getWidth(), logo.getHeight(), Bitmap.Config.ARGB_8888);
		logo.draw(new Canvas(cuadro));
		// The corner is black and the centre pixel is the logo colour 255,204,0.
		assertEquals(Color.BLACK, cuadro.getPixel(5, 5));
		assertEquals(Color.rgb(255, 204, 0), cuadro.getPixel(logo.getWidth() / 2, logo.getHeight() / 2));

		// Real time is slept here, then the main looper idles, before Menu is expected.
		Thread.sleep(2500);
		Pantalla.esperar(0);
		Pantalla.siguiente(splash, Menu.class);
		assertTrue(splash.isFinishing());
	}
}
