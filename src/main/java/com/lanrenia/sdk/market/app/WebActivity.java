/*
 * Shows the page named by the "WEB_URL" intent extra in a WebView that is built in code and placed
 * inside the layout's container. The WebView's back/forward state is saved on every onPause into
 * savedState and into the system bundle in onSaveInstanceState. onCreate restores from savedState
 * first, then from the system bundle, and loads the URL only when neither is present. The hardware
 * back key walks the page history before closing, while the title back button closes the activity
 * at once. onDestroy blanks, detaches and destroys the WebView, then nulls the field; the
 * lifecycle methods check that field for null.
 */
package com.lanrenia.sdk.market.app;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lanrenia.sdk.market.util.ResourceUtil;

public class WebActivity extends BaseActivity {
    private WebView webView;
    private FrameLayout webContainer;
    private String url = "";
    /**
     * Replaced with a fresh bundle on each onPause.
     */
    protected Bundle savedState;
    ImageView backButton;

    private void initViews() {
        backButton = findViewById(ResourceUtil.getId("mix_title_back"));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // webView
        webContainer = findViewById(ResourceUtil.getId("mix_web_container"));
        // The WebView is created with the activity as its context rather than inflated. That lets
        // onDestroy remove it from webContainer before destroying it.
        webView = new WebView(this);
        webContainer.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setupWebView();
    }

    private void setupWebView() {
        // 设置WebView属性
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }

            @TargetApi(Build.VERSION_CODES.N)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return false;
            }
        });

        WebSettings settings = webView.getSettings();
        // 如果访问的页面中要与Javascript交互，则web view定会设置支持javascript
        settings.setJavaScriptEnabled(true);
        // Pages cannot read local files. From API 16, file URLs also cannot reach other files or
        // other origins.
        settings.setAllowFileAccess(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setAllowUniversalAccessFromFileURLs(false);
        }
        settings.setSaveFormData(true);
        // 支持缩放
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);

        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // 支持插件
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setDomStorageEnabled(true);

        //设置自适应屏幕，两者合用
        settings.setUseWideViewPort(true);//将图片调整到适合webview的大小
        settings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        settings.setTextSize(WebSettings.TextSize.NORMAL);//设置文本的大小
        settings.setDefaultFontSize(16);//设置默认字体大小
        settings.setDefaultFixedFontSize(13);

        // 是否可以打开多窗口，默认false
        settings.setSupportMultipleWindows(false);

        settings.setJavaScriptCanOpenWindowsAutomatically(true) ;
        settings.setDisplayZoomControls(false);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        // 是否保存密码
        settings.setSavePassword(false);
        // Raises the minimum font size by 8 above whatever minimum the settings report at this
        // point.
        settings.setMinimumFontSize(settings.getMinimumFontSize() + 8);
        webView.setVerticalScrollbarOverlay(true);
        // 设置编码格式
        settings.setDefaultTextEncodingName("utf-8");

        webView.setBackgroundColor(Color.WHITE);
        // 滚动条效果
        webView.setVerticalScrollBarEnabled(true);
        webView.setHorizontalScrollBarEnabled(false);

        webView.requestFocus();
        // Downloads are handed to whatever app handles ACTION_VIEW for the URL; with none, nothing
        // happens.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                        String mimetype, long contentLength) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // No installed app can view this URL.
                }
            }
        });
        // Remote inspection of the page is enabled only on API 19+ and only when the app is built
        // debuggable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
    }

    @Override
    public void onBackPressed() {
        // Each back press undoes one page of history. The activity closes only when there is
        // nothing left to go back to.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayout("mix_activity_web"));

        if (getIntent() != null) {
            // getStringExtra returns null when the extra is absent, which overwrites the ""
            // default.
            url = getIntent().getStringExtra("WEB_URL");
        }

        initViews();

        // Order matters: state saved by onPause wins over the system bundle. A brand-new load
        // happens only when neither holds state.
        if (null != savedState) {
            // 恢复onPause()时保存的WebView状态
            webView.restoreState(savedState);
        }else if(null != savedInstanceState){
            // 表示Activity重建，只需要恢复原先界面即可
            webView.restoreState(savedInstanceState);
        }else {
            webView.loadUrl(url);
            webView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != webView) {
            // The page is blanked and history cleared before the view is detached and destroyed.
            // Nulling the field afterwards makes onPause, onResume and onSaveInstanceState skip
            // the WebView.
            webView.loadDataWithBaseURL(null, "","text/html", "utf-8", null);
            webView.clearHistory();
            webView.getSettings().setBuiltInZoomControls(true);
            webView.setVisibility(View.GONE);
            webContainer.removeView(webView);
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }

    @Override
    protected void onPause() {
        // 页面onPause()时保存WebView的状态
        if(null != webView) {
            // Pauses the WebView's own processing before its state is captured.
            webView.onPause();
            savedState = new Bundle();
            webView.saveState(savedState);
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(null != webView) {
            webView.onResume();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if(null != webView) {
            // Writing the WebView state into outState lets the savedInstanceState branch in
            // onCreate restore the page after recreation.
            webView.saveState(outState);
        }
    }
}
