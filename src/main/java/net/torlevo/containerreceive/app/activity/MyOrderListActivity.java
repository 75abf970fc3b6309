/*
 * Shows the signed-in user's orders as a paged list loaded from a remote order API. It offers two
 * tabs (all orders, or status "1"), pull-to-refresh, load-more and a pop-up filter window. Every
 * fetch goes through getData, which builds a GET request from the shared filter fields, appends
 * parsed rows to the shared list, and then either rebuilds the adapter (page one) or only notifies
 * it. Loading and unloading places come back through onActivityResult with result codes 3 and 4.
 * Each place is stored either as plain names or as area codes, and a flag per direction tells
 * getData which set to send.
 */
package net.torlevo.containerreceive.app.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.gc.materialdesign.widgets.ProgressDialog;

import java.util.ArrayList;
import java.util.List;

import net.torlevo.containerreceive.app.R;
import net.torlevo.containerreceive.app.base.ContainerBaseActivity;
import net.torlevo.containerreceive.app.entity.MyOffer;
import net.torlevo.containerreceive.app.util.CommonAdapter;
import net.torlevo.containerreceive.app.util.ViewHolder;
import net.torlevo.utillibrary.Entity.Area;
import net.torlevo.utillibrary.Entity.SourceTest;
import net.torlevo.utillibrary.PopWindow.OnPositiveClickListener;
import net.torlevo.utillibrary.PopWindow.PopFilterWindow;
import net.torlevo.utillibrary.Weekday;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MyOrderListActivity extends ContainerBaseActivity implements SwipeRefreshLayout.OnRefreshListener{
    private ListView my_order_list;
    private RadioButton my_order_freight_model_btn;
    private TextView my_order_state_btn;
    private RadioButton my_order_order_type_btn;
    private ProgressDialog progressDialog;
    private String hp_type="";
    private String  freight_model="";
    private String ord_status = "";
    /**
     * Backing list shared by every adapter buildList creates. Each reset clears it before a
     * page-one fetch, and each successful response appends to it, so it holds all pages loaded so
     * far.
     */
    private List<MyOffer> list = new ArrayList<>();
    private List<SourceTest> source_list = new ArrayList<>();
    /**
     * A new adapter is created only when onFinished sees pageNo 1. Load-more pages reuse this one
     * and only call notifyDataSetChanged.
     */
    private CommonAdapter commonAdapter;
    private int pageNo =1;//当前页
    private int pageSize =20;//一页多少数据
    private SharedPreferences sp;
    /**
     * A new window is made on each filter-button tap. onActivityResult writes place labels into
     * its content view, so it must exist before a place result arrives.
     */
    private PopFilterWindow window;
    private LinearLayout btn_record_filter;
    private Toolbar container_toolbar;
    private int width;
    /**
     * Total order count reported by the server, compared with pageNo*pageSize to decide when
     * load-more is turned off.
     */
    private int rowNum = 0;
    /**
     * Last result string from the filter window. It is handed to each new window and parsed by
     * getChooseData when the user confirms.
     */
    private String filterJson = "";
    /**
     * When true, getData sends the free-text from-place names (the _s fields); when false it sends
     * the area-code fields. to_is_string does the same for the destination.
     */
    private  boolean from_is_string = false;
    private  boolean to_is_string = false;

    // 上一层所需要的参数
    private String hp_from_province_s = "";
    private String hp_from_city_s = "";
    private String hp_from_area_s = "";
    /**
     * Code fields hold String.valueOf of an Area code, or "0" when that Area was missing. They
     * stay null until the first non-string pick or a cleared filter.
     */
    private String hp_from_province;
    private String hp_from_city;
    private String hp_from_area;
    private String hp_to_province_s="";
    private String hp_to_city_s = "";
    private String hp_to_area_s = "";
    private String hp_to_province;
    private String hp_to_city;
    private String hp_to_area;

    // 选择的参数
    private String  from_datetime_start;
    private String  from_datetime_end;
    private String  spec;
    private String  freight_type;
    private int height;
    private MaterialRefreshLayout order_refresh_layout_s;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_order_layout_s);
        // The order matters: intView creates the views, the preferences and progressDialog that
        // addView and getData use.
        intView();
        addView();
        getData();
    }
    private  void intView(){
        container_toolbar = (Toolbar) findViewById(R.id.filter_util_toolbar);
        toolbar_title = (TextView) findViewById(R.id.filter_util_toolbar_title);
        toolbar_title.setText("我的订单");
        toolbar_title.setTextSize(18);
        setSupportActionBar(container_toolbar);
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
        }
        // actionBar is inherited from the base class, as is toolbar_title.
        actionBar.setDisplayHomeAsUpEnabled(true);
        // The "user_cache" preferences supply the uid sent with every request; an empty string is
        // sent if none is stored.
        sp = getSharedPreferences("user_cache",MODE_PRIVATE);
        WindowManager wm = this.getWindowManager();
        width = wm.getDefaultDisplay().getWidth();
        height = wm.getDefaultDisplay().getHeight();
        my_order_state_btn =(TextView) findViewById(R.id.my_order_state_btn);
        my_order_order_type_btn =(RadioButton) findViewById(R.id.my_order_order_type_btn);
        my_order_freight_model_btn  =(RadioButton) findViewById(R.id.my_order_freight_model_btn);
        // "All orders" tab: an empty ord_status, with pageNo reset and the list cleared, so
        // onFinished rebuilds the adapter from scratch.
        my_order_order_type_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                my_order_order_type_btn.setTextColor(getResources().getColor(R.color.base_white));
                my_order_freight_model_btn.setTextColor(getResources().getColor(R.color.cargo_qu_text));
                ord_status = "";
                pageNo = 1;
                list.clear();
                getData();
            }
        });
        my_order_freight_model_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                my_order_freight_model_btn.setTextColor(getResources().getColor(R.color.base_white));
                my_order_order_type_btn.setTextColor(getResources().getColor(R.color.cargo_qu_text));
                // Second tab filters on status "1". The same reset as the first tab makes the
                // result replace, not extend, the list.
                ord_status = "1";
                pageNo = 1;
                list.clear();
                getData();
            }
        });
        my_order_list = (ListView) findViewById(R.id.my_order_list);
        order_refresh_layout_s = (MaterialRefreshLayout) findViewById(R.id.order_refresh_layout_s);
        btn_record_filter = (LinearLayout) findViewById(R.id.btn_record_filter);
        // Pull-down resets to page one and clears the list. Pull-up only increments pageNo, so the
        // response is appended to the existing rows.
        order_refresh_layout_s.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                pageNo = 1;
                list.clear();
                getData();
            }
            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                super.onRefreshLoadMore(materialRefreshLayout);
                pageNo++;
                getData();
            }
        });
