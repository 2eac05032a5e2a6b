/*
 * Keeps a game engine's state across Android instance saves by writing it as one byte array under
 * the bundle key "savedInstance" and reading it back on restore, and on Y blocks until the
 * engine's worker thread ends. Save and restore act only when bW is a GameEngine.
 */
package com.midalor.extraaa_innings_t20;

import android.os.Bundle;

import com.javaground.android.AndroidBridgeActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import unnamed.GameEngine;

public class Extraaa_Innings_T20Activity extends AndroidBridgeActivity {
	
    @Override
    protected void Y() {
        // Wait for the engine's worker thread to finish, then clear the
        // engine's references to it.
        boolean retry = true;
        Thread thread = GameEngine.getWorkerThread();
        // An interrupted join leaves retry true, so join is called again; the engine's thread
        // references are cleared only after join returns normally.
        while (retry) 
        {
            try 
            {
                thread.join();
                retry = false;
                GameEngine.setWorkerThread(null);
                GameEngine.pendingThread = null;
            } 
            catch (InterruptedException e) 
            {
                // retry
            }
        }
    }
    
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) 
    {
        if (bW instanceof GameEngine) 
        {
            // The key must match the one written in onSaveInstanceState.
            byte[] savedState = savedInstanceState.getByteArray("savedInstance");
            ByteArrayInputStream instream = new ByteArrayInputStream(savedState);
            GameEngine engine = (GameEngine)bW;
            engine.restoreState(instream);
        }
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) 
    {
        if (bW instanceof GameEngine) 
        {
            // The engine writes into memory, and the stream's whole contents become the bundle
            // value.
            ByteArrayOutputStream outstream = new ByteArrayOutputStream();
            GameEngine engine = (GameEngine)bW;
            engine.saveState(outstream);
            outState.putByteArray("savedInstance", outstream.toByteArray());
        }
    }
}
