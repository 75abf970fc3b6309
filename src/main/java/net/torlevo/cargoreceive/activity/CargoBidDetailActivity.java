/*
 * Shows one cargo order's bid detail and lets a verified driver submit a price quote for it.
 * onCreate reads the order id, status and order type from the launching intent, intView binds the
 * views and listeners, and getData then loads the order over HTTP and buildView fills the screen.
 * A quote passes through two dialogs into saveData, whose completion calls getData again so the
 * ranking and prices shown come from the server, while refreshLowestPrice updates just the lowest
 * price and ranking. When the order type is 1, a countdown runs and onEnd disables quoting when it
 * reaches zero. A raw-socket line reader and a length-prefixed SocketClient read setup are also
 * defined here.
 */
package net.torlevo.cargoreceive.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.iwgang.countdownview.CountdownView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.gc.materialdesign.views.ButtonFloatSmall;
import com.gc.materialdesign.views.ButtonRectangle;
import com.gc.materialdesign.widgets.ProgressDialog;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.vilyever.socketclient.SocketClient;
import com.vilyever.socketclient.helper.SocketPacketHelper;
import com.vilyever.socketclient.util.CharsetUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;

import net.torlevo.cargoreceive.R;
import net.torlevo.cargoreceive.base.CargoBaseActivity;
import net.torlevo.cargoreceive.entity.CargoDetail;
import net.torlevo.utillibrary.UtilEditText;
import net.torlevo.utillibrary.UtilImgView;

import org.xutils.x;

/**
 * Implements OnCountdownEndListener so the countdown view registered in intView calls onEnd on
 * this activity when its time runs out.
 */
public class CargoBidDetailActivity extends CargoBaseActivity implements CountdownView.OnCountdownEndListener {

    private TextView                  spec_tv_s;
    /**
     * Number of bytes in the length prefix that precedes each received packet body, as configured
     * by __i__setupReadByLengthForReceiver.
     */
    private final       int           COMMON_SOCKET_LENGTH  = 4;
    private             SocketClient  socketClient;
    private             ButtonRectangle ed_text_font;
    private             ButtonFloatSmall bid_detail_refresh_s;
    private             ButtonRectangle refresh_layout_font_s;
    private             ButtonRectangle bid_btn_sure_s;
    private             TextView          cargo_type_detail_s;
    private             TextView          cargo_weight_detail_s;
    private             TextView          other_quite_s;
    private             TextView          car_quite_s;
    private             TextView          tv_ranking;
    private             TextView          tv_my_price;
    private             TextView          tv_host_price;
    private             TextView          tv_low_price;
    private             MaterialEditText my_bid_price_s;
    private             TextView          et_content;
    private             CountdownView cv_countdownViewTest;

    /**
     * Order type from the intent, 0 when absent. The value 1 shows the host price and starts the
     * countdown in buildView, and saveData sends this value as order_typ.
     */
    private	int		ord_type;
    private             RelativeLayout    rl_iv_1;
    private             RelativeLayout    rl_iv_2;
    private             RelativeLayout    rl_iv_3;
    private             RelativeLayout    rl_iv_4;
    private             RelativeLayout    rl_iv_5;
    private             RelativeLayout    cargo_detail_djs_s;
    private             RelativeLayout img_layout_s;
    private             LinearLayout      cargo_host_layout_s;
    /**
     * Socket and its reader and writer are assigned on the ReceivePacker thread, not on the UI
     * thread.
     */
    private             Socket            socket;
    private             BufferedReader    in                    = null;
    private             PrintWriter       out                   = null;
    /**
     * Holds the last line ReceivePacker read, with a newline appended. It is written from that
     * background thread.
     */
    private             String            content               = "";
    private             ImageView         iv1;
    private             ImageView         iv2;
    private             ImageView         iv3;
    private CargoDetail cargoDetail;
    private ProgressDialog progressDialog;
    /**
     * Order id from the intent, sent as ord_id with every HTTP request in this class.
     */
    private String ord_oid = "";
    private String uid;
    /**
     * Order status label from the intent; intView compares it to decide whether the quote and
     * refresh buttons start enabled.
     */
    private String status = "";
    private SharedPreferences user_sp;
    //toolbar---------------------------------------------------------------------------------------------
    private         Toolbar         container_toolbar;
    private         LinearLayout ll_zh;
    private         LinearLayout ll_xh;
    private         LinearLayout outbid_result_zh_info;
    private         LinearLayout outbid_result_xh_info;
    private         LinearLayout ripple_step_1;
    private         LinearLayout ripple_step_2;
    private         TextView outbid_result_zh;
    private         TextView outbid_result_xh;

