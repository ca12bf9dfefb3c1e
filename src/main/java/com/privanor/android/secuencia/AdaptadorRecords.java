/*
 * Shows a list of high-score rows in the item_record layout. Each row is a String array holding
 * position, name and points in that order. The row whose points and name both equal the values
 * given at construction is drawn green.
 */
package com.privanor.android.secuencia;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class AdaptadorRecords extends ArrayAdapter<String[]>{

	private Activity context;
	private ArrayList<String[]> listaRecords;
	private String datoPosicion;
	private String datoNombre;
	private String datoPuntos;
	private String cantidadPreguntas;
	private String datoCantidadPreguntas;
	private String puntos;
	private String nombreRecord;

	
	/**
	 * puntos and nombreRecord are compared by value with each row's points and name, so a null
	 * here matches no row.
	 */
	public AdaptadorRecords(Activity context, ArrayList<String[]> listaRecords, String puntos, String nombreRecord) {
		super(context, R.layout.item_record, listaRecords);
		
		this.context = context;
		this.listaRecords = listaRecords;
		this.puntos = puntos;
		this.nombreRecord = nombreRecord;
		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView txvPuesto, txvNombre, 
								 txvPuntaje;
		
		// A new row is inflated on every call, so a row that does not match keeps the layout's
		// default colors without an explicit reset.
		View fila = context.getLayoutInflater().inflate(R.layout.item_record, null);
		
		txvPuesto = (TextView)fila.findViewById(R.id.txvPuesto);
		txvNombre = (TextView)fila.findViewById(R.id.txvNombre);
		txvPuntaje = (TextView)fila.findViewById(R.id.txvPuntaje);
		
		
		datoPosicion = listaRecords.get(position)[0];
		datoNombre = listaRecords.get(position)[1];
		datoPuntos = listaRecords.get(position)[2];
		
		// Every row with the same points and name is highlighted, not only the first one.
		if(datoPuntos.equals(puntos) && datoNombre.equals(nombreRecord))
		{
			txvPuesto.setTextColor(Color.GREEN);
			txvNombre.setTextColor(Color.GREEN);
			txvPuntaje.setTextColor(Color.GREEN);
		}
		
		
		txvPuesto.setText(datoPosicion);
		txvNombre.setText(datoNombre);
		txvPuntaje.setText(datoPuntos);
		
		return fila;
	}

}
