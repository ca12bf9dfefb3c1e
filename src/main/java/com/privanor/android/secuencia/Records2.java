/*
 * Shows the world records for one game mode chosen in a spinner. Choosing an entry maps its
 * position to a game key, reads the locally stored record for that key and starts
 * ConexionDescargarRecords. That task shows a progress dialog, sends a GET request with the key,
 * user name, user id and local record, saves the reply to records.txt, parses it into
 * name/score/date triples in listaRecords and hands them to AdaptadorRecords for the list. When
 * the download fails, the task cancels itself instead, which closes the dialog and shows a toast.
 * On start the activity loads the stored user id and asks for a name when none is stored.
 */
package com.privanor.android.secuencia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

public class Records2 extends Activity
{
	private ListView listView;
	/**
	 * Each entry is {name, score, date}, taken from three consecutive lines of records.txt; the
	 * list is rebuilt on every parse.
	 */
	private ArrayList<String[]> listaRecords;
	private AdaptadorRecords adaptadorRecords;
	private ProgressDialog pDialog;
	private ProgressDialog pDialogDescargar;
    private DescargarRecordsAsincDialog descarga;
    private Button button;
    
	/**
	 * "0" marks that no user name is stored; onCreate checks for it to decide whether to open the
	 * name dialog.
	 */
	private String nombreUsuario = "0";
	private String idUsuario;
	/**
	 * Local best for the selected mode, sent with the request and passed to the adapter; it keeps
	 * "0" or the previous mode's value when the file read fails.
	 */
	private String record = "0";
	/**
	 * Game key sent to the server and used as the local file name for the record; only
	 * SetNombreJuego assigns it.
	 */
	private String strNombreJuego;
	private Spinner spnNombreJuego;
	private ConexionDescargarRecords cdRecords;
	private TextView txvTituloRecords;
	
