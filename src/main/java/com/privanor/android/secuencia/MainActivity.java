package com.privanor.android.secuencia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Game screen started by MenuView with the extras "juego", "cantBotones" and "modoJuego".
 */
public class MainActivity extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		setContentView(new GameViewCirculos(this, this, intent.getStringExtra("juego"),
				intent.getIntExtra("cantBotones", 4), intent.getStringExtra("modoJuego")));
	}
}
