/*
 * Opens the customer service page in a WebView and serves that page's image uploads, all through
 * static methods and shared static fields. initCustomService must run first, because the picker is
 * started from the stored activity. A WebChromeClient calls one of the three chooser entry points,
 * which stores WebView's callback and launches the system image picker. The host activity must
 * forward its onActivityResult here, which hands the chosen URIs to the pending callback and
 * clears it.
 */
package com.zaltaro.kefu;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class CustomServiceManager {
    private static final String TAG = "CustomService";
    private static CustomServiceListener csListener;
    private static ValueCallback<Uri> mUploadPic;
    private static ValueCallback<Uri[]> mUploadPicAboveL;

    private static Activity mActivity;

    /**
     * Request code that ties the picker launch to its result; onActivityResult ignores results
     * that carry any other code.
     */
    private static final int FILE_CHOOSER_RESULT_CODE = 7777;

    private static void logDog(String msg) {
        Log.i(TAG, msg);
    }

    public static void initCustomService(Activity activity, WebView webview, CustomServiceListener listener) {
        mActivity = activity;
        csListener = listener;
    }

    public static void openCustomerService(WebView webview, String loadUrl,CSRequestParams requestParams) {
        String url = loadUrl + CSRequestParams.toUrl(requestParams);
        logDog(url);
        webview.loadUrl(url);
    }

    /**
     * The accept type and capture arguments are not consulted; every entry point opens the same
     * image-only picker.
     */
    public static void openFileChooser(ValueCallback uploadMsg, String acceptType) {
        logDog("3.0+");
        mUploadPic = uploadMsg;
        openImageChooserActivity();
    }

    public static void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        logDog("4.1");
        mUploadPic = uploadMsg;
        openImageChooserActivity();
    }

    public static boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        logDog("5.0+");
        mUploadPicAboveL = filePathCallback;
        openImageChooserActivity();
        // Returning true tells WebView the app will answer through filePathCallback, which
        // onActivityResultAboveL does even on cancel.
        return true;
    }

    public static void openImageChooserActivity() {
        Intent photoPickerIntent = new Intent(Intent.ACTION_GET_CONTENT);
        photoPickerIntent.setType("image/*");
        photoPickerIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        mActivity.startActivityForResult(photoPickerIntent, FILE_CHOOSER_RESULT_CODE);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        logDog(requestCode + "=====" + resultCode);
        if (requestCode == FILE_CHOOSER_RESULT_CODE) {
            if (null == mUploadPic && mUploadPicAboveL == null)
                return;
            // Used only by the single-URI callback: null when the picker was cancelled or returned
            // no intent.
            Uri result = data != null && resultCode == Activity.RESULT_OK ? data.getData() : null;
            // If both callbacks are pending, the array one wins and the single one stays stored.
            if (mUploadPicAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, data);
            } else if (mUploadPic != null) {
                mUploadPic.onReceiveValue(result);
                mUploadPic = null;
            }
        }
    }

    /**
     * Above Lollipop (5.0+)
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        logDog("onActivityResultAboveL");
        if (requestCode != FILE_CHOOSER_RESULT_CODE || mUploadPicAboveL == null) {
            return;
        }
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            if (intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                // Because multiple selection is allowed, ClipData is checked before the data
                // string; picking three images yields a three-element array.
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        results[i] = clipData.getItemAt(i).getUri();
                    }
                } else if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
                if(results!=null){
                    for (Uri uri : results) {
                        logDog(uri.getPath());
                    }
                }
            }
        }
        // results is null on cancel, on a missing intent, or when neither ClipData nor a data
        // string came back; WebView reads null as no file chosen. Clearing the field afterwards
        // keeps the callback from being answered twice.
        mUploadPicAboveL.onReceiveValue(results);
        mUploadPicAboveL = null;
    }
}
