/*
 * Shows a page of common questions in a WebView whose address is fetched from a web API. onCreate
 * sets up the toolbar with a back arrow and the WebView, then calls getProblemWeb, which requests
 * the page URL and loads it on success. The progress bar is hidden when a page finishes loading or
 * when the request fails.
 */
package net.torlevo.utillibrary.Problem;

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

public class ProblemActivity extends AppCompatActivity{
    protected Toolbar toolbar;
    protected TextView toolbar_title;
    protected ActionBar actionBar;
    protected ProgressDialog loading_dialog;

    private ProgressBar problem_progress_bar;

    private WebView problem_web_view;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.problem_activity);

        toolbar = (Toolbar) findViewById(R.id.util_toolbar);
        toolbar_title = (TextView) findViewById(R.id.util_toolbar_title);
        toolbar_title.setText("常见问题");
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            //去掉默认的标题
            actionBar.setDisplayShowTitleEnabled(false);
        }
        // 设置返回按钮
        actionBar.setDisplayHomeAsUpEnabled(true);
        problem_progress_bar = (ProgressBar) findViewById(R.id.problem_progress_bar);

        problem_web_view = (WebView) findViewById(R.id.problem_web_view);
        WebSettings webSettings = problem_web_view.getSettings();
        // JavaScript is enabled so that scripts in the loaded pages run.
        webSettings.setJavaScriptEnabled(true);
        //加这一句点击的时候才不会跳到其他浏览器
        problem_web_view.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {//设置在webView点击打开的新网页在当前界面显示,而不跳转到新的浏览器中
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs for each finished page, including links followed later, so the bar is
                // hidden once the first page has loaded.
                problem_progress_bar.setVisibility(View.GONE);
            }
        });
        getProblemWeb();
    }

    /**
     * 获取常见问题网址
     * */
    private void getProblemWeb(){
        RequestParams params = new RequestParams("http://www.service.example/api/basicapi.php");
        // The ac parameter is sent as a query value of the GET request, and the reply is parsed as
        // JSON text.
        params.addParameter("ac","1036");
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                JSONObject json = JSONObject.parseObject(s);
                // A status of 1 means memourl holds the page to show; any other status shows the
                // server's info message and leaves the progress bar visible.
                if (json.getInteger("status")==1){
                    problem_web_view.loadUrl(json.getString("memourl"));
                }else {
                    Toast.makeText(ProblemActivity.this, json.getString("info"), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // No page will load after a failed request, so onPageFinished will not hide the
                // bar and it is hidden here.
                problem_progress_bar.setVisibility(View.GONE);
                Toast.makeText(ProblemActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean b = false;
        // The toolbar's back arrow arrives as android.R.id.home and closes the activity; other
        // items go to the default handling.
        switch (item.getItemId()) {
            case android.R.id.home: {
                finish();
                b = true;
                break;
            }
            default:
                b = super.onOptionsItemSelected(item);
        }
        return b;
    }
}
