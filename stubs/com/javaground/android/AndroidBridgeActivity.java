/*
 * Stand-in for the bridge library com.javaground.android, which no registry serves. Written from
 * its callers alone: it creates the engine that the activity's manifest meta-data "engine" names,
 * shows it as bW, and calls the subclass's shutdown step Y() once the activity is destroyed.
 */
package com.javaground.android;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

public abstract class AndroidBridgeActivity extends Activity {

    /** The game view that the activity shows. */
    protected View bW;

    /** The subclass's shutdown step, called after onDestroy. */
    protected abstract void Y();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Bundle metaData = getPackageManager()
                    .getActivityInfo(getComponentName(), PackageManager.GET_META_DATA).metaData;
            bW = (View) Class.forName(metaData.getString("engine"))
                    .getConstructor(Context.class).newInstance(this);
        } catch (PackageManager.NameNotFoundException | ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create the engine named in the manifest", e);
        }
        setContentView(bW);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Y();
    }
}
