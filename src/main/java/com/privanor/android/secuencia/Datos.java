/*
 * Stores and reads single-line text values in the app's private files directory, one file per key,
 * in ISO-8859-1. Reading a key whose file is missing first creates that file holding "0", so "0"
 * is the default for every key. GetNombreUsuario is such a read on the nombreUsuario key.
 */
package com.privanor.android.secuencia;

import android.content.Context;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;

public class Datos{

	private Context context;
	
	public Datos(Context context){
		this.context=context;
	}
	
	public String LeerArchivoUnicaLinea(String nombreArchivo) throws IOException {

		// getFilesDir is the directory openFileInput reads from, so the file created here is the
		// one opened below.
		String path = context.getFilesDir() + "/"+ nombreArchivo;
		File file = new File(path);
		
		// Errors while creating the file are not caught and reach the caller as IOException.
		if(!file.exists()){
	    	BufferedWriter bw = new BufferedWriter(new OutputStreamWriter
	    			(new FileOutputStream(file),"ISO-8859-1"));
			bw.write("0");
			bw.flush();
			bw.close();
		}
		
		FileInputStream fin = null;
		String strResultado = "0";
		try {       
		    fin = context.openFileInput(nombreArchivo);
		    InputStreamReader inputStreamReader = new InputStreamReader(fin,"ISO-8859-1");
		    BufferedReader bufferedReader = new BufferedReader(inputStreamReader);        
		    // Only the first line is returned. An empty file yields null, because readLine returns
		    // null at the end of the stream.
		    strResultado = bufferedReader.readLine();
		}       
		catch (Exception ex) {       
		    // Read failures are swallowed and leave the result at "0".
		    ex.toString();
		}
		finally {       
		    try {
		        if (fin != null)
		        {
		            fin.close();
		        }
		    }       
		    catch (IOException e) {
		    }
		}
		return strResultado;
	}

	public void GuardarRecord(String nombreArchivo, String datos) {
		String path = context.getFilesDir() + "/"+ nombreArchivo;
		File file = new File(path);
		
		try {
		    	// FileOutputStream without append truncates the file, so each save replaces the
		    	// previous value.
		    	BufferedWriter bw = new BufferedWriter(new OutputStreamWriter
		    			(new FileOutputStream(file),"ISO-8859-1"));
		    	try {
		    		bw.write(datos);
		    		bw.flush();
		    		bw.close();
		        } 
		    	catch (IOException e) {
		        	e.printStackTrace();
		        }
		}
		catch (UnsupportedEncodingException e) {
		     e.printStackTrace();
		}
		catch (FileNotFoundException e) {
		             e.printStackTrace();
		}
	}

	public String GetNombreUsuario()
	{
		// Stays "0" if the read throws.
		String nombreUsuario = "0";
		
		try {
			nombreUsuario = LeerArchivoUnicaLinea("nombreUsuario");
		} 
		catch (IOException e) {
			e.printStackTrace();
		}
		
		return nombreUsuario;
	}
}
