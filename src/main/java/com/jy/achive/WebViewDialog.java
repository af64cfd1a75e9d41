/*
 * Shows a full-screen dialog with a title row above a WebView, both taken from the fragment's
 * arguments. newInstance stores the Bundle as the arguments, and onCreateView builds the view tree
 * in code instead of from a layout file. onStart then stretches the dialog's window to fill the
 * screen in both directions.
 */
package com.jy.achive;

import android.app.DialogFragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jy.achive.utils.UnitUtils;

/**
 * 显示协议页面（参数"url"），标题为参数"text"
 */
public class WebViewDialog extends DialogFragment {

    public static WebViewDialog newInstance(Bundle bundle) {
        WebViewDialog dialog = new WebViewDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Removes the title bar; the window feature is requested in onCreateView, before the
        // returned view is set as content.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        TextView title = new TextView(getActivity());
        title.setText(getArguments().getString("text"));
        title.setTextColor(Color.parseColor("#333333"));
        title.setTextSize(16);
        // 12dp converted to pixels, for example 24px at density 2.0, and used as padding on all
        // four sides.
        int padding = UnitUtils.dpToPx(getActivity(), 12);
        title.setPadding(padding, padding, padding, padding);
        layout.addView(title);
        WebView webView = new WebView(getActivity());
        // 页面内的链接在本窗口打开
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getArguments().getString("url"));
        // Height 0 with weight 1 gives the WebView all the height left below the title.
        layout.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return layout;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Done in onStart, after the dialog has been created, so the full-screen size is set on
        // its window.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
