/*
 * Holds the state of one game. The state is a random sequence of button indices, a cursor that
 * walks through it, flags for whether play continues and whether presses are accepted, and the
 * game name, button count and mode. Those last three together name the file holding the stored
 * record. Comenzar starts the sequence with one step, ContinuarSecuencia adds one step per call,
 * and FinDeJuego compares the score with the saved record through Datos. setCantidadBotones must
 * be called before Comenzar, because every new step is drawn from that count.
 */
package com.privanor.android.secuencia;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

public class Juego {
	
	private boolean continuarJuego = false;
	private boolean puedePresionar = false;
	private int cantidadBotones;
	private int cantidadSecuencia = 0;
	private boolean nuevoRecord = false;
	private String nombreJuegoActual;
	private ArrayList<Integer> arraySecuencia = new ArrayList<Integer>();
	private int posicionAVerificar;
	private Context context;
	private Datos datos;
	private String modoJuego;
	private int velocidadParpadeo;
	private int velocidadJuego;
	
	public Juego(Context context)
	{
		this.context = context;
		datos = new Datos(context);
	}
	
	public void Comenzar(){
		nuevoRecord = false;
		ReiniciarArraySecuencia();
		setContinuarJuego(true);
		setPuedePresionar(false);
		setArraySecuencia();
	}
	
	public void ContinuarSecuencia()
	{
		setArraySecuencia();
	}
	
	private void ReiniciarArraySecuencia()
	{
		arraySecuencia.clear();
	}
	
	public ArrayList<Integer> getArraySecuencia()
	{
		return arraySecuencia;
	}
	
	private void setArraySecuencia() {
		
		Random rnd = new Random();

		// nextInt throws IllegalArgumentException when cantidadBotones is not positive. With 4
		// buttons, a step is 0, 1, 2 or 3.
		int gNumAleatorio = rnd.nextInt(cantidadBotones);
		arraySecuencia.add(gNumAleatorio);
		
		// Keeps cantidadSecuencia equal to the list size, which setposicionAVerificar uses as its
		// bound.
		setCantidadSecuencia();
	}

	public String getNombreJuegoActual() {
		return nombreJuegoActual;
	}

	public void setNombreJuegoActual(String nombreJuegoActual) {
		this.nombreJuegoActual = nombreJuegoActual;
	}
	
	/**
	 * Returns the step at the cursor and advances the cursor through setposicionAVerificar. For
	 * example, with cursor 1 it returns the second step and moves the cursor to 2.
	 */
	public int ValorAVerificar()
	{
		int x = posicionAVerificar;
		
		setposicionAVerificar(x);
		
		return arraySecuencia.get(x);
	}
	
	public int getCantidadBotones() {
		return cantidadBotones;
	}

	public void setCantidadBotones(int cantidadBotones) {
		this.cantidadBotones = cantidadBotones;
	}

	public boolean isContinuarJuego() {
		
		return continuarJuego;
	}

	private void setContinuarJuego(boolean continuarJuego) {
		this.continuarJuego = continuarJuego;
	}

	public boolean isPuedePresionar() {
		return puedePresionar;
	}

	public void setPuedePresionar(boolean puedePresionar) {
		this.puedePresionar = puedePresionar;
	}

	/**
	 * Not a plain getter: it returns the cursor and then advances it exactly as ValorAVerificar
	 * does, so each call moves the cursor one step.
	 */
	public int getposicionAVerificar() {
		int posVer = posicionAVerificar;
		
		setposicionAVerificar(posVer);
		
		
		return posVer;
	}

	/**
	 * Sets the cursor one past the given position while that position is below the sequence
	 * length. At or past the length it stops accepting presses and rewinds to 0; with three steps,
	 * passing 3 disables presses and sets 0.
	 */
	public void setposicionAVerificar(int iPosicion) 
	{
		if(iPosicion<cantidadSecuencia)
		{
			posicionAVerificar = iPosicion+1;
		}
		else
		{
			setPuedePresionar(false);
			posicionAVerificar = 0;
		}
	}

	public int getCantidadSecuencia() {
		return cantidadSecuencia;
	}

	public void setCantidadSecuencia() {
		this.cantidadSecuencia = arraySecuencia.size();
	}
	