	/**
	 * Created with this activity as its context, so it reads and writes the app's own files.
	 */
	private Datos datos = new Datos(this);
	/** Called when the activity is first created. */
 
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_records2);
		
		spnNombreJuego = (Spinner) findViewById(R.id.spnNombreJuego);
		listView = (ListView) findViewById(R.id.lsvRecords);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
		        R.array.arrNombreJuego,
		        android.R.layout.simple_spinner_item);
		
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spnNombreJuego.setAdapter(adapter);
		
		txvTituloRecords = (TextView)findViewById(R.id.txvTituloRecords);
		txvTituloRecords.setText(getResources().getString(R.string.records));
		
		spnNombreJuego.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
			{
				// Each selection goes through SetNombreJuego; position 0 starts nothing.
				SetNombreJuego();
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> arg0){}
		});
		
		// Leer el idUsuario
		try
		{
			// On an IOException the trace is printed and idUsuario keeps its previous value, which
			// is null on first creation.
			idUsuario = datos.LeerArchivoUnicaLinea("idUsuario");
		} catch (IOException e)
		{
			e.printStackTrace();
		}
		
		nombreUsuario = datos.GetNombreUsuario();
		// The name prompt opens only when Datos returns the "0" placeholder, so a stored name
		// skips it.
		if(nombreUsuario.equals("0")) AlertDialogoNombre();
	}
	
	private void SetNombreJuego()
	{
		// For an ArrayAdapter the item id equals the position, so this is the spinner index: 0
		// does nothing and 1 to 14 pick a key, e.g. index 3 gives "clasico6normal".
		int nombreJuego = Integer.parseInt(String.valueOf(spnNombreJuego.getSelectedItemId()));
		
		if (nombreJuego > 0)
		{
			// An index above 14 matches no case and leaves strNombreJuego as it was.
			switch (nombreJuego)
			{
				case 1:
					strNombreJuego = "clasico4normal";
					break;
				case 2:
					strNombreJuego = "clasico4rapido";
					break;
				case 3:
					strNombreJuego = "clasico6normal";
					break;
				case 4:
					strNombreJuego = "clasico6rapido";
					break;
				case 5:
					strNombreJuego = "clasico13normal";
					break;
				case 6:
					strNombreJuego = "clasico13rapido";
					break;
				case 7:
					strNombreJuego = "circular4normal";
					break;
				case 8:
					strNombreJuego = "circular4rapido";
					break;
				case 9:
					strNombreJuego = "circular6normal";
					break;
				case 10:
					strNombreJuego = "circular6rapido";
					break;
				case 11:
					strNombreJuego = "lineal4normal";
					break;
				case 12:
					strNombreJuego = "lineal4rapido";
					break;
				case 13:
					strNombreJuego = "lineal6normal";
					break;
				case 14:
					strNombreJuego = "lineal6rapido";
					break;
			}
			
			try
			{
				// Any read failure is ignored, so record keeps its last value.
				record = datos.LeerArchivoUnicaLinea(strNombreJuego);
			} catch (Exception e) {}
			
			// Lanzamos la descarga de records
			cdRecords = new ConexionDescargarRecords();
			// A new task is built for each selection, since an AsyncTask instance can run only
			// once.
			cdRecords.execute();
		}
	}
	
	/**
	 * Runs on the worker thread of ConexionDescargarRecords. It returns true only when the
	 * request, the save to records.txt and the parse all succeed. Any MalformedURLException or
	 * IOException, including those from LeerArchivoRecords, gives false, which the caller turns
	 * into a cancel.
	 */
	public boolean DescargarRecords()
	{
		try
		{
			// Abrimos la conexion para trabajar con un URL, podramos trabajar con sockets
			// y definir manualmente el protocolo HTTP, pero es mucho mas fcil trabajar con
			// la clase URL del paquete java.net
			if (Build.VERSION.SDK_INT > 9)
			{
			    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			    StrictMode.setThreadPolicy(policy);
			}
			
            // The user name is URL-encoded as UTF-8 because the user types it; the other values
            // are appended as they are.
            URL url = new URL(
            		"http://records.example/secuencia/recordsSecuencia2.php?quien=gblch&nombreJuego="
            				+ strNombreJuego + "&nombreUsuario="
            				+ URLEncoder.encode(String.valueOf(nombreUsuario), "UTF-8") + "&idUsuario=" + idUsuario
            				+ "&record=" + record);

            // Objeto HttpURLConnection para poder trabajar con el URL.
            // Recuerden que es como abrir una conexion socket, pero definiendo por separado
            // el URL al que nos queremos conectar
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            
            urlConnection.setRequestMethod("GET");
            urlConnection.setDoOutput(true);
            
            // Abrimos la conexion
            urlConnection.connect();
            
            //Elimino el archivo previamente guardado
            deleteFile("records.txt");
            
            // Guardamos en el archivo el texto enviado por la respuesta del servidor
            FileOutputStream fos = openFileOutput("records.txt", Context.MODE_APPEND);
            // The earlier deleteFile makes the append-mode stream start from an empty file, so
            // records.txt holds only this reply.
            try
            {
	            // Para manipular el buffer creo un buffer de bytes donde almacenare
	            // lo recivido del servidor
	            byte[] buffer = new byte[1024];
	
	            // Obtenemos lo recibido
	            InputStream in = urlConnection.getInputStream();
	            
	            int buffLength;
	            // read returns -1 at end of stream, and each pass copies up to 1024 bytes; e.g. a
	            // 2500-byte reply takes writes of 1024, 1024 and 452.
	            while( (buffLength = in.read(buffer)) > 0 )
	            {
	          	  fos.write(buffer, 0, buffLength);
	            } 
            }
            finally
            {
            	// Tambien con error se cierra el archivo y la conexion (con su stream de entrada)
            	fos.close();
            	// Runs even when reading fails, so the file and the connection are closed before
            	// the exception reaches the catch blocks below.
            	urlConnection.disconnect();
            }
            // Parsing starts only after the file is closed, so it reads the complete saved reply.
            LeerArchivoRecords();
      }
      catch (MalformedURLException e)
      {
            e.printStackTrace();
            return false;
      }
      catch (IOException e)
      {
            e.printStackTrace();
            return false;
      }
      
      return true;
   }
	
	/**
	 * Rebuilds listaRecords from records.txt, read as ISO-8859-1. The file holds groups of three
	 * lines: name, then score, then date. A group starts only when its first line is non-empty, so
	 * an empty line or the end of the file stops parsing. Six lines give two arrays, and a
	 * trailing group with only a name line gets a null score and date.
	 */
	private void LeerArchivoRecords() throws IOException
    {
    	String stringNombre, stringPuntuacion, stringFecha;
    	
    	FileInputStream fis = openFileInput("records.txt");
    	// A new list is created before reading, so records from an earlier parse never mix with
    	// the new ones.
    	listaRecords = new ArrayList<String[]>();
    	
    	if (fis != null)
    	{
    		try
    		{
    			BufferedReader buffreader = new BufferedReader(new InputStreamReader(fis, "ISO-8859-1"));

    			String line;
    			String[] stringRecord;

    			line = buffreader.readLine();

    			while (!TextUtils.isEmpty(line))
    			{
    				stringNombre = line;
    				stringPuntuacion = buffreader.readLine();
    				stringFecha = buffreader.readLine();

    				stringRecord = new String[]
    				{ stringNombre, stringPuntuacion, stringFecha };

    				listaRecords.add(stringRecord);
    				
    				line = buffreader.readLine();
    			}
    		} catch (FileNotFoundException e)
    		{
    			e.printStackTrace();
    		} finally
    		{
    			// Closes the stream whether parsing ends normally or by exception.
    			fis.close();
    		}
    	}
    }
	
	private void MostrarRecords()
    {
    	// Called from onPostExecute, which runs only after a successful download, so listaRecords
    	// holds the freshly parsed records; the local record and user name go to the adapter with
    	// it.
    	adaptadorRecords = new AdaptadorRecords(this, listaRecords, record, nombreUsuario);
		listView.setAdapter(adaptadorRecords);
    }
	
	@Override
  	public boolean onKeyDown(int keyCode, KeyEvent event)
  	{
          // Back opens Menu with a slide transition and finishes this activity; the method returns
          // false for every key, so no key event is reported as handled.
          if (keyCode == KeyEvent.KEYCODE_BACK)
          {
          	// Acaba la Activity y vuelve Menu
          	Intent intentMenu = new Intent();
  			intentMenu.setClass(this, Menu.class);
  			startActivity(intentMenu);
  			overridePendingTransition(R.anim.left_in, R.anim.left_out);
          	finish();
          }
          return false;
  	}
	
	/**
	 * AsyncTask que calculara el Progreso.
	 */
	private class DescargarRecordsAsincDialog extends AsyncTask<Void, Integer, Boolean> {

	      /**
	       * Finishes at once with true, so unless the task is cancelled, onPostExecute receives
	       * true.
	       */
	      @Override
	      protected Boolean doInBackground(Void... params)
	      {
	            return true;
	      }

	      @Override
	      protected void onProgressUpdate(Integer... progreso)
	      {
	            pDialog.setProgress(progreso[0]);
	      }

	      @Override
	      protected void onPreExecute()
	      {
	    	  pDialog = new ProgressDialog(getApplicationContext());
	    	  pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	    	  pDialog.setMessage("Descargando...");
	    	  pDialog.setCancelable(true);

	            // Creamos el AsyncTask
	            descarga = new DescargarRecordsAsincDialog();
	            descarga.execute();

	            // Abrimos el dialog llamado pDialog
	            pDialog.setProgress(0);
	            pDialog.show();
	      }

	      @Override
	      protected void onPostExecute(Boolean result)
	      {
	    	  // Only a true result dismisses the dialog and shows the finished message.
	    	  if(result)
	    	  {
	    		  pDialog.dismiss();
	    		  Toast.makeText(Records2.this,
	    				  getResources().getString(R.string.descargarRecordFin),
	    				  Toast.LENGTH_SHORT).show();
	    	  }
	      }
	      
	      @Override
	      protected void onCancelled()
	      {
	    	  Toast.makeText(Records2.this,
	    			  getResources().getString(R.string.descargarRecordCanc),
	    			  Toast.LENGTH_SHORT).show();
	      }

	}
	
	/**
	 * Runs one download: onPreExecute shows pDialogDescargar on the UI thread, doInBackground
	 * calls DescargarRecords, and the outcome picks one of two endings.
	 */
	private class ConexionDescargarRecords extends AsyncTask<Void, Integer, Boolean>
    {
		@Override
		protected Boolean doInBackground(Void... arg0)
		{
            // On failure, publishProgress asks the UI thread to cancel the task; that message is
            // queued before the result, so the task ends in onCancelled instead of onPostExecute.
            if (DescargarRecords())
            {
            	return true;
            }
            else
            {
            	 publishProgress(40);
            	 return false;
            }
            
		}

        @Override
        protected void onPreExecute()
        {
        	//Instanciamos
        	pDialogDescargar = new ProgressDialog(Records2.this);
        	//Establecemos el tipo de barra de progreso
        	pDialogDescargar.setProgressStyle(-3);
        	//Establecemos el mensaje
        	pDialogDescargar.setMessage("Descargando records mundiales...");
        	//se preparo para ser cancelado
        	pDialogDescargar.setCancelable(true);
        	//En 0 su valor inicial
        	pDialogDescargar.setProgress(0);
        	//Finalmente mostramos la barra de progreso
        	pDialogDescargar.show();
        }

        @Override
        protected void onPostExecute(Boolean result)
        {
        	cancel(true);
        	pDialogDescargar.dismiss();
        	// Fills the list once the dialog is gone and the parse on the worker thread has
        	// finished.
        	MostrarRecords();
        }
    	
    	 @Override
    	 protected void onProgressUpdate(Integer... porcentaje)
    	 {
    		 // Reached only through the publishProgress in the failure branch, so any progress
    		 // report means the download failed.
    		 cancel(true);
         }

         @Override
         protected void onCancelled()
         {
        	 // Ends the failure path: the progress dialog closes and a short "Cancelado" toast
        	 // appears, and the list stays as it was.
        	 pDialogDescargar.dismiss();
        	 Toast.makeText(Records2.this, "Cancelado",
        	 Toast.LENGTH_SHORT).show();
         }

    }
	
	/**
	 * Asks for a user name of up to 12 characters; back and touches outside cannot dismiss the
	 * dialog, only its buttons can.
	 */
	private void AlertDialogoNombre()
	{
		// Instanciamos un nuevo dialog.
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
     
        /* 
         * Establecemos el mensaje del dialog.
         */
        dialog.setMessage(getResources().getString(R.string.ingresarNombre));
        dialog.setCancelable(false);
        final EditText edtNombre = new EditText(this);
        edtNombre.setFilters(new InputFilter[] {
                    new InputFilter.LengthFilter(12) });
        edtNombre.setHint(getResources().getString(R.string.cantidad));
        dialog.setView(edtNombre);
     
        /* 
         * Mtodo listener que nos permite que al presionar el boton
         * "Guardar", le pongamos que ha ocurrir.
         */
        dialog.setPositiveButton(getResources().getString(R.string.guardar),
             new DialogInterface.OnClickListener() {
     
              @Override
              public void onClick(DialogInterface dialog, int which) {
            	  nombreUsuario = edtNombre.getText().toString();
            	  // A name needs at least 4 characters: "Ana" (3) is rejected with a toast and a
            	  // new copy of this dialog, while "Anna" (4) is saved.
            	  if(nombreUsuario.length() > 3)
            	  {
            		  //Guardo el nombreUsuario
                  	  datos.GuardarRecord("nombreUsuario", nombreUsuario);
                  	  try
          			{
          				// Reading the name back after saving makes nombreUsuario match what Datos
          				// stored.
          				nombreUsuario = datos.LeerArchivoUnicaLinea("nombreUsuario");
          			} catch (IOException e)
          			{
          				e.printStackTrace();
          			}
            	  }
            	  else
            	  {
            		  Toast.makeText(Records2.this,
            				  getResources().getString(R.string.nombreDebeTener),
            				  Toast.LENGTH_LONG).show();
            		  // Reopens the prompt because the clicked dialog closes once a button handler
            		  // returns.
            		  AlertDialogoNombre();
            	  }
              }
        });
     
        /*
         * Establecemos el otro boton para cancelar.
         */
        dialog.setNegativeButton(getResources().getString(R.string.cancelar),
             new DialogInterface.OnClickListener() {
     
              @Override
              public void onClick(DialogInterface dialog, int which) {
     
                   // Simplemente cancelamos el dialog y listo.
                   dialog.cancel();
              }
        });

		dialog.show();
	}
}
