/*
 * Shows one bid order, identified by the "ord_oid" intent extra, and lets the user bid on it.
 * getData fetches the order over HTTP with xUtils, parses the JSON with fastjson into a BidOrder
 * and passes it to buildView, which fills the text views and starts a countdown. sendBidPrice
 * submits a validated price and, on success, clears the input and calls getData again. When the
 * countdown ends, or the remaining time is not positive, the submit button is disabled. The
 * activity is registered with EventBus from onCreate to onDestroy. Socket helpers set up
 * length-prefixed packet reading, and a Runnable sends text it receives to a Handler that writes
 * it into the lowest-price view.
 */
package net.torlevo.containerreceive.app.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.iwgang.countdownview.CountdownView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gc.materialdesign.views.ButtonFloatSmall;
import com.gc.materialdesign.views.ButtonRectangle;
import com.gc.materialdesign.widgets.ProgressDialog;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.vilyever.socketclient.SocketClient;
import com.vilyever.socketclient.helper.SocketPacketHelper;
import com.vilyever.socketclient.util.CharsetUtil;

import java.io.BufferedReader;
import java.io.PrintWriter;
import java.net.Socket;

import net.torlevo.containerreceive.app.R;
import net.torlevo.containerreceive.app.base.ContainerBaseActivity;
import net.torlevo.containerreceive.app.entity.BidOrder;
import net.torlevo.containerreceive.app.util.SocketTest;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 代表详细信息
 */
/*CountdownView.OnCountdownEndListener:计时结束事件*/
public class MyBidDetailActivity extends ContainerBaseActivity implements CountdownView.OnCountdownEndListener {
    private TextView bid_port_s;
    private TextView bid_order_type_s;
    private TextView bid_start_location_s;
    private TextView bid_pack_time_s;
    private TextView bid_cut_off_time_s;
    private TextView bid_box_type_s;
    private TextView bid_box_num_s;
    private TextView bid_box_weight_s;
    private TextView bid_note_s;
    private TextView bid_order_sort_info_s;
    private TextView bid_min_price_info_s;

    /**
     * Opened in intView as the private "user_cache" preferences; the "uid" entry is read for every
     * request and falls back to an empty string when absent.
     */
    private SharedPreferences user_sp;

    private MaterialEditText my_bid_price_s;
    private ButtonRectangle bid_btn_sure_s;
    private ButtonFloatSmall bid_detail_refresh_s;

    /**
     * Shown when getData starts and dismissed in its onFinished callback; sendBidPrice does not
     * use it.
     */
    private ProgressDialog progressDialog;
    private BidOrder bidOrder;
    private CountdownView countdownView;
    private Toolbar container_toolbar;

    //tcp
    private Socket socket;

    private SocketClient socketClient;

    private BufferedReader in = null;
    private PrintWriter out = null;
    private String content = "";
    /**
     * Order key taken from the launching intent; getData sends it as "ord_oid", sendBidPrice as
     * "ord_id", and ReceivePacker sends it over the socket.
     */
    private String ord_oid = "";
    /**
     * Loop condition for ReceivePacker.run; the loop keeps running while this stays true.
     */
    private boolean flag = true;

