/*
 * Counts frames on a worker thread that the constructor creates and the view starts once it is
 * attached to a window. Each pass adds one frame, then sleeps 20 ms, until the hosting activity is
 * destroyed or the thread is interrupted. Both thread fields are static, so each new engine
 * replaces the previous engine's thread. saveState and restoreState move the count as one
 * four-byte int.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The game engine: a view whose worker thread runs the game loop, one frame at a time, for as
 * long as its activity lives. Its state is the number of frames run.
 */
public class GameEngine extends View implements Runnable {

    private static final long FRAME_MILLIS = 20;

    private static Thread workerThread;

    /** The worker thread until it is started, when the view is attached to its window. */
    public static Thread pendingThread;

    private volatile int frames;

    public GameEngine(Context context) {
        super(context);
        Thread thread = new Thread(this, "GameEngine");
        setWorkerThread(thread);
        pendingThread = thread;
    }

    public static Thread getWorkerThread() {
        return workerThread;
    }

    public static void setWorkerThread(Thread thread) {
        workerThread = thread;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Clearing the field after start means a second attach does not call start again on the
        // same Thread, which would throw.
        if (pendingThread != null) {
            pendingThread.start();
            pendingThread = null;
        }
    }

    @Override
    public void run() {
        // The cast needs a view built with an Activity context. The check runs once per pass, so
        // the loop ends within about one frame of destruction.
        while (!((Activity) getContext()).isDestroyed()) {
            frames++;
            try {
                Thread.sleep(FRAME_MILLIS);
            } catch (InterruptedException e) {
                // An interrupt ends the loop at once rather than waiting for the activity check.
                return;
            }
        }
    }

    public void saveState(OutputStream out) {
        try {
            DataOutputStream data = new DataOutputStream(out);
            // The int is written big-endian, which is the byte order restoreState's readInt
            // expects.
            data.writeInt(frames);
            data.flush();
        } catch (IOException e) {
            // The stream refused the state: nothing is saved.
        }
    }

    public void restoreState(InputStream in) {
        try {
            frames = new DataInputStream(in).readInt();
        } catch (IOException e) {
            // A short or empty stream: the engine keeps the state it had.
        }
    }
}
