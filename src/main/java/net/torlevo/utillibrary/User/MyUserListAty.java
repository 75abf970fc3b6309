/*
 * Shows the company members linked to the signed-in user and lets the user remove one. getData
 * reads the uid saved under user_cache and requests the member list along with a user_count for
 * the button. When the request ends, it hands the list to buildListView, which builds a fresh
 * adapter whose rows open showDialog from their delete icon. A confirmed removal sends the member
 * id to the server and, on status 1, calls getData again to redraw. The button opens
 * MyUserListAddAty for a result, and a returned result code of 4 also triggers getData.
 */
package net.torlevo.utillibrary.User;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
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

public class MyUserListAty extends AppCompatActivity {

    private Toolbar toolbar_user_list;
    private TextView tv_user_list_item_toolbar_title;
    private Button btn_user_new;
    private ListView my_user_list;
    private ProgressDialog progressDialog;
    private UtilCommonAdapter b_commonAdapter;
    /**
     * Replaced with a new empty list at the start of each getData. Any load that does not reach
     * status 1 therefore leaves the list empty when onFinished redraws it.
     */
    private List<MyUserList> myUserList;
    private SharedPreferences user_cache;
    /**
     * Count read from data.user_count on every load; it sets both the button label and whether the
     * button is enabled.
     */
    private int userCount=0;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_user_list);
        // The uid stored in this private preferences file is sent with every list request; an
        // absent uid is sent as an empty string.
        user_cache=getSharedPreferences("user_cache", Context.MODE_PRIVATE);
        // Views must be looked up before initListener attaches to the button and before getData
        // shows the progress dialog that initView creates.
        initView();
        initListener();

        getData();
    }

    private void initView() {
        tv_user_list_item_toolbar_title=(TextView) findViewById(R.id.tv_user_list_item_toolbar_title);
        toolbar_user_list=(Toolbar) findViewById(R.id.toolbar_user_list);
        btn_user_new=(Button)findViewById(R.id.btn_user_new);
        my_user_list=(ListView) findViewById(R.id.my_user_list);



        tv_user_list_item_toolbar_title.setText("企业成员管理");
        setSupportActionBar(toolbar_user_list);
        // The toolbar's own title is cleared so only tv_user_list_item_toolbar_title carries the
        // heading.
        getSupportActionBar().setTitle("");
        // Enables the up arrow, which onOptionsItemSelected handles as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        progressDialog=new ProgressDialog(this,getResources().getString(R.string.tip_loading));
    }

    private void initListener() {
        btn_user_new.setOnClickListener(new View.OnClickListener() {
			 @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyUserListAty.this, MyUserListAddAty.class);
                // Request code 4 is not checked on return; onActivityResult reloads based on the
                // result code alone.
                startActivityForResult(intent,4);
            }
		});

    }

    private void getData() {
        myUserList = new ArrayList<>();
        String uid = user_cache.getString("uid", "");
        progressDialog.show();
        RequestParams params=new RequestParams("http://www.api-host.example/api/userapi.php");
        params.addParameter("ac","2051");
        params.addParameter("uid", uid);
        // The request runs asynchronously. onSuccess, onError or onCancelled runs first and
        // onFinished after it, so the list is rebuilt whatever the outcome.
        x.http().get(params,new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject json = (JSONObject) JSON.parse(result);
                int status = json.getIntValue("status");
                String info = json.getString("info");
                if(status==1){
                    // On status 1, data holds user_count and a detail array, and each element is
                    // mapped onto a MyUserList by field name.
                    JSONObject obj = JSONObject.parseObject(json.getString("data"));
                    userCount = obj.getIntValue("user_count");
                    myUserList = JSONArray.parseArray(obj.getString("detail"),MyUserList.class);

                }else{
                    // On any other status the list stays empty, but data is still expected to
                    // carry user_count so the button label stays current.
                    JSONObject obj = JSONObject.parseObject(json.getString("data"));
                    userCount = obj.getIntValue("user_count");
                    Toast.makeText(MyUserListAty.this,info,Toast.LENGTH_SHORT).show();
                }
                // Example: user_count 3 sets the label to end in (3) and enables the button. A
                // count of 0, or a missing key read as 0, shows (0) and disables it.
                if(userCount>0){
                    btn_user_new.setText("新用户申请("+userCount+")");
                    btn_user_new.setEnabled(true);
                }else{
                    btn_user_new.setText("新用户申请(0)");
                    btn_user_new.setEnabled(false);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(MyUserListAty.this,"网络错误",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Toast.makeText(MyUserListAty.this,"操作取消",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinished() {
                // Runs after success, error or cancel, so a failed load redraws an empty list.
                buildListView(myUserList);
                // Checks for null and isShowing before dismissing the dialog, since both loads and
                // removals show it.
                if (progressDialog!=null&&progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
            }
        });

    }

    private void buildListView(List<MyUserList> myUserList) {
        // A new adapter is built over the given list on each load and replaces the old one on the
        // ListView.
        b_commonAdapter = new UtilCommonAdapter<MyUserList>(MyUserListAty.this,myUserList,R.layout.item_user_list) {
            @Override
            public void convert(final UtilViewHolder holder,final MyUserList user) {
                holder.setText(R.id.tv_user_name,user.getU_realname());
                // Glide loads the photo URL as a bitmap into the row's image view.
                Glide.with(MyUserListAty.this).load(user.getU_pic()).asBitmap().into((ImageView) holder.getView(R.id.iv_user_pic));
                holder.setText(R.id.tv_user_phone,user.getU_mobile());
                holder.setText(R.id.tv_user_time,user.getU_adddate());
                holder.getView(R.id.user_delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each row captures its own member, so the dialog receives that member's
                        // id as a string.
                        showDialog(user.getU_id().toString());
                    }
                });
            }
        };
        b_commonAdapter.notifyDataSetChanged();
        my_user_list.setAdapter(b_commonAdapter);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result code is tested; 4 from the opened screen means the list should be
        // reloaded.
        if (resultCode ==4) {
            getData();
        }
    }
    private void showDialog(final String userId) {
        AlertDialog.Builder build = new AlertDialog.Builder(this);
        build.setTitle("系统提示");
        //设置要提示的消息
        build.setMessage("确定解除该成员与企业的关系吗？");
        // The negative button has no action beyond closing the dialog.
        build.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
            }
        });
        //设置积极地按钮
        build.setPositiveButton("解除", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                progressDialog.show();
                RequestParams params=new RequestParams("http://www.api-host.example/api/userapi.php");
                // The removal request sends only the member's id, with no uid.
                params.addParameter("ac","2055");
                params.addParameter("delete_id", userId);
                x.http().get(params,new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        JSONObject json = (JSONObject) JSON.parse(result);
                        int status = json.getIntValue("status");
                        String info = json.getString("info");
                        // Both branches show the server's info message; only status 1 reloads the
                        // list through getData.
                        if(status==1){
                            Toast.makeText(MyUserListAty.this,info,Toast.LENGTH_SHORT).show();
                            getData();
                        }else{
                            Toast.makeText(MyUserListAty.this,info,Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        Toast.makeText(MyUserListAty.this,"网络错误",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {
                        Toast.makeText(MyUserListAty.this,"操作取消",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFinished() {
                        // Closes the loading dialog once the removal request ends, on any outcome.
                        progressDialog.dismiss();
                    }
                });
            }
        });
        build.show();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retValue = false;
        switch (item.getItemId()) {
            // The up arrow closes this screen; other items go to the default handling.
            case android.R.id.home:
                finish();
                retValue = true;
                break;
            default:
                retValue = super.onOptionsItemSelected(item);
                break;
        }
        return retValue;
    }
}
