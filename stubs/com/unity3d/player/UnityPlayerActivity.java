/*
 * Stand-in for Unity's player activity, which cannot be had here: only what this project uses. It
 * runs no engine; its screen is a plain solid colour. onCreate passes the intent's "unity" command
 * line through updateUnityCommandLineArguments and puts the result back in the intent.
 */
package com.unity3d.player;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

public class UnityPlayerActivity extends Activity {
    protected String updateUnityCommandLineArguments(String cmdLine) {
        return cmdLine;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getIntent().putExtra("unity", updateUnityCommandLineArguments(getIntent().getStringExtra("unity")));
        View player = new View(this);
        player.setBackgroundColor(Color.rgb(0x23, 0x2f, 0x3e));
        setContentView(player);
    }
}
