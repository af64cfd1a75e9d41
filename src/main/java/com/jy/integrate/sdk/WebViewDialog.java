/*
 * Shows a bundled asset web page in a dialog that gates SDK start-up: only a tap on the
 * iv_checkbox view closes it, and that tap calls UCSDK.initSDK(activity). Style, layout and view
 * ids are resolved by name at run time through getIdentifier, so those resources must exist in the
 * host package. onCreate captures the activity, and onCreateView builds the WebView and fills
 * progressBar. The two client objects then drive that bar while pages load, and onStart sizes the
 * window to the screen.
 */
package com.jy.integrate.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

public class WebViewDialog extends DialogFragment{

    private Activity activity;
    private ProgressBar progressBar;

    /**
     * The arguments bundle is empty; the fragment takes everything it needs from its activity.
     */
    public static WebViewDialog newInstance() {
        WebViewDialog frag = new WebViewDialog();
        Bundle arg = new Bundle();
        frag.setArguments(arg);
        return frag;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        WindowManager manager =window.getWindowManager();
        Point point = new Point();
        manager.getDefaultDisplay().getSize(point);
        // Landscape or square screens get 80% by 90%, portrait screens 90% by 85.5%. For example,
        // 1920×1080 gives 1536×972, and 1080×1920 gives 972×1641 because the cast truncates
        // 1641.6.
        if(point.x >= point.y){
            window.getAttributes().width = (int)(point.x *0.8f);
            window.getAttributes().height = (int)(point.y*0.9f);
        }else {
            window.getAttributes().width = (int)(point.x *0.9f);
            window.getAttributes().height = (int)(point.y*0.855f);
        }
        window.setGravity(Gravity.CENTER);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        setStyle(DialogFragment.STYLE_NO_FRAME, activity.getResources().getIdentifier("dialog","style",activity.getPackageName()));
    }
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(activity.getResources().getIdentifier("dialog_pop_remind","layout",activity.getPackageName()), container, false);
        progressBar = view.findViewById(activity.getResources().getIdentifier("progressbar", "id", activity.getPackageName()));
        WebView webView = view.findViewById(activity.getResources().getIdentifier("webview", "id", activity.getPackageName()));
        // 处理JS弹窗和加载进度
        webView.setWebChromeClient(webChromeClient);
        webView.setWebViewClient(webViewClient);
        // Enabling JavaScript lets page alerts reach onJsAlert, where they become native
        // AlertDialogs.
        webView.getSettings().setJavaScriptEnabled(true);
        // 设置缓存
        webView.getSettings().setDomStorageEnabled(true);
        //加载需要显示的网页
        webView.loadUrl("file:///android_asset/xem.html");
        view.findViewById(activity.getResources().getIdentifier("iv_checkbox","id",activity.getPackageName())).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This overload parses no config, so the SDK starts with the gameId and
                // orientation already stored in UCSDK, and UCSDK's mActivity is left unchanged.
                UCSDK.getInstance().initSDK(activity);
                dismiss();
            }
        });
        // Returning true for both the down and up Back events means the only way out is the
        // checkbox tap.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                // 拦截返回键，不关闭弹窗
                if(i == KeyEvent.KEYCODE_BACK){
                    return true;
                }
                return false;
            }
        });
        return view;
    }

    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
            builder.setMessage(message).setPositiveButton("确定",null);
            builder.setCancelable(false);
            AlertDialog dialog = builder.create();
            dialog.show();
            result.confirm();// 因为没有绑定事件，需要强行confirm,否则页面会变黑显示不了内容。
            return true;
        }
        @Override
        public void onReceivedTitle(WebView view, String title) {
            // 接收标题
            super.onReceivedTitle(view, title);
        }

        // progressBar is assigned in onCreateView before loadUrl starts, so it is set when these
        // callbacks fire.
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // 设置滚动条进度
            progressBar.setProgress(newProgress);
        }

    };

    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            // 隐藏滚动条
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // 显示滚动条
            progressBar.setVisibility(View.VISIBLE);
        }
        // Every navigation is consumed. URLs starting with http, which also covers https, are
        // reloaded in this same WebView, and any other scheme is dropped without loading.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // 不跳转外部网页浏览器，在本WebView内显示
            if (url.startsWith("http") || url.startsWith("https")) {
                view.loadUrl(url);
                return true;
            } else {
                return true;
            }
        }
        // Only these four primary error codes lead to handler.cancel here.
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, android.net.http.SslError error) {
            // 证书无效、过期或不受信任时取消加载
            if(error.getPrimaryError() == android.net.http.SslError.SSL_DATE_INVALID
                    || error.getPrimaryError() == android.net.http.SslError.SSL_EXPIRED
                    || error.getPrimaryError() == android.net.http.SslError.SSL_INVALID
                    || error.getPrimaryError() == android.net.http.SslError.SSL_UNTRUSTED) {
                handler.cancel();
            }
        }
    };
}