    /**
     * Toggle state for the loading and unloading address panels. Both start false, so the first
     * tap on each header sets its panel VISIBLE.
     */
    private boolean visible_zh;
    private boolean visible_xh;

    /**
     * Raw text of the quote last accepted by the first dialog; saveData sends this string
     * unchanged as bid_price.
     */
    private String input_price;
    /**
     * Staging values for refreshLowestPrice. They are seeded with the current screen text so that
     * onFinished can always write them back, whether or not the request succeeded.
     */
    private String refresh_data;
    private String my_order;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bid_detail_detail);
        ord_oid = getIntent().getStringExtra("ord_oid");
        status = getIntent().getStringExtra("status");
        ord_type = getIntent().getIntExtra("ord_type",0);
        // intView must run before getData, because getData shows progressDialog, sends uid and
        // sets listeners on the rl_iv views, all of which intView creates.
        intView();
        getData();
    }


    private void intView()
    {

        container_toolbar = (Toolbar) findViewById(R.id.util_toolbar);
        toolbar_title = (TextView)findViewById(R.id.util_toolbar_title);
        toolbar_title.setText("详情信息");
        toolbar_title.setTextSize(18f);


        setSupportActionBar(container_toolbar);
        actionBar = getSupportActionBar();
        if(actionBar!=null)
        {
            actionBar.setDisplayShowTitleEnabled(false);
        }

        actionBar.setDisplayHomeAsUpEnabled(true);
        // uid comes from the "user_cache" preferences and is an empty string when no user is
        // stored.
        user_sp = getSharedPreferences("user_cache", MODE_PRIVATE);
        uid = user_sp.getString("uid", "");
        progressDialog = new ProgressDialog(this, "加载中...");
        outbid_result_zh = (TextView) findViewById(R.id.outbid_result_zh);
        outbid_result_xh = (TextView) findViewById(R.id.outbid_result_xh);
        ll_zh = (LinearLayout) findViewById(R.id.ll_zh);
        ll_xh = (LinearLayout) findViewById(R.id.ll_xh);
        outbid_result_zh_info = (LinearLayout) findViewById(R.id.outbid_result_zh_info);
        outbid_result_xh_info = (LinearLayout) findViewById(R.id.outbid_result_xh_info);
        cargo_type_detail_s = (TextView) findViewById(R.id.cargo_type_detail_s);
        cargo_weight_detail_s = (TextView)findViewById(R.id.cargo_weight_detail_s);
        spec_tv_s = (TextView) findViewById(R.id.spec_tv_s);
        other_quite_s = (TextView) findViewById(R.id.other_quite_s);
        car_quite_s = (TextView) findViewById(R.id.car_quite_s);
        tv_ranking= (TextView) findViewById(R.id.tv_ranking);
        tv_my_price= (TextView) findViewById(R.id.tv_my_price);
        tv_host_price= (TextView) findViewById(R.id.tv_host_price);
        tv_low_price= (TextView) findViewById(R.id.tv_low_price);
        et_content = (TextView) findViewById(R.id.et_content);
        cv_countdownViewTest = (CountdownView) findViewById(R.id.cv_countdownViewTest);
        cv_countdownViewTest.setTag("abc");
        // Routes the countdown's end to onEnd, which checks the view id before acting.
        cv_countdownViewTest.setOnCountdownEndListener(this);
                ed_text_font = (ButtonRectangle) findViewById(R.id.ed_text_font);
        refresh_layout_font_s = (ButtonRectangle)findViewById(R.id.refresh_layout_font_s);
        // Unless the status extra equals this exact label, both the quote and refresh buttons
        // start disabled. A null status also disables them, because equals is called on the
        // literal.
        if (!"正在抢单".equals(status)){
            ed_text_font.setEnabled(false);
            refresh_layout_font_s.setEnabled(false);
        }
        cargo_detail_djs_s = (RelativeLayout)findViewById(R.id.cargo_detail_djs_s);


        ed_text_font.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int   account_type     = user_cache.getInt("account_type", 0);    //账号类型
                int   key_personal_auth = user_cache.getInt("key_personal_auth", 0); //认证状态
                // Quoting is blocked when account_type is 5 or 0, or when key_personal_auth is
                // anything but 1. Only accounts that pass this check reach the quote dialog.
                if(account_type==5||account_type == 0 || key_personal_auth!=1 ){
                    Toast.makeText(CargoBidDetailActivity.this, "您尚未通过实名认证，无法进行业务操作", Toast.LENGTH_SHORT).show();
                }else {
                    new MaterialDialog.Builder(CargoBidDetailActivity.this)
                            .title("我要报价")
                            .positiveText("确认")
                            .negativeText("取消")
                            .customView(R.layout.item_quote_price, true)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    View view = dialog.getCustomView();

                                    // The host price is parsed from what buildView displayed. An
                                    // empty field becomes 0, which the checks below treat as "no
                                    // ceiling".
                                    String str_tv_host_price = tv_host_price.getText().toString().trim();
                                    int host_price;
                                    if (str_tv_host_price.equals("")) {
                                        host_price = 0;
                                    } else {
                                        host_price = Integer.valueOf(str_tv_host_price);
                                    }
                                    input_price = ((UtilEditText) view.findViewById(R.id.quote_price)).getText().toString().trim();
                                    // Empty input closes the dialog without any message and
                                    // without sending anything.
                                    if (!input_price.equals("")) {
                                        String low_price = tv_low_price.getText().toString().trim();
                                        int low_price_in;
                                        if (low_price.equals("")) {
                                            low_price_in = 0;
                                        } else {
                                            low_price_in = Integer.valueOf(low_price);
                                        }
                                        // A host price of 0 disables the ceiling check and a
                                        // lowest price of 0 disables the floor check. Example with
                                        // host 500 and lowest 450: an input of 600 is rejected as
                                        // above the host price, 450 is rejected because it is not
                                        // strictly lower than the lowest price, and 440 goes on to
                                        // the confirmation dialog.
                                        if (host_price != 0 && host_price < Integer.valueOf(input_price)) {
                                            Toast.makeText(CargoBidDetailActivity.this, "报价不能高于货主价格", Toast.LENGTH_SHORT).show();
                                        } else if (Integer.valueOf(input_price) >= low_price_in && low_price_in != 0) {
                                            Toast.makeText(CargoBidDetailActivity.this, "请报低于当前最低价格的价格", Toast.LENGTH_SHORT).show();
                                        } else {
                                            new MaterialDialog.Builder(CargoBidDetailActivity.this)
                                                    .title("报价确认")
                                                    .positiveText("确认该报价")
                                                    .negativeText("取消该报价")
                                                    .content("我的报价：".concat(Integer.valueOf(input_price).toString()).concat("元"))
                                                    .contentColor(Color.parseColor("#FF0000"))
                                                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                                                        @Override
                                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                            // The quote is sent only after this second
                                                            // confirmation; cancelling either dialog sends
                                                            // nothing.
                                                            saveData();
                                                        }
                                                    })
                                                    .show();
                                        }
                                    }

                                }
                            }).show();
                }
            }
        });

        refresh_layout_font_s.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Enabled only when intView left the refresh button enabled, that is, when the
                // status matched the bidding label.
                refreshLowestPrice();
            }
        });

        img_layout_s = (RelativeLayout)findViewById(R.id.img_layout_s);
                rl_iv_1  = (RelativeLayout) findViewById(R.id.rl_iv_1);
                rl_iv_2  = (RelativeLayout) findViewById(R.id.rl_iv_2);
                rl_iv_3  = (RelativeLayout) findViewById(R.id.rl_iv_3);
                cargo_host_layout_s = (LinearLayout)findViewById(R.id.cargo_host_layout_s);
                iv1 = (ImageView) findViewById(R.id.iv1);
                iv2 = (ImageView) findViewById(R.id.iv2);
                iv3 = (ImageView) findViewById(R.id.iv3);


                ll_zh.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each tap flips the flag and the panel together, keeping the flag in step
                        // with the panel's visibility.
                        if (visible_zh) {
                            visible_zh = false;
                            outbid_result_zh_info.setVisibility(View.GONE);
                        } else {
                            visible_zh = true;
                            outbid_result_zh_info.setVisibility(View.VISIBLE);
                        }
                    }
                });

                ll_xh.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (visible_xh) {
                            visible_xh = false;
                            outbid_result_xh_info.setVisibility(View.GONE);
                        } else {
                            visible_xh = true;
                            outbid_result_xh_info.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }


  public void refreshLowestPrice(){
      // Seeds the staging fields with the current text so that a failed or rejected request leaves
      // the screen unchanged when onFinished writes them back.
      refresh_data = tv_low_price.getText().toString();
      my_order = tv_ranking.getText().toString();
      org.xutils.http.RequestParams params = new org.xutils.http.RequestParams("http://www.cargo-app.example/api/orderapi.php");
      params.addParameter("ac", "4101");          //方法
      params.addParameter("ord_id", ord_oid);          //订单
      params.addParameter("uid", uid);
      x.http().get(params, new org.xutils.common.Callback.CommonCallback<String>(){

          @Override
          public void onSuccess(String result) {
              JSONObject json = JSON.parseObject(result);
              int status = json.getIntValue("status");
              String info = json.getString("info");
              if (status == 1) {
                  //正确
                  refresh_data = json.getString("price");
                  my_order = json.getString("my_order");
                  Toast.makeText(CargoBidDetailActivity.this, info, Toast.LENGTH_SHORT).show();
              }else {
                  Toast.makeText(CargoBidDetailActivity.this, info, Toast.LENGTH_SHORT).show();
              }
          }

          @Override
          public void onError(Throwable ex, boolean isOnCallback) {
              Toast.makeText(CargoBidDetailActivity.this, "网络错误", Toast.LENGTH_SHORT).show();

          }

          @Override
          public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

          }

          @Override
          public void onFinished() {
              // onFinished runs after success, error or cancel, so these fields always receive
              // either the new or the previously shown values.
              tv_low_price.setText(refresh_data);
              tv_ranking.setText(my_order);
          }
      });
  }

    public void saveData(){
        org.xutils.http.RequestParams params = new org.xutils.http.RequestParams("http://www.cargo-app.example/api/orderapi.php");
        params.addParameter("ac", "4026");          //方法
        params.addParameter("ord_id", ord_oid);          //订单
        params.addParameter("uid", uid);        //报价人
        // Sends the intent's order type, whereas sendBidPrice always sends "1".
        params.addParameter("order_typ", ord_type);
        params.addParameter("bid_price", input_price);   //报价
        x.http().get(params, new org.xutils.common.Callback.CommonCallback<String>(){

            @Override
            public void onSuccess(String result) {
                JSONObject json = JSONObject.parseObject(result);
                json.getIntValue("status");
                String info = json.getString("info");
                Toast.makeText(CargoBidDetailActivity.this, info, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(CargoBidDetailActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
               // Reloads the whole detail after every attempt, successful or not, so the ranking,
               // my price and lowest price reflect the server's current state.
               getData();
            }
        });
    }


    private void getData(){
        // Replaced with an empty detail before the request; the image click listeners below read
        // this field at click time, so they see whatever detail was last assigned.
        cargoDetail = new CargoDetail();
        org.xutils.http.RequestParams params = new org.xutils.http.RequestParams("http://www.cargo-app.example/api/bulkDriver.php");
        params.addParameter("ac", "6002");          //方法
        params.addParameter("ord_id", ord_oid);          //订单
        params.addParameter("uid", uid);
        // The dialog is dismissed in onFinished, which covers success, error and cancel alike.
        progressDialog.show();
        x.http().get(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject json = (JSONObject) JSON.parse(result);
                int status = json.getIntValue("status");
                String info = json.getString("info");
                if (status == 1) {
                    //正确
                    cargoDetail = JSONObject.parseObject(json.getString("data"), CargoDetail.class);
                    buildView(cargoDetail);
                } else {
                    Toast.makeText(CargoBidDetailActivity.this, info, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(CargoBidDetailActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                Toast.makeText(CargoBidDetailActivity.this, "操作取消", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinished() {
                // Guards against dismissing a dialog that is not showing, since onFinished runs on
                // every outcome.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });


        // These listeners are set again on every getData call, and each setOnClickListener
        // replaces the previous listener. An empty picture URL does nothing on tap; a non-empty
        // one opens the image viewer with that URL.
        rl_iv_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!cargoDetail.getHp_picturea().isEmpty()){
                    Intent intent = new Intent(CargoBidDetailActivity.this, UtilImgView.class);
                    intent.putExtra("url",cargoDetail.getHp_picturea());
                    startActivity(intent);
                }
            }
        });

        rl_iv_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!cargoDetail.getHp_pictureb().isEmpty()){
                    Intent intent = new Intent(CargoBidDetailActivity.this,UtilImgView.class);
                    intent.putExtra("url",cargoDetail.getHp_pictureb());
                    startActivity(intent);
                }
            }
        });

        rl_iv_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!cargoDetail.getHp_picturec().isEmpty()){
                    Intent intent = new Intent(CargoBidDetailActivity.this,UtilImgView.class);
                    intent.putExtra("url",cargoDetail.getHp_picturec());
                    startActivity(intent);
                }
            }
        });
    }


    /**
     * 发送报价
     */
    private void sendBidPrice() {
        // Reads the quote from my_bid_price_s, rejects empty text with a toast, and otherwise
        // validates it before sending.
        String price = my_bid_price_s.getText().toString();
        if (!price.equals("")) {
            // The pattern accepts one or more digits, optionally followed by one character and one
            // or two more digits, so both 120 and 120.50 pass.
            boolean flag = my_bid_price_s.validate("^[0-9]+(.[0-9]{1,2})?$", "格式不正确");
            if (flag) {
                org.xutils.http.RequestParams params = new org.xutils.http.RequestParams("http://www.cargo-app.example/api/orderapi.php");
                params.addParameter("ac", "4026");          //方法
                params.addParameter("ord_id", ord_oid);          //订单
                // Unlike saveData, this request always sends order type "1" and reads uid directly
                // from the preferences.
                params.addParameter("order_typ", "1");
                params.addParameter("uid", user_sp.getString("uid", ""));
                params.addParameter("bid_price", price);   //报价
                x.http().get(params, new org.xutils.common.Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        JSONObject json = (JSONObject) JSON.parse(result);
                        int status = json.getIntValue("status");
                        String info = json.getString("info");
                        // Only status 1 clears the field and reloads the detail, but the server's
                        // info text is shown either way.
                        if (status == 1) {
                            //正确
                            my_bid_price_s.setText("");
                            getData();
                        }
                        Toast.makeText(CargoBidDetailActivity.this, info, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        Toast.makeText(CargoBidDetailActivity.this, "网络错误", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                        Toast.makeText(CargoBidDetailActivity.this, "操作取消", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onFinished() {
                    }
                });
            }
        } else {
            Toast.makeText(this, "报价不能为空!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds one address card for the detail. Kind 2 fills it with loading-side fields and kind 3
     * with unloading-side fields; any other kind returns the card with the layout's own default
     * text.
     */
    private View newAddressView(int kind, CargoDetail item) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with a null root means the layout params of the XML root are not applied until
        // addView gives the card its parent's defaults.
        View v = inflater.inflate(R.layout.address_info_util, null);
        TextView choose_loc = (TextView) v.findViewById(R.id.choose_loc);
        TextView address = (TextView) v.findViewById(R.id.address);
        TextView choose_time = (TextView) v.findViewById(R.id.choose_time);
        TextView time = (TextView) v.findViewById(R.id.time);
        TextView choose_contact = (TextView) v.findViewById(R.id.choose_contact);
        TextView contact_person = (TextView) v.findViewById(R.id.contact_person);
        TextView order_phone = (TextView) v.findViewById(R.id.order_phone);
        TextView content = (TextView) v.findViewById(R.id.content);
        TextView tv_address = (TextView) v.findViewById(R.id.tv_address);
        // Both cases set the same nine views, so the two cards share one layout and differ only in
        // labels and source fields.
        switch (kind) {
            case 2:
                choose_loc.setText("装货地址");
                address.setText(item.getZhuanghuodi());
                choose_time.setText("要求装货时间");
                time.setText(item.getZhuanghuodate());
                choose_contact.setText("装货联系人");
                contact_person.setText(item.getHp_from_contactname());
                order_phone.setText(item.getHp_from_contacttel());
                content.setText(item.getHp_from_memo());
                tv_address.setText(item.getZhuanghuoaddress());
                break;
            case 3:
                choose_loc.setText("卸货地址");
                address.setText(item.getXiehuodi());
                choose_time.setText("卸货时间");
                time.setText(item.getXiehuodate());
                choose_contact.setText("卸货联系人");
                contact_person.setText(item.getHp_to_contactname());
                order_phone.setText(item.getHp_to_contacttel());
                content.setText(item.getHp_to_memo());
                tv_address.setText(item.getXiehuoaddress());
                break;
        }
        return v;
    }

    private void buildView(CargoDetail c) {
        // Addresses longer than 14 characters are cut for the header. A 20-character address shows
        // its first 14 characters plus "...", 17 characters in all, while the full text appears in
        // the card built below.
        if (c.getZhuanghuoaddress().length() > 14) {
            outbid_result_zh.setText(c.getZhuanghuoaddress().substring(0, 14) + "...");
        } else {
            outbid_result_zh.setText(c.getZhuanghuoaddress());
        }
        if (c.getXiehuoaddress().length() > 14) {
            outbid_result_xh.setText(c.getXiehuoaddress().substring(0, 14) + "...");
        } else {
            outbid_result_xh.setText(c.getXiehuoaddress());
        }
        // clear address views from a previous load before adding the current ones
        outbid_result_zh_info.removeAllViews();
        // Without removing the old cards, each reload from saveData or sendBidPrice would stack
        // another pair of cards.
        outbid_result_xh_info.removeAllViews();
        outbid_result_zh_info.addView(newAddressView(2, c));
        outbid_result_xh_info.addView(newAddressView(3, c));
        cargo_type_detail_s.setText(c.getHp_freight_name());
        // The slash is added only to non-empty values, so a missing weight or volume leaves no
        // stray separator.
        if (!c.getHp_weight().equals("")) {
            cargo_weight_detail_s.setText("/" + c.getHp_weight());
        } else {
            cargo_weight_detail_s.setText(c.getHp_weight());
        }
        if (!c.getHp_tiji().equals("")) {
            spec_tv_s.setText("/" + c.getHp_tiji());
        } else {
            spec_tv_s.setText(c.getHp_tiji());
        }
        other_quite_s.setText(c.getHp_cars_ask());
        car_quite_s.setText(c.getHp_dazong());
        tv_ranking.setText(c.getMy_order());
        tv_my_price.setText(c.getMy_price());
        // Only order type 1 shows the host price. For any other type the host row is hidden and
        // tv_host_price stays empty, which the quote dialog reads as no ceiling.
        if (ord_type == 1){
            tv_host_price.setText(c.getHp_price());
        }else {
            cargo_host_layout_s.setVisibility(View.GONE);
        }
         // bid_price is shown as the current lowest price, which the quote dialog and
         // refreshLowestPrice both read back from this view.
         tv_low_price.setText(c.getBid_price());
        et_content.setText(c.getHp_memo());

        if (ord_type == 1){
            if (c.getDaojishi()>0){
                // The server value is in seconds; the long literal forces a long multiplication,
                // so 90 becomes 90000 milliseconds without int overflow on large values. A value
                // of 0 or less never starts the countdown.
                cv_countdownViewTest.start(c.getDaojishi() * 1000L);
            }
        }else {
            cargo_detail_djs_s.setVisibility(View.GONE);
        }


        // The second and third pictures are considered only when the first is present. With no
        // first picture, the whole image row is hidden regardless of the others.
        if (!c.getHp_picturea().equals("")) {
            Glide.with(this).load(c.getHp_picturea()).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    iv1.setImageBitmap(resource);
                }
            });
            if (!c.getHp_pictureb().equals("")) {
                Glide.with(this).load(c.getHp_pictureb()).asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        iv2.setImageBitmap(resource);
                    }
                });
            } else {
                // INVISIBLE keeps the empty slot's space, so the remaining thumbnails stay in
                // their positions; GONE below removes the whole row.
                rl_iv_2.setVisibility(View.INVISIBLE);
            }
            if (!c.getHp_picturec().equals("")) {
                Glide.with(this).load(c.getHp_picturec()).asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        iv3.setImageBitmap(resource);
                    }
                });
            } else {
                rl_iv_3.setVisibility(View.INVISIBLE);
            }
        } else {
            img_layout_s.setVisibility(View.GONE);
        }
    }

    /**
     * Connects a plain socket, wraps it in a line reader and an auto-flushing writer, then reads
     * lines forever, posting an empty message to mHandler for each one.
     */
    private class ReceivePacker implements Runnable {

        @Override
        public void run() {
            try {

                socket = new Socket("192.168.1.104", 2046);
                in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                out = new PrintWriter(new BufferedWriter(new OutputStreamWriter(socket.getOutputStream())), true);
                // The loop has no exit condition; only an IOException from connecting or reading
                // ends the thread.
                while (true) {
                    if (!socket.isClosed() && socket.isConnected() && !socket.isInputShutdown()
                            && (content = in.readLine()) != null) {
                        // readLine strips the line terminator, so a newline is appended back to
                        // each stored line.
                        content += "\n";
                        // The message carries no data, so a receiver would have to read the shared
                        // content field.
                        mHandler.sendMessage(mHandler.obtainMessage());
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Receives the messages posted by ReceivePacker and passes them to the base Handler without
     * further handling.
     */
    public Handler        mHandler              = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    @Override
    public void onEnd(CountdownView cv) {
        // Filtering by id keeps this callback tied to the one countdown view in the layout.
        if (cv.getId() == R.id.cv_countdownViewTest) {
            Toast.makeText(this, "订单竞价结束", Toast.LENGTH_SHORT).show();
            // Only the quote button is disabled when bidding ends; the refresh button keeps its
            // state.
            ed_text_font.setEnabled(false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean z;
        // The toolbar's up arrow, enabled in intView, closes this screen; every other item goes to
        // the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
            z = true;
        } else {
            z = super.onOptionsItemSelected(item);
        }
        return z;
    }

    /**
     * 通信原型：
     * 长度用四个字节描述，int类型
     * 包头的数据为："SocketClient:"的数据，是UTF-8编码的数据
     * 包尾的数据为：0x13,0x10
     */
    private void __i__setupReadByLengthForReceiver(SocketClient socketClient) {
        // Sets the receive side to read a fixed-size length prefix first, then that many body
        // bytes, framed by the header and trailer set below.
        socketClient.getSocketPacketHelper().setReadStrategy(SocketPacketHelper.ReadStrategy.AutoReadByLength);
        socketClient.getSocketPacketHelper().setReceivePacketLengthDataLength(COMMON_SOCKET_LENGTH);
        socketClient.getSocketPacketHelper().setReceivePacketDataLengthConvertor(new SocketPacketHelper.ReceivePacketDataLengthConvertor() {
            @Override
            public int obtainReceivePacketDataLength(SocketPacketHelper socketPacketHelper, byte[] receivePacketLengthData) {
                // The four prefix bytes are read big-endian, most significant first. For example,
                // {0, 0, 1, 2} gives 1·256 + 2 = 258 body bytes, and the masking keeps bytes of
                // 0x80 and above from sign-extending.
                int result = ((receivePacketLengthData[3] & 0xff) << 0) + ((receivePacketLengthData[2] & 0xff) << 8) + ((receivePacketLengthData[1] & 0xff) << 16) + ((receivePacketLengthData[0] & 0xff) << 24);
                return result;
            }
        });
        // Each received packet must start with the UTF-8 bytes of this text.
        socketClient.getSocketPacketHelper().setReceiveHeaderData(CharsetUtil.stringToData("SocketClient:", "UTF-8"));
        socketClient.getSocketPacketHelper().setReceiveTrailerData(new byte[]{0x13, 0x10});
        // 2 · 60 · 1000 = 120000 ms, so the timeout is two minutes, and it takes effect because
        // the next line enables it.
        socketClient.getSocketPacketHelper().setReceiveTimeout(2 * 60 * 1000);
        socketClient.getSocketPacketHelper().setReceiveTimeoutEnabled(true);
    }

}
