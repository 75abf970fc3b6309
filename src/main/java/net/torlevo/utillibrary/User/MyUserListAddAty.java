/*
 * Approval screen for users waiting to join the current user's company. getData requests the
 * pending list with action "2052" for the stored uid, and buildListView renders each entry with
 * name, photo, phone, date and an approve button. The button opens showDialog. Its positive choice
 * sends action "2053" and its negative choice sends "2054", each for that user's id, and a reply
 * with status 1 reloads the list through getData. One ProgressDialog is shared by every request:
 * it is shown before each request and dismissed in onFinished.
 */
package net.torlevo.utillibrary.User;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.gc.materialdesign.widgets.ProgressDialog;

import java.util.ArrayList;
import java.util.List;

import net.torlevo.utillibrary.Entity.MyUserList;
import net.torlevo.utillibrary.R;
import net.torlevo.utillibrary.UtilCommonAdapter;
import net.torlevo.utillibrary.UtilViewHolder;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MyUserListAddAty extends AppCompatActivity {
    private SharedPreferences user_cache;
    private ListView my_user_list;
    /**
     * Replaced by a new adapter each time buildListView runs.
     */
    private UtilCommonAdapter b_commonAdapter;
    private Toolbar toolbar;
    private TextView toolbar_title;
    /**
     * Created once in initView and reused by the list request and both approval requests.
     */
    private ProgressDialog progressDialog;
    /**
     * Reset in getData, and replaced only when the server reports status 1.
     */
    private List<MyUserList> myUserList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_user_list_add);
        user_cache = getSharedPreferences("user_cache",MODE_PRIVATE);
        initView();
        initListener();
        getData();
    }

    private void initView() {
        my_user_list = (ListView)findViewById(R.id.my_user_list);
        toolbar = (Toolbar) findViewById(R.id.util_toolbar);
        toolbar_title = (TextView) findViewById(R.id.util_toolbar_title);
        toolbar_title.setText("企业新成员审批");
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Uses the tip_loading string as its message.
        progressDialog = new ProgressDialog(this,getResources().getString(R.string.tip_loading));
    }

    private void initListener() {
    }

    private void getData() {
        // Starting from an empty list means an error, a cancel or a non-1 status renders an empty
        // list instead of leaving the previous rows.
        myUserList = new ArrayList<>();
        String uid = user_cache.getString("uid","");
        progressDialog.show();

        RequestParams params = new RequestParams("http://api.sample-service.example/api/userapi.php");
        params.addParameter("ac", "2052");
        params.addParameter("uid", uid);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Expects a top-level JSON object. getIntValue yields 0 when "status" is missing,
                // which takes the toast branch.
                JSONObject json = (JSONObject) JSON.parse(result);
                int status = json.getIntValue("status");
                String info = json.getString("info");
                if(status == 1){
                    // The "data" field holds the array of pending users.
                    myUserList = JSONArray.parseArray(json.getString("data"), MyUserList.class);
                }else{
                    Toast.makeText(MyUserListAddAty.this,info,Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(MyUserListAddAty.this,"网络错误",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Toast.makeText(MyUserListAddAty.this,"操作取消",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinished() {
                // xUtils calls onFinished after success, error or cancel alike, so the list is
                // rebuilt on every outcome.
                buildListView(myUserList);
                // The guard avoids dismissing a dialog that is not showing.
                if(progressDialog!=null&&progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
            }
        });

    }

    /**
     * Builds a new adapter over the given list and attaches it to my_user_list.
     */
    private void buildListView(List<MyUserList> list){
                b_commonAdapter = new UtilCommonAdapter<MyUserList>(this,list,R.layout.item_user_list_add) {
                    @Override
                    public void convert(final UtilViewHolder holder, final MyUserList b) {
                        holder.setText(R.id.tv_user_name,b.getU_realname());
                        // Glide decodes the u_pic address as a bitmap into the row's image view.
                        Glide.with(MyUserListAddAty.this).load(b.getU_pic()).asBitmap().into((ImageView) holder.getView(R.id.iv_user_pic));
                        holder.setText(R.id.tv_user_phone,b.getU_mobile());
                        holder.setText(R.id.tv_user_time,b.getU_adddate());

                        // The listener is reattached on every bind because rows are recycled. That
                        // keeps each button tied to the user currently shown in its row.
                        holder.getView(R.id.user_approve).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showDialog(b.getU_id().toString());
                            }
                        });
                    }
                };
                b_commonAdapter.notifyDataSetChanged();
                my_user_list.setAdapter(b_commonAdapter);
    }

    /**
     * userId is sent as "operate_user_id". The choice of action code decides whether that user is
     * refused or accepted.
     */
    private void showDialog(final String userId) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("系统提示");
        builder.setMessage("确定同意该用户加入企业吗？");
        //不同意加入
        builder.setNegativeButton("不同意加入", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                progressDialog.show();

                RequestParams params = new RequestParams("http://api.sample-service.example/api/userapi.php");
                // Action "2054" belongs to the refuse-to-join button.
                params.addParameter("ac", "2054");
                params.addParameter("operate_user_id",userId);
                x.http().get(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        JSONObject json = (JSONObject) JSON.parse(result);
                        int status = json.getIntValue("status");
                        String info = json.getString("info");
                        if(status == 1){
                            Toast.makeText(MyUserListAddAty.this,info,Toast.LENGTH_SHORT).show();
                            // Refetches so the list shows the server's current pending users.
                            getData();
                        }else{
                            Toast.makeText(MyUserListAddAty.this,info,Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        Toast.makeText(MyUserListAddAty.this,"网络错误",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {
                        Toast.makeText(MyUserListAddAty.this,"操作取消",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFinished() {
                        progressDialog.dismiss();
                    }
                });
            }
        });

        //同意加入
        builder.setPositiveButton("同意加入", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                progressDialog.show();

                RequestParams params = new RequestParams("http://api.sample-service.example/api/userapi.php");
                // Action "2053" belongs to the agree-to-join button. Its response handling is the
                // same as the refuse branch.
                params.addParameter("ac", "2053");
                params.addParameter("operate_user_id",userId);
                x.http().get(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        JSONObject json = (JSONObject) JSON.parse(result);
                        int status = json.getIntValue("status");
                        String info = json.getString("info");
                        if(status == 1){
                            Toast.makeText(MyUserListAddAty.this,info,Toast.LENGTH_SHORT).show();
                            getData();
                        }else{
                            Toast.makeText(MyUserListAddAty.this,info,Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        Toast.makeText(MyUserListAddAty.this,"网络错误",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {
                        Toast.makeText(MyUserListAddAty.this,"操作取消",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFinished() {
                        progressDialog.dismiss();
                    }
                });
            }
        });
        builder.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Result code 4 is set only on the up arrow. Leaving with the system back key keeps
            // the default result.
            setResult(4);
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
}