	public int getVelocidadParpadeo() {
		return velocidadParpadeo; 
	}
	
	public int getVelocidadJuego() {
		return velocidadJuego; 
	}
	
	/**
	 * The value read is discarded, so the call's effect is creating RecordClasicoX4 holding "0" if
	 * that file does not exist yet.
	 */
	public void Record()
	{
		try {
			datos.LeerArchivoUnicaLinea("RecordClasicoX4");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void FinDeJuego()
	{
		VerificarRecord();
	}
	
	private void VerificarRecord()
	{
		String recordJuegoActual = "0";
		// The last step added is the one not completed, so a game that ended while five steps were
		// shown scores 4.
		int puntajeActual = arraySecuencia.size()-1;
		
		try {
			// The key joins name, button count and mode; for example, clasico, 4 and normal read
			// the file clasico4normal.
			recordJuegoActual= datos.LeerArchivoUnicaLinea(nombreJuegoActual+String.valueOf(cantidadBotones)+modoJuego);
		} 
		catch (IOException e) {
			e.printStackTrace();
		}
		
		
		// parseInt throws NumberFormatException if the stored line is not a whole number.
		if (puntajeActual > Integer.parseInt(recordJuegoActual))
		{
			nuevoRecord=true;
			datos.GuardarRecord(nombreJuegoActual+String.valueOf(cantidadBotones)+modoJuego, String.valueOf(puntajeActual));
		}
	}
	
	public boolean isNuevoRecord() {
		return nuevoRecord;
	}
	
	public String getModoJuego() {
		return modoJuego;
	}

	public void setModoJuego(String modoJuego) 
	{
		// Any mode other than "normal" gets the faster values, while GetNombreJuego only names
		// "normal" and "rapido".
		if(modoJuego.equals("normal"))
		{
			this.velocidadJuego = 500;
	    	this.velocidadParpadeo = 200;
		}
		else
		{
			this.velocidadJuego = 300;
	    	this.velocidadParpadeo = 125;
		}
		
		this.modoJuego = modoJuego;
	}

	public String GetRecord()
	{
		String strRecord = "";
		
		try {
			strRecord = datos.LeerArchivoUnicaLinea(nombreJuegoActual+String.valueOf(cantidadBotones)+modoJuego);
		} 
		catch (IOException e) {
			e.printStackTrace();
		}
		
		return strRecord;
	}
	
	/**
	 * Builds a display title from the localized game name, an " xN " suffix for 4, 6 or 13
	 * buttons, and the localized mode. Unmatched values add nothing, and a null name or mode
	 * throws on equals.
	 */
	public String GetNombreJuego()
	{
		String strNombreJuego = "";
		
		if(nombreJuegoActual.equals("clasico"))
			strNombreJuego = context.getResources().getString(R.string.clasico);
		else if (nombreJuegoActual.equals("circular"))
			strNombreJuego = context.getResources().getString(R.string.circular);
		else if (nombreJuegoActual.equals("lineal"))
			strNombreJuego = context.getResources().getString(R.string.lineal);
		
		if(cantidadBotones==4)
			strNombreJuego += " x4 ";
		else if (cantidadBotones==6)
			strNombreJuego += " x6 ";
		else if (cantidadBotones==13)
			strNombreJuego += " x13 ";
		
		if(modoJuego.equals("normal"))
		{
			strNombreJuego += context.getResources().getString(R.string.normal);
		}
		else if(modoJuego.equals("rapido"))
		{
			strNombreJuego += context.getResources().getString(R.string.rapido);
		}
		
		return strNombreJuego;
	}
	
	public String GetLeerArchivo(String nombreArchivo)
	{
		String strDato = "0";
		try {
			strDato = datos.LeerArchivoUnicaLinea(nombreArchivo);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return strDato;
	}
	
	/**
	 * Goes through GuardarRecord, so the file's previous content is replaced.
	 */
	public void SetGuardarDatosArchivo(String nombreArchivo, String datos)
	{
		this.datos.GuardarRecord(nombreArchivo, datos);
	}
	
	public boolean VerificarPulsacion(int iImagenPulsada)
	{
		return true;
	}
}
