/*
 * Shows the privacy policy in a WebView. When the connectivity check passes it loads the online
 * page; otherwise it loads the copy bundled in the app's assets and shows a no-internet toast. A
 * progress dialog is shown before each load and is closed when the WebView client reports that the
 * page finished. Load errors appear as a toast with the error description, and both the on-screen
 * back button and system back finish the activity.
 */
package com.tortator.hindi.typing.keyboard.fast.hindikeyboard;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import com.base.BaseActivity;
import com.manager.InternetChecker;

public class HKVPrivacyPolicyActivity extends BaseActivity {
    ImageView backButton;
    ProgressDialog loadingDialog;
    WebView webView;

    @Override
    public void attachBaseContext(Context newBase) {
        // Wraps the incoming context with the language that BaseActivity reports for it, before
        // the activity uses that context.
        super.attachBaseContext(BaseActivity.wrapContext(newBase, BaseActivity.getLanguage(newBase)));
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hkv_activity_privacy_policy);
        // The screen stays awake while the policy is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The user can cancel the dialog, or tap outside it, to close it; the page keeps loading.
        this.loadingDialog = new ProgressDialog(this, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
        this.loadingDialog.setMessage(getResources().getString(R.string.wait));
        this.loadingDialog.setCancelable(true);
        this.loadingDialog.setCanceledOnTouchOutside(true);
        this.backButton = (ImageView) findViewById(R.id.fback);
        this.webView = (WebView) findViewById(R.id.webView1);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through onBackPressed, so the on-screen button and system back both just
                // finish.
                HKVPrivacyPolicyActivity.this.onBackPressed();
            }
        });
        this.webView.getSettings().setJavaScriptEnabled(true);
        // Kept so the anonymous client can refer to the activity; inside the client, `this` is the
        // WebViewClient.
        final HKVPrivacyPolicyActivity activity = this;
        this.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                HKVPrivacyPolicyActivity.this.loadingDialog.dismiss();
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Only shows a toast; this callback does not dismiss the dialog.
                Toast.makeText(activity, description, Toast.LENGTH_SHORT).show();
            }
        });
        if (InternetChecker.getInstance(getApplicationContext()).isConnected(getApplicationContext())) {
            this.loadingDialog.show();
            try {
                this.webView.loadUrl("https://app-policy.example/2023/09/privacy-policy.html");
                // Returning here skips the offline fallback and its no-internet toast.
                return;
            } catch (Exception e) {
                // If loadUrl throws, the dialog is closed and nothing else is shown.
                this.loadingDialog.dismiss();
                return;
            }
        }
        // Offline: fall back to the bundled copy of the policy
        this.loadingDialog.show();
        try {
            this.webView.loadUrl("file:///android_asset/Privacypolicy.html");
        } catch (Exception e) {
            this.loadingDialog.dismiss();
        }
        // Shown after the asset load starts, including when that load threw.
        Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_internet), Toast.LENGTH_LONG).show();
    }
}
