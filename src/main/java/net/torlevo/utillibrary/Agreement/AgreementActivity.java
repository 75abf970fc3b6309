/*
 * Shows an agreement page inside a WebView. onCreate sets up the toolbar with a back arrow, turns
 * on JavaScript and installs a WebViewClient, and only then asks a remote API for the page address
 * through xUtils. A response with status 1 supplies the "memourl" address that the WebView loads.
 * Any other status shows the response's "info" text as a toast. The progress bar stays visible
 * until a page finishes loading or the request fails.
 */
package net.torlevo.utillibrary.Agreement;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.gc.materialdesign.widgets.ProgressDialog;

import net.torlevo.utillibrary.R;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class AgreementActivity extends AppCompatActivity {

    protected ProgressDialog loading_dialog;
    private ProgressBar progress_bar;
    private WebView agreement_web_view;
    protected Toolbar toolbar;
    protected ActionBar actionBar;
    protected TextView toolbar_title;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.agreement_activity);

        toolbar = findViewById(R.id.util_toolbar);
        toolbar_title = findViewById(R.id.util_toolbar_title);
        toolbar_title.setText("协议条款");
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        if (actionBar != null)
            actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);

        progress_bar = findViewById(R.id.progress_bar);
        agreement_web_view = findViewById(R.id.agreement_web_view);
        WebSettings webSettings = agreement_web_view.getSettings();
        webSettings.setJavaScriptEnabled(true);    //启用JS脚本
        // Loading the URL in the same view and returning true keeps link navigation inside this
        // WebView instead of passing it to another app.
        agreement_web_view.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progress_bar.setVisibility(View.GONE);
            }
        });

        // The client is installed before the request starts, so the first page's onPageFinished
        // already hides the bar.
        getAgreementWeb();
    }

    /**
     * Sends a GET with ac=1029 and expects a JSON body holding status, memourl and info.
     */
    private void getAgreementWeb(){
        String url = "http://www.api-host.example/api/basicapi.php";
        RequestParams params = new RequestParams(url);
        params.addParameter("ac","1029");
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject json = JSONObject.parseObject(result);
                // Only status 1 loads a page. The bar is hidden later by onPageFinished, not here.
                if(json.getInteger("status") == 1){
                    agreement_web_view.loadUrl(json.getString("memourl"));
                }else {
                    Toast.makeText(AgreementActivity.this,json.getString("info"),Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // No page will arrive after a failed request, so the bar is hidden here.
                progress_bar.setVisibility(View.GONE);
                Toast.makeText(AgreementActivity.this,"加载失败，请稍后重试",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow closes the screen and reports the item as handled. Every other item goes
        // to the superclass.
        boolean result = true;

        if (item.getItemId() == android.R.id.home) {
            finish();
        } else {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }
}
