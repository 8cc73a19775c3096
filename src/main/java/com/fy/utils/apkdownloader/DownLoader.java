/*
 * Singleton whose onActivityResult is empty, so any activity result forwarded here is accepted and
 * dropped.
 */
package com.fy.utils.apkdownloader;

import android.content.Intent;

/**
 * The APK downloader's entry. Nothing in this project starts a download, so it holds no downloader
 * and has no result to take.
 */
public class DownLoader {
    private static final DownLoader instance = new DownLoader();

    public static DownLoader getInstance() {
        return instance;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
