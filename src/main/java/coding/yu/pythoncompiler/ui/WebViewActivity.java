/*
 * Shows a web page in a WebView: it loads the URI passed as the intent's data and copies each page
 * title it receives into the toolbar.
 */
package coding.yu.pythoncompiler.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import coding.yu.pythoncompiler.R;

public class WebViewActivity extends AppCompatActivity {

    private WebView webView;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        webView = findViewById(R.id.webview);
        toolbar = findViewById(R.id.toolbar);
        Intent intent = getIntent();
        Uri uri = intent.getData();
        // The intent must carry a data URI; nothing here handles an intent without one.
        webView.loadUrl(uri.toString());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The toolbar keeps its previous title when no title is supplied.
                if (title != null) {
                    toolbar.setTitle(title);
                }
            }
        });
    }
}
