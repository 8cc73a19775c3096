/*
 * Stand-in for the Laya app's activity, which cannot be had here: only what this project calls. It
 * sets JSBridge.mMainActivity as the app would, and startInitEngine records that the engine was
 * asked to start; there is no engine.
 */
package demo;

import android.app.Activity;
import android.os.Bundle;

import com.seldenix.laya.JSBridge;

public class MainActivity extends Activity {
    public boolean engineStartAsked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JSBridge.mMainActivity = this;
    }

    public void startInitEngine() {
        engineStartAsked = true;
    }
}
