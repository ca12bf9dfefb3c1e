/*
 * Main menu screen. It shows a MenuView inside lnlMenu and, on creation, makes sure a user id is
 * stored, generating one the first time.
 */
package com.privanor.android.secuencia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;

import java.io.IOException;


public class Menu extends Activity{
	
	private LinearLayout lnlMenu, lnlBanner;
	private Datos datos;
    private Handler handlerBannerDemi = new Handler();
    
	private Intent intent = null;
	
    private boolean imagen1 = true;
    
	 private static final String MY_AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
	    
	private AdView adView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_menu);
		lnlMenu = (LinearLayout)findViewById(R.id.lnlMenu);
		lnlMenu.addView(new MenuView(this, this));
		
		lnlBanner = (LinearLayout)findViewById(R.id.lnlBanner);
		datos = new Datos(this);
		
		try {
			// A missing idUsuario file is created holding "0", so this branch runs on first launch
			// and stores the current time in milliseconds as the id.
			if(datos.LeerArchivoUnicaLinea("idUsuario").equals("0"))
			{
				datos.GuardarRecord("idUsuario",String.valueOf(System.currentTimeMillis()));
			}
		} 
		catch (IOException e) {
			// Only creating the file can throw here. Read errors inside Datos return "0" instead,
			// which also leads to a new id being written.
			e.printStackTrace();
		}
	}
	
	@Override  
    protected void onPause() { 
        super.onPause();
    }
	
	@Override
    protected void onResume() {
		super.onResume();    
    }
	
	@Override
    public void onDestroy() {
	   
      super.onDestroy();
      
    }
}