//        activity进去加载中
        progressDialog = new ProgressDialog(this,"加载中...");
    }
    private void sendTodetail(){
        my_order_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MyOrderListActivity.this,MyOrderDetailActivity.class);
                startActivity(intent);
            }
        });
    }
    /*
    * 返回主页面
    * */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean show_dialog;
        // The toolbar home arrow closes this screen and reports the event as handled; other items
        // go to the base class.
        if (item.getItemId() == android.R.id.home) {
            finish();
            show_dialog = true;
        } else {
            show_dialog = super.onOptionsItemSelected(item);
        }
        return show_dialog;
    }
    /*
 * 获取数据,加载到ListView
 **/
    private void getData() {
        // Shown on every fetch and dismissed in onFinished, whatever the outcome.
        progressDialog.show();
        RequestParams params = new RequestParams("https://www.orders.example/api/orderapi.php");
        params.addParameter("ac", 4016);
        params.addParameter("uid", sp.getString("uid",""));
        params.addParameter("ord_status", ord_status);
        params.addParameter("pageSize", pageSize);
        params.addParameter("pageNo", pageNo);
        // Only one of the two from-place field sets is sent, chosen by the flag that
        // onActivityResult set for the last pick.
        if(from_is_string){
            params.addParameter("from_province", hp_from_province_s);
            params.addParameter("from_city", hp_from_city_s);
            params.addParameter("from_area", hp_from_area_s);
        }else{
            params.addParameter("from_province", hp_from_province);
            params.addParameter("from_city", hp_from_city);
            params.addParameter("from_area", hp_from_area);
        }
        if(to_is_string){
            params.addParameter("to_province", hp_to_province_s);
            params.addParameter("to_city", hp_to_city_s);
            params.addParameter("to_area", hp_to_area_s);
        }else{
            params.addParameter("to_province", hp_to_province);
            params.addParameter("to_city", hp_to_city);
            params.addParameter("to_area",hp_to_area);
        }
        // Date range, spec and freight type come straight from getChooseData and are null until
        // the filter window is first confirmed.
        params.addParameter("from_datetime_start", from_datetime_start);
        params.addParameter("from_datetime_end",from_datetime_end);
        params.addParameter("spec",spec);
        params.addParameter("freight_type", freight_type);
        // Asynchronous GET. All list and adapter updates happen in these callbacks, not after this
        // call returns.
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                JSONObject json = JSON.parseObject(s);
                int status = json.getIntValue("status");
                String info = json.getString("info");
                // Only status 1 counts as success. Any other status shows the server's info text
                // and leaves the list unchanged.
                if(status==1){
                    JSONObject data = JSONObject.parseObject(json.getString("data"));
                    // The server's pageNo replaces the local one. The local increment on load-more
                    // only decides which page is requested.
                    pageNo = data.getIntValue("pageNo");
                    rowNum = data.getIntValue("count");
                    List<MyOffer> offer_lists = new ArrayList<>();
                    // The ord_detail array is parsed into MyOffer objects and appended. The empty
                    // ArrayList made on the line above is discarded.
                    offer_lists = JSONArray.parseArray(data.getString("ord_detail"),MyOffer.class);
                    list.addAll(offer_lists);
                }else{
                    if(pageNo>1){
                        pageNo--;
                    }
                    Toast.makeText(MyOrderListActivity.this,info,Toast.LENGTH_LONG).show();
                }
            }
            @Override
            public void onError(Throwable throwable, boolean b) {
                Toast.makeText(MyOrderListActivity.this, "网络错误", Toast.LENGTH_LONG).show();
                if(pageNo>1){
                    pageNo--;
                }
            }
            @Override
            public void onCancelled(CancelledException e) {
                Toast.makeText(MyOrderListActivity.this, "操作取消", Toast.LENGTH_LONG).show();
            }
            @Override
            public void onFinished() {
                // onFinished runs after success, error or cancel alike. On page one a fresh
                // adapter is built over the shared list, even when it is empty after an error.
                if(pageNo==1){
                    buildList(list);
                }else{
                    commonAdapter.notifyDataSetChanged();
                }

                order_refresh_layout_s.finishRefresh();
                order_refresh_layout_s.finishRefreshLoadMore();
                // Example: pageSize 20 and rowNum 45. At pageNo 2, 40 < 45 keeps load-more on; at
                // pageNo 3, 60 >= 45 turns it off.
                if(pageNo*pageSize>=rowNum){
                    order_refresh_layout_s.setLoadMore(false);
                }else{
                    order_refresh_layout_s.setLoadMore(true);
                }
                if(progressDialog!=null&&progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
            }
        });

    }
    private  void addView(){
        btn_record_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds a window seeded with the previous filterJson. Confirming applies
                // the choices, resets to page one, clears the list and refetches.
                window = new PopFilterWindow(MyOrderListActivity.this, new OnPositiveClickListener() {
                    @Override
                    public void onPositive(String result) {
                        filterJson = result;
                        JSONObject jsonObject = JSONObject.parseObject(filterJson);
                        getChooseData(jsonObject);
                        pageNo = 1;
                        list.clear();
                        getData();
                    }
                }, btn_record_filter,filterJson,false);
                window.showAtLocation(v, Gravity.RIGHT | Gravity.CENTER_VERTICAL, 0, 0);
            }
        });
    }

    /**
     * 设定筛选参数
     * @param json
     */
    private  void  getChooseData(JSONObject json){
        // Place fields are cleared only when the filter reports an empty place. A non-empty place
        // keeps whatever onActivityResult last stored.
        if (json.getString("load_place").equals("")){
            hp_from_province_s = "";
            hp_from_city_s = "";
            hp_from_area_s = "";
            hp_from_province="";
            hp_from_city="";
            hp_from_area="";
        }
        if (json.getString("unload_place").equals("")){
            hp_to_province_s="";
            hp_to_city_s = "";
            hp_to_area_s = "";
            hp_to_province = "";
            hp_to_city = "";
            hp_to_area = "";
        }
        // The other filters are copied directly from the start_time, end_time, box_type and type
        // keys.
        from_datetime_start = json.getString("start_time");
        from_datetime_end = json.getString("end_time");
        spec = json.getString("box_type");
        freight_type = json.getString("type");
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The branch is chosen by resultCode, not requestCode: 3 carries the loading place and 4
        // the unloading place, each inside a "value" bundle.
        switch (resultCode){
            case 3:
                TextView tv_load = (TextView)  window.getContentView().findViewById(R.id.load_point_text);
                Bundle bundle = data.getBundleExtra("value");
                boolean is_string = bundle.getBoolean("is_string");
                // A string result stores the three names and sets from_is_string. The label then
                // reads province/city/area, joined with slashes.
                if(is_string){
                    hp_from_province_s = bundle.getString("key_temp_pro");
                    hp_from_city_s = bundle.getString("key_temp_city");
                    hp_from_area_s = bundle.getString("key_temp_area");
                    from_is_string=true;
                    tv_load.setText(hp_from_province_s+"/"+hp_from_city_s+"/"+hp_from_area_s);
                }else{
                    Area str_temp_pro = (Area) bundle.getSerializable("key_temp_pro");
                    Area str_temp_city = (Area) bundle.getSerializable("key_temp_city");
                    Area str_temp_area = (Area) bundle.getSerializable("key_temp_area");
                    // Each missing Area becomes "0". For example, a province-only pick sends its
                    // code with city "0" and area "0".
                    hp_from_province =String.valueOf(str_temp_pro!=null?str_temp_pro.getCode():0);
                    hp_from_city =  String.valueOf(str_temp_city!=null?str_temp_city.getCode():0);
                    hp_from_area =  String.valueOf(str_temp_area!=null?str_temp_area.getCode():0);
                    from_is_string=false;
                    String lastAddress = bundle.getString("key_temp_last_address","");
                    // The label uses the Area names when a province was picked, otherwise the
                    // key_temp_last_address string, with "" as the default.
                    if(str_temp_pro!=null) {
                        tv_load.setText(str_temp_pro.getName()+(str_temp_city!=null?"/"+str_temp_city.getName():"")+(str_temp_area!=null?"/"+str_temp_area.getName():""));
                    }else{
                        tv_load.setText(lastAddress.toString());
                    }
                }
                break;
            case 4:
                TextView tv_unload = (TextView)  window.getContentView().findViewById(R.id.unload_point_text);
                Bundle bundle_unload = data.getBundleExtra("value");
                boolean is_string_unload = bundle_unload.getBoolean("is_string");
                // Mirrors the loading-place branch, but fills the to_ fields, sets to_is_string
                // and writes to the unloading label.
                if(is_string_unload){
                    hp_to_province_s = bundle_unload.getString("key_temp_pro");
                    hp_to_city_s = bundle_unload.getString("key_temp_city");
                    hp_to_area_s = bundle_unload.getString("key_temp_area");
                    to_is_string=true;
                    tv_unload.setText(hp_to_province_s+"/"+hp_to_city_s+"/"+hp_to_area_s);
                }else{
                    Area str_temp_pro = (Area) bundle_unload.getSerializable("key_temp_pro");
                    Area str_temp_city = (Area) bundle_unload.getSerializable("key_temp_city");
                    Area str_temp_area = (Area) bundle_unload.getSerializable("key_temp_area");
                    // As for loading: each missing Area becomes "0", and to_is_string is cleared
                    // so getData sends these codes.
                    hp_to_province =String.valueOf(str_temp_pro!=null?str_temp_pro.getCode():0);
                    hp_to_city =  String.valueOf(str_temp_city!=null?str_temp_city.getCode():0);
                    hp_to_area =  String.valueOf(str_temp_area!=null?str_temp_area.getCode():0);
                    to_is_string=false;
                    String lastAddress = bundle_unload.getString("key_temp_last_address","");
                    if(str_temp_pro!=null) {
                        tv_unload.setText(str_temp_pro.getName()+(str_temp_city!=null?"/"+str_temp_city.getName():"")+(str_temp_area!=null?"/"+str_temp_area.getName():""));
                    }else{
                        tv_unload.setText(lastAddress.toString());
                    }
                }
                break;
        }

    }
    private void sourceTest(List<SourceTest> source_list){
        commonAdapter = new CommonAdapter<SourceTest>(this,source_list,R.layout.my_offer_item_layout) {
            @Override
            public void convert(ViewHolder holder, SourceTest source_list) {
                holder.setText(R.id.tv_car_type,source_list.getCargo_demand());
            }
        };
        commonAdapter.notifyDataSetChanged();
        my_order_list.setAdapter(commonAdapter);
    }
    /*
    * 列表
    * */
    private  void buildList(final List<MyOffer> lists){
        // The adapter wraps the same list object that getData appends to, so notifyDataSetChanged
        // on later pages shows the new rows.
        commonAdapter = new CommonAdapter<MyOffer>(this,lists,R.layout.my_offer_item_layout) {
            @Override
            public void convert(ViewHolder holder, MyOffer o) {
                holder.setText(R.id.tv_status,o.getStatus());
                holder.setText(R.id.tv_ord_oid,o.getOrd_oid());
                holder.setText(R.id.tv_start,o.getFromArea());
                holder.setText(R.id.tv_end,o.getToArea());
                holder.setText(R.id.tv_start_province,o.getFromProvince()+o.getFromCity());
                holder.setText(R.id.tv_end_province,o.getToProvince()+o.getToCity());
                // The weekday is derived from the hp_from_datetime string and shown after the
                // date.
                Weekday weekday = new Weekday();
                String str_weekday = weekday.getWeekday(o.getHp_from_datetime());
                holder.setText(R.id.tv_price,o.getHp_from_datetime()+" "+str_weekday);
                holder.setText(R.id.tv_cargo_name,o.getHp_freight_name());
                if(o.getHp_weight().equals("")){
                    holder.setText(R.id.tv_cargo_weight,o.getHp_weight());
                }else{
                    holder.setText(R.id.tv_cargo_weight,o.getHp_weight());
                }
                holder.setText(R.id.offer_item_hp_spec_s,o.getHp_spec());
                holder.setText(R.id.offer_item_number_s,o.getHp_number());
                // An empty price is shown as ¥0; any other value is prefixed with the yen sign.
                if("".equals(o.getHp_price())){
                    holder.setText(R.id.tv_host_price_s,"\u00a50");
                }else{
                    holder.setText(R.id.tv_host_price_s,"\u00a5"+o.getHp_price());
                }
                holder.setText(R.id.tv_low_price,o.getBidpricelowest()+"元");
                holder.setText(R.id.tv_time,o.getHp_pubdate());
            }
        };
        commonAdapter.notifyDataSetChanged();
        my_order_list.setAdapter(commonAdapter);
        // Tapping a row opens the detail screen with that order's ord_id, hp_type_flag and
        // ordDriverID, using request code 3.
        my_order_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MyOffer myOffer = lists.get(position);
                Intent intent = new Intent(MyOrderListActivity.this,MyOrderDetailActivity.class);
                intent.putExtra("ord_id",myOffer.getOrd_id());
                intent.putExtra("hp_type_flag",myOffer.getHp_type_flag());
                intent.putExtra("ordDriverID",myOffer.getOrdDriverID());
                MyOrderListActivity.this.startActivityForResult(intent,3);
            }
        });
    }
    /*
*下拉刷新
*/
    @Override
    public void onRefresh() {
        // Unlike the material refresh handler, this neither resets pageNo nor clears the list, so
        // it re-requests the current page and appends the result.
        getData();
    }


}
