package com.privanor.android.secuencia;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.io.IOException;

/*
 * This class handles loading and playing of sound files
 * using the SoundPool class.
 */
public class SoundManager
{
	private static final int MAX_STREAMS = 16;
	private static final int streamType = AudioManager.STREAM_MUSIC;
	private float rate = 1.0f;
	private float masterVolume = 1.0f;
	private float leftVolume = masterVolume;
	private float rightVolume = masterVolume;
	private float balance = 0.5f;
	private SoundPool sndPool;
	private Context context;
	public boolean sonidoOn;
	
	private Datos datos;

	/*
	 * Reads the sound setting and initializes the sound pool
	 * 
	 * @param context
	 *           Current context
	 * @param activity
	 *           Activity whose volume control stream is set
	 */
	public SoundManager(Context context, Activity activity)
	{
		datos = new Datos(context);
		GetSonido();
		
		sndPool = new SoundPool(MAX_STREAMS, streamType, 100);
		activity.setVolumeControlStream(streamType);
		this.context = context;
	}

	/**
	 * Load a sound resource into memory. This should 
	 * typically be done up front to prevent any delays
	 * 
	 * @param ResId
	 *           loads the resource identifier for the sound
	 * @return The sound id in the sound pool
	 */
	public int load(int ResId)
	{
		return sndPool.load(context, ResId, 1);
	}
	
	/**
	 * If the sound is on, the selected sound is played
	 * by using the SoundPool.play() method.
	 * 
	 * @param index
	 *           Sound id returned by load()
	 */
	 public void play(int index)
	 {
		 if (sonidoOn)
		 {
			 sndPool.play(index, this.leftVolume, this.rightVolume, 1, 0, rate);
		 }
	 }
	/**
	 * Releases the sound pool.
	 */
	 public void unloadAll()
	 {
		 sndPool.release();
	 }
	 
	 public void GetSonido()
	 {
		 try
		 {
			if(datos.LeerArchivoUnicaLinea("sonidoApagado").equals("0"))
				 sonidoOn = true;
			 else
				 sonidoOn = false;
		} catch (IOException e)
		{
			e.printStackTrace();
			sonidoOn = false;
		}
	 }
	 
	 public void SetSonidoOnOff()
	 {
		 if(sonidoOn)
		 {
			 datos.GuardarRecord("sonidoApagado", "1");
			 sonidoOn = !sonidoOn;
		 }
		 else
		 {
			 datos.GuardarRecord("sonidoApagado", "0");
			 sonidoOn = !sonidoOn;
		 }
	 }
}