    private SocketTest socketTest;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bid_detail_layout_s);

        // The registration is undone in onDestroy.
        EventBus.getDefault().register(this);

        // Read before intView and getData because both request methods send this value.
        ord_oid = getIntent().getStringExtra("ord_oid");

        // Must run before getData, which needs the user_sp and progressDialog created here.
        intView();
        //数据加载
        getData();

    }

    private void intView(){

        /*标题栏*/
        container_toolbar = (Toolbar) findViewById(R.id.container_receive_toolbar);

        toolbar_title = (TextView) findViewById(R.id.container_receive_toolbar_title);

        toolbar_title.setText("竞价详情");

        toolbar_title.setTextSize(18);

        // Has to come before getSupportActionBar, which returns the bar installed by this call.
        setSupportActionBar(container_toolbar);

        actionBar = getSupportActionBar();

        if(actionBar !=null){
            /*去掉默认的title*/
            actionBar.setDisplayShowTitleEnabled(false);
        }

        actionBar.setDisplayHomeAsUpEnabled(true);

        /**
         * 初始化控件
         */
        bid_port_s = (TextView) findViewById(R.id.bid_port_s);
        bid_order_type_s = (TextView) findViewById(R.id.bid_order_type_s);
        bid_start_location_s = (TextView) findViewById(R.id.bid_start_location_s);
        bid_pack_time_s = (TextView) findViewById(R.id.bid_pack_time_s);
        bid_cut_off_time_s = (TextView) findViewById(R.id.bid_cut_off_time_s);
        bid_box_type_s = (TextView) findViewById(R.id.bid_box_type_s);
        bid_box_num_s = (TextView) findViewById(R.id.bid_box_num_s);
        bid_box_weight_s = (TextView) findViewById(R.id.bid_box_weight_s);
        bid_note_s = (TextView) findViewById(R.id.bid_note_s);
        bid_min_price_info_s = (TextView) findViewById(R.id.bid_min_price_info_s);
        bid_order_sort_info_s = (TextView) findViewById(R.id.bid_order_sort_info_s);

        my_bid_price_s = (MaterialEditText) findViewById(R.id.my_bid_price_s);

        bid_detail_refresh_s = (ButtonFloatSmall) findViewById(R.id.bid_detail_refresh_s);
        bid_btn_sure_s = (ButtonRectangle) findViewById(R.id.bid_btn_sure_s);

        countdownView = (CountdownView) findViewById(R.id.cv_countdownViewTest);
        // Routes the end of this countdown to onEnd below.
        countdownView.setOnCountdownEndListener(this);


        /**
         * 设置监听
         */
        bid_btn_sure_s.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendBidPrice();
            }
        });

        bid_detail_refresh_s.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                getData();
            }
        });

        // Assigned here, so getData and sendBidPrice can only run after intView.
        user_sp = getSharedPreferences("user_cache",MODE_PRIVATE);

        progressDialog = new ProgressDialog(this,"加载中...");

    }

    /**
     * Sets the remote port and a connection timeout of 15 * 1000 = 15000 ms on socketClient's
     * address; socketClient has to be non-null when this is called.
     */
    private void setSokectInfo() {
        socketClient.getAddress().setRemoteIP("192.168.1.104");
        socketClient.getAddress().setRemotePort("2046");
        socketClient.getAddress().setConnectionTimeout(15 * 1000);
    }

    /**
     * 加载数据
     */
    private void getData(){
        // Resets the held order; it is replaced only when a response with status 1 arrives.
        bidOrder = new BidOrder();

        RequestParams params = new RequestParams("http://10.19.3.216/ny_test/api/basicapi.php");
        params.addParameter("ac", "4018");
        params.addParameter("ord_type", 1);//1.进口生意和出口生意
        params.addParameter("hp_ord_type", 1);
        params.addParameter("ord_oid", ord_oid);
        params.addParameter("uid", user_sp.getString("uid", ""));

        // xUtils calls onFinished after success, error or cancel, so the dialog is dismissed on
        // every outcome.
        progressDialog.show();
        x.http().get(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject json = (JSONObject) JSONObject.parse(result);
                // getIntValue returns 0 when "status" is missing, so a response without it goes to
                // the else branch and toasts "info".
                int status = json.getIntValue("status");
                String info = json.getString("info");
                //如果状态码为1，说明获取数据成功
                if (status == 1) {

                    // Only the "data" member is mapped onto BidOrder; "status" and "info" are
                    // envelope fields.
                    bidOrder = JSONObject.parseObject(json.getString("data"), BidOrder.class);
                    //加载数据
                    buildView(bidOrder);
                } else {

                    Toast.makeText(MyBidDetailActivity.this, info, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                Toast.makeText(MyBidDetailActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {

                Toast.makeText(MyBidDetailActivity.this, "操作取消", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinished() {

                if (progressDialog != null && progressDialog.isShowing()) {


                    progressDialog.dismiss();
                }

            }
        });
    }

    /**
     * 发送竞价数据
     */
    private void sendBidPrice() {

        String price = my_bid_price_s.getText().toString();

        //判断当前填写的竞价是否为空
        if (!price.equals("")) {

            //当前填写的竞价是否符合要求
            boolean flag = my_bid_price_s.validate("^[0-9]+(.[0-9]{1,2})?$", "只能有两位小数");

            // The pattern accepts digits with an optional separator and one or two more digits:
            // "12", "12.5" and "12.50" pass, "12.505" fails and MaterialEditText shows the error
            // text under the field.
            if (flag) {

                RequestParams params = new RequestParams("http://10.19.3.216/ny_test/api/basicapi.php");
                params.addParameter("ac", "4026");
                params.addParameter("ord_id", ord_oid);
                params.addParameter("order_typ", "1");
                params.addParameter("uid", user_sp.getString("uid", ""));
                params.addParameter("bid_price", price);

                x.http().get(params, new org.xutils.common.Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        JSONObject json = (JSONObject) JSONObject.parse(result);
                        int status = json.getIntValue("status");
                        String info = json.getString("info");

                        // The server's "info" message is shown whether or not the bid was
                        // accepted.
                        Toast.makeText(MyBidDetailActivity.this, info, Toast.LENGTH_LONG).show();

                        //如果状态码为1说明竞价数据发送成功
                        if (status == 1) {

                            // After a successful bid the input is cleared and the order is
                            // reloaded, so the rank and lowest price on screen reflect the new
                            // bid.
                            my_bid_price_s.setText("");

                            //重新获取数据并显示
                            getData();
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {

                        Toast.makeText(MyBidDetailActivity.this, "网络错误", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {

                        Toast.makeText(MyBidDetailActivity.this, "操作取消", Toast.LENGTH_LONG).show();
                    }

                    // Empty because no progress dialog is shown for a bid submission.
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
     * 把得到的数据加载到界面
     *
     * @param order
     */
    private void buildView(BidOrder order) {

        /*从服务器得到的数据加载数据*/

        bid_port_s.setText(order.getC_port_nam());
        bid_order_type_s.setText(order.getHp_type());
        bid_start_location_s.setText(order.getZhuangxiangdi());
        bid_pack_time_s.setText(order.getHp_from_datetime());//装箱时间
        bid_cut_off_time_s.setText(order.getHp_cutoffdate());
        bid_box_type_s.setText(order.getHp_spec());
        bid_box_num_s.setText(order.getHp_number());
        bid_box_weight_s.setText(order.getHp_weight());
        bid_note_s.setText(order.getHp_memo());//备注
        bid_min_price_info_s.setText(order.getBidpricelowest());//当前最低价
        bid_order_sort_info_s.setText(order.getSortNo());//当前排名

        /*倒计时*/
        if (order.getHp_daojishi() > 0) {

            countdownView.setTag("bid");//标识计时器

            countdownView.start(order.getHp_daojishi());

        } else {

            Toast.makeText(this, "已超时", Toast.LENGTH_SHORT).show();

            bid_btn_sure_s.setEnabled(false);
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so the bus no longer holds this activity after
        // it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onEnd(CountdownView cv) {
        // Matching on the view id means only the countdown with id cv_countdownViewTest disables
        // the bid button, the same result as the expired branch in buildView.
        int id = cv.getId();
        switch (id) {

            case R.id.cv_countdownViewTest:
                Toast.makeText(this, "已超时", Toast.LENGTH_SHORT).show();

                bid_btn_sure_s.setEnabled(false);
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home){

            // Posts the string "refresh" to every String subscriber on the default bus before
            // closing; this activity is still registered at this point, so its own onRefreshData
            // receives it too.
            EventBus.getDefault().post("refresh");

            finish();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onRefreshData(String message){
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * 接收数据之设置包装器
     *
     * @param socketClient
     */
    private void setupReadByLengthForReceiver(SocketClient socketClient) {
        //设置读取数据包装器 传入分隔字段(自动去除区分字段)
        socketClient.getSocketPacketHelper().setReadStrategy(SocketPacketHelper.ReadStrategy.AutoReadByLength);
        //设置数据起始区分字段为 接收到的长度数据
        socketClient.getSocketPacketHelper().setReceivePacketLengthDataLength(4);
        //设置获取数据长度转换器 (将length区分字段的byte[] 转为数据内容长度数字值)
        socketClient.getSocketPacketHelper().setReceivePacketDataLengthConvertor(new SocketPacketHelper.ReceivePacketDataLengthConvertor() {
            // Packets are read as the "SocketClient:" header, then a 4-byte length, the body and a
            // two-byte trailer. The converter reads the length big-endian: bytes {0x00, 0x00,
            // 0x01, 0x02} give 0x0102 = 258.
            @Override
            public int obtainReceivePacketDataLength(SocketPacketHelper socketPacketHelper, byte[] bytes) {
                // Masking each byte with 0xff stops sign extension, so a byte 0xFF counts as 255
                // and not -1 before shifting.
                int length = (((int) bytes[3] & 0xff) | (((int) bytes[2] & 0xff) << 8) // | 表示安位或
                        | (((int) bytes[1] & 0xff) << 16)
                        | (((int) bytes[0] & 0xff) << 24));
                return length;
            }
        });
        // 接收数据起始区分字段
        socketClient.getSocketPacketHelper().setReceiveHeaderData(CharsetUtil.stringToData("SocketClient:", "UTF-8"));
        //接收区分字段后部分数据
        socketClient.getSocketPacketHelper().setReceiveTrailerData(new byte[]{0x13, 0x10});
        // 设置读取超时
        socketClient.getSocketPacketHelper().setReceiveTimeout(120 * 1000);
        // Applies the 120 * 1000 = 120000 ms receive timeout set on the line above.
        socketClient.getSocketPacketHelper().setReceiveTimeoutEnabled(true);  //120秒
    }

    /**
     * Connects and sends the order key once, then loops while flag is true. Each time getStatus
     * reports true it reconnects, resends the key, reads the reply and forwards it to mHandler.
     */
    private class ReceivePacker implements Runnable {

        @Override
        public void run() {

            socketTest.socketConnection();

            socketTest.sendData(ord_oid);

            while (flag) {

                if (socketTest.getStatus()) {

                    socketTest.socketConnection();

                    socketTest.sendData(ord_oid);

                    content = socketTest.getData();

                    // The text travels in the Bundle under "content", the key handleMessage reads
                    // back.
                    Message message = new Message();
                    Bundle bundle = new Bundle();

                    bundle.putString("content", content);
                    message.setData(bundle);
                    // Passes the text to mHandler so that its thread updates the view.
                    mHandler.sendMessage(message);
                }


            }


        }
    }

    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * builds the activity, and handleMessage runs there.
     */
    public Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            // Replaces the lowest-price text from buildView with the latest socket content.
            bid_min_price_info_s.setText(msg.getData().getString("content"));

        }
    };

}
