/*
 * Drives Extraaa_Innings_T20Activity through Robolectric and checks the GameEngine it shows. The
 * tests check that setup starts the worker thread and that the frame count survives saving and
 * restoring instance state. They also check that destroy ends and clears the thread even when it
 * was never started, and that a failed restore keeps the count. The frames helper reads the count
 * back through saveState, because the engine exposes it no other way.
 */
package com.midalor.extraaa_innings_t20;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.ViewGroup;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import unnamed.GameEngine;

@RunWith(RobolectricTestRunner.class)
public class Extraaa_Innings_T20ActivityTest {

    private static GameEngine engineOf(Extraaa_Innings_T20Activity activity) {
        // The view passed to setContentView becomes child 0 of the android.R.id.content frame.
        return (GameEngine) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static int frames(GameEngine engine) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        engine.saveState(out);
        return new DataInputStream(new ByteArrayInputStream(out.toByteArray())).readInt();
    }

    @Test
    public void launch() {
        ActivityController<Extraaa_Innings_T20Activity> controller =
                Robolectric.buildActivity(Extraaa_Innings_T20Activity.class).setup();
        Extraaa_Innings_T20Activity activity = controller.get();

        assertNotNull(engineOf(activity));
        // setup() runs up to resume and attaches the view, so onAttachedToWindow has already
        // started the thread and cleared pendingThread.
        assertTrue(GameEngine.getWorkerThread().isAlive());
        assertNull(GameEngine.pendingThread);
        assertEquals(activity.getString(R.string.app_name), activity.getTitle().toString());
        assertEquals("Extraaa Innings T20", activity.getString(R.string.app_name));
        assertEquals("rp9part5", activity.getResources().getResourceEntryName(R.raw.rp9part5));
        controller.destroy();
    }

    @Test
    public void saveAndRestoreCarryTheFrameCount() throws Exception {
        ActivityController<Extraaa_Innings_T20Activity> first =
                Robolectric.buildActivity(Extraaa_Innings_T20Activity.class).setup();
        GameEngine engine = engineOf(first.get());
        // Polls up to 250 times at 20 ms each, about five seconds, until the live worker thread
        // reaches 3 frames. If it never does, the count check below fails.
        for (int i = 0; i < 250 && frames(engine) < 3; i++) {
            Thread.sleep(20);
        }
        Bundle bundle = new Bundle();
        first.saveInstanceState(bundle);
        first.destroy();
        // The activity stores the engine's saved bytes under the key savedInstance, and their
        // first four bytes are the count.
        byte[] saved = bundle.getByteArray("savedInstance");
        assertNotNull(saved);
        int count = new DataInputStream(new ByteArrayInputStream(saved)).readInt();
        assertTrue(count >= 3);

        ActivityController<Extraaa_Innings_T20Activity> second =
                Robolectric.buildActivity(Extraaa_Innings_T20Activity.class).setup(bundle);
        // The new worker thread may already have advanced the restored count, so the check is >=
        // rather than ==.
        assertTrue(frames(engineOf(second.get())) >= count);
        second.destroy();
    }

    @Test
    public void destroyEndsTheWorkerThreadAndClearsIt() {
        ActivityController<Extraaa_Innings_T20Activity> shown =
                Robolectric.buildActivity(Extraaa_Innings_T20Activity.class).setup();
        Thread worker = GameEngine.getWorkerThread();
        shown.destroy();
        assertFalse(worker.isAlive());
        assertNull(GameEngine.getWorkerThread());
        assertNull(GameEngine.pendingThread);

        ActivityController<Extraaa_Innings_T20Activity> neverShown =
                Robolectric.buildActivity(Extraaa_Innings_T20Activity.class).create();
        assertNotNull(GameEngine.pendingThread);
        neverShown.destroy();
        assertNull(GameEngine.getWorkerThread());
        assertNull(GameEngine.pendingThread);
    }

    @Test
    public void restoreFromAnEmptyStreamKeepsTheCount() throws IOException {
        // Only create() runs, so the thread never starts, nothing advances the count, and an exact
        // 42 can be asserted.
        ActivityController<Extraaa_Innings_T20Activity> controller =
                Robolectric.buildActivity(Extraaa_Innings_T20Activity.class).create();
        GameEngine engine = engineOf(controller.get());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new DataOutputStream(out).writeInt(42);
        engine.restoreState(new ByteArrayInputStream(out.toByteArray()));
        // With no bytes, readInt throws an EOFException that restoreState swallows, so the 42 from
        // the first restore must remain.
        engine.restoreState(new ByteArrayInputStream(new byte[0]));
        assertEquals(42, frames(engine));
        controller.destroy();
    }
}
