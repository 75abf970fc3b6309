/*
 * Lets the user edit the custom extra fees of one order and send them back to the server. On
 * creation it starts a chain of requests: the fee type catalogue loads first, then the order's
 * existing fees, and only then are rows built, so existing fees can be matched to types by name.
 * Each row is an inflated view held in views, and its delete icon sits at the same index in
 * delete_views. A fee type moves from otherFeeList, which feeds the picker popup, to
 * chooseOtherFeeList when a row uses it, and moves back when the row changes or is deleted.
 * Submitting checks the rows, posts them as JSON and, once the server returns data, closes with
 * that data as the activity result.
 */
package net.torlevo.containerreceive.app.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.gc.materialdesign.views.ButtonRectangle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.torlevo.containerreceive.app.R;
import net.torlevo.utillibrary.Entity.FeeRecord;
import net.torlevo.utillibrary.Entity.OtherFee;
import net.torlevo.utillibrary.UtilCommonAdapter;
import net.torlevo.utillibrary.UtilEdit;
import net.torlevo.utillibrary.UtilIconFont;
import net.torlevo.utillibrary.UtilViewHolder;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class AddNewOtherFeeActivity extends AppCompatActivity{

    private Toolbar container_toolbar;
    private ActionBar actionBar;
    private TextView toolbar_title;
    private SharedPreferences user_sp;
    private ButtonRectangle btn_submit;

    private ListView input_list_view;
    private PopupWindow input_data_window;
    private View input_data_pop;
    private UtilCommonAdapter feeAdapter;
    private ImageView btnAdd;
    private LinearLayout other_fee_layout;
    private String ord_hpid;
    private JSONObject datas;
    private String j;
    private UtilIconFont fee_font;
    //费用说明
    private WebView fee_text;
    private EditText fee_name;
    private UtilEdit fee_number;
    private JSONObject json_b;
    /**
     * Fee types the picker popup still offers. getFeeType replaces this list with its response,
     * and items move to and from chooseOtherFeeList as rows pick or drop a type.
     */
    private List<OtherFee> otherFeeList = new ArrayList<OtherFee>();
    /**
     * Fee types currently shown in some row. Rows are matched to these by the type's sys_name
     * against the row's fee name text.
     */
    private List<OtherFee> chooseOtherFeeList = new ArrayList<OtherFee>();
    /**
     * Popup width, taken from a fee name field after layout. It stays 0 until the first layout
     * pass reports a width.
     */
    private int width = 0;

    private String type_code = "0";
    /**
     * Fees already saved for the order. getOtherFee sets this to null before its request, so a
     * null value after the request means nothing usable was loaded.
     */
    private List<FeeRecord> feeRecordList = new ArrayList<FeeRecord>();

    /**
     * Root view of each fee row in the order the rows were added. Index i here belongs to the same
     * row as index i in delete_views.
     */
    private List<View> views = new ArrayList<View>();
    /**
     * Delete icon of each row, kept parallel to views so deleteView can find a row from the icon
     * that was clicked.
     */
    private List<View> delete_views = new ArrayList<View>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_add_new_fee);
        // Read before initView, because the request chain started there later sends it as orderid.
        ord_hpid = getIntent().getStringExtra("ord_hpid");
        initView();
        initListener();
    }

    private void initView(){
        container_toolbar = (Toolbar) findViewById(R.id.util_toolbar);
        toolbar_title = (TextView) findViewById(R.id.util_toolbar_title);
        toolbar_title.setText("添加附加费");
        toolbar_title.setTextSize(18);
        setSupportActionBar(container_toolbar);
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
        }
        //开启ActionBar上应用程序图标的返回按钮
        actionBar.setDisplayHomeAsUpEnabled(true);

        // Holds the cached uid that every order request sends.
        user_sp = getSharedPreferences("user_cache", Context.MODE_PRIVATE);
        btn_submit = (ButtonRectangle) findViewById(R.id.btn_submit);
        btnAdd = (ImageView) findViewById(R.id.btnAdd);
        other_fee_layout = (LinearLayout)findViewById(R.id.other_fee_layout);
        fee_text = (WebView)findViewById(R.id.fee_text);
        WebSettings webSettings = fee_text.getSettings();
        // JavaScript is enabled for the fee description page that getWebView loads into this view.
        webSettings.setJavaScriptEnabled(true);

        // Starts the chain getFeeType, then getOtherFee, then row building. getWebView runs
        // independently, so its response may arrive before or after the others.
        getFeeType();

        getWebView();
    }

    /**
     * Adds one row per saved fee and moves the fee type whose sys_name equals that fee's name into
     * the chosen list, so the picker stops offering it. Example: saved fees [A] and types [A, B]
     * give one row "A" and a picker offering only [B].
     */
    private void setOtherFee(){
        for (int i=0;i<feeRecordList.size();i++){
            other_fee_layout.addView(addNewView(feeRecordList.get(i)));
            for (int j=0;j<otherFeeList.size();j++){
                if(otherFeeList.get(j).getSys_name().equals(feeRecordList.get(i).getFeeName())){
                    chooseOtherFeeList.add(otherFeeList.get(j));
                    otherFeeList.remove(j);
                }
            }
        }
    }

    /**
     * Compares the trimmed fee names of every pair of rows and returns false if any two are equal.
     * Example: "Toll" and "Toll " trim to the same text, so the result is false. Two blank names
     * also count as equal.
     */
    private boolean checkView(){
        boolean z = true;
        // With zero or one row there is no pair to compare, so the result stays true.
        if(views.size()>1){
            for(int i=0;i<views.size()-1;i++){
                EditText editText1 = (EditText)views.get(i).findViewById(R.id.fee_name);
                for (int j=i+1;j<views.size();j++){
                    EditText editText2 = (EditText)views.get(j).findViewById(R.id.fee_name);
                    if(editText1.getText().toString().trim().equals(editText2.getText().toString().trim())){
                        z = false;
                        break;
                    }
                }
            }
        }
        return z;
    }

    private void initListener(){
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new blank row is added only when every existing row has both a name and an
                // amount. This keeps at most one unfinished row on screen.
                if(isNotEmpty()){
                    other_fee_layout.addView(addNewView(new FeeRecord()));
                }
            }
        });
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Duplicate names are checked first. Blank fields are caught inside the loop
                // below.
                if(checkView()){
                    Map<String,List<Map<String,Object> >> map = new HashMap<String,List<Map<String,Object> >>();
                    List<Map<String,Object>> list = new ArrayList<Map<String, Object>>();
                    for (int i=0;i<views.size();i++){
                        EditText ne = (EditText)views.get(i).findViewById(R.id.fee_name);
                        EditText nn = (EditText)views.get(i).findViewById(R.id.fee_number);
                        TextView code = (TextView)views.get(i).findViewById(R.id.fee_type_code);
                        String feeName = ne.getText().toString().trim();
                        String feeNumber = nn.getText().toString().trim();
                        // The first row with a blank name or amount stops the whole submit with a
                        // toast, and nothing is sent.
                        if(feeName.equals("")){
                            Toast.makeText(AddNewOtherFeeActivity.this,"费用名称不能为空",Toast.LENGTH_SHORT).show();
                            return;
                        }else{
                            if(feeNumber.equals("")){
                                Toast.makeText(AddNewOtherFeeActivity.this,"费用金额不能为空",Toast.LENGTH_SHORT).show();
                                return;
                            }else{
                                Map<String,Object> m = new HashMap<String, Object>();
                                // A row whose type was typed by hand and never picked has no type
                                // code, so it is sent with code "0".
                                m.put("feeCod",code.getText().toString().trim().equals("") ? "0" : code.getText().toString().trim());
                                m.put("feeName",feeName);
                                m.put("fee",feeNumber);
                                list.add(m);
                            }
                        }
                    }
                    // Payload shape: {"customFee":[{"feeCod":..,"feeName":..,"fee":..}, ...]}, one
                    // entry per row in screen order.
                    map.put("customFee",list);
                    String jsonObject = com.alibaba.fastjson.JSONObject.toJSONString(map);
                    //提交到服务器
                    json_b = new JSONObject();
                    RequestParams params = new RequestParams("http://www.fee-service.example/api/orderapi.php");
                    params.addParameter("ac", "4010");
                    params.addParameter("uid", user_sp.getString("uid", ""));
                    params.addParameter("orderid",ord_hpid);
                    params.addParameter("data",com.alibaba.fastjson.JSONObject.parseObject(jsonObject));
                    x.http().get(params, new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            com.alibaba.fastjson.JSONObject json = com.alibaba.fastjson.JSONObject.parseObject(result);
                            // A status of 1 means success. The returned data object is kept for
                            // onFinished, which runs after this callback.
                            if (json.getIntValue("status") == 1){
                                json_b = json.getJSONObject("data");
                            }else{
                                Toast.makeText(AddNewOtherFeeActivity.this, json.getString("info"), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            Toast.makeText(AddNewOtherFeeActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onCancelled(CancelledException cex) {

                        }

                        @Override
                        public void onFinished() {
                            // onFinished runs after success, error or cancel alike. The screen
                            // closes only when non-empty data arrived; otherwise it stays open so
                            // the user can try again.
                            if (json_b != null && !json_b.isEmpty()){
                                Intent intent=new Intent();
                                Bundle b=new Bundle();
                                b.putString("data", json_b.toString());
                                intent.putExtra("value", b);
                                // The caller receives result code 10080 with a Bundle under extra
                                // "value" whose "data" key holds the returned JSON as a string.
                                setResult(10080, intent);
                                finish();
                            }
                        }
                    });
                }else{
                    Toast.makeText(AddNewOtherFeeActivity.this, "填写信息有误", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    //显示otherFeeList
    private void showPopupWindow(final EditText editText,final TextView textView,final List<OtherFee> list){
        // Shows the given fee types in the popup under the name field and does nothing when the
        // list is null or empty. input_data_window and input_list_view must already be created,
        // which the click handler in addNewView does just before calling this.
        if (list != null && list.size() > 0){
            // Captured before any pick, so this is the type the row held before and it can go back
            // to the pool.
            final String name = editText.getText().toString().trim();
            feeAdapter = new UtilCommonAdapter<OtherFee>(AddNewOtherFeeActivity.this, list, R.layout.other_fee_pop_item) {
                @Override
                public void convert(UtilViewHolder holder, OtherFee o) {
                    holder.setText(R.id.type_code, o.getSys_value());
                    holder.setText(R.id.type_name, o.getSys_name());
                }
            };
            input_list_view.setAdapter(feeAdapter);
            input_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Dismissed before the lists change. list is otherFeeList itself, so the
                    // adapter's data changes in the next lines.
                    input_data_window.dismiss();
                    OtherFee of = list.get(position);
                    editText.setText(of.getSys_name());
                    textView.setText(of.getSys_value());
                    // The picked type leaves the pool, and the type matching the row's old name
                    // returns to it. Example: a row showing "A" picks "B", so B moves to the
                    // chosen list and A goes back to otherFeeList.
                    otherFeeList.remove(of);
                    chooseOtherFeeList.add(of);
                    for (int i=0;i<chooseOtherFeeList.size();i++){
                        if(chooseOtherFeeList.get(i).getSys_name().equals(name)){
                            otherFeeList.add(chooseOtherFeeList.get(i));
                            chooseOtherFeeList.remove(i);
                        }
                    }
                }
            });
            input_data_window.showAsDropDown(editText);
        }
    }

    /**
     * Loads the order's saved custom fees. It uses the same endpoint and ac value as submit but
     * sends no data parameter. Whatever the outcome, onFinished builds the first rows.
     */
    private void getOtherFee(){
        // Reset so that a failed or rejected request leaves null, which onFinished treats as
        // having no saved fees.
        feeRecordList = null;
        RequestParams params = new RequestParams("http://www.fee-service.example/api/orderapi.php");
        params.addParameter("ac", "4010");
        params.addParameter("uid", user_sp.getString("uid", ""));
        params.addParameter("orderid", ord_hpid);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                com.alibaba.fastjson.JSONObject json = com.alibaba.fastjson.JSONObject.parseObject(result);
                if (json.getInteger("status") == 1) {
                    // The response is nested: "data" is a JSON string containing "list", which is
                    // itself a JSON string whose "customFee" array maps to FeeRecord objects.
                    datas = com.alibaba.fastjson.JSONObject.parseObject(json.getString("data"));
                    j = datas.getString("list");
                    com.alibaba.fastjson.JSONObject js = com.alibaba.fastjson.JSONObject.parseObject(j);
                    feeRecordList = com.alibaba.fastjson.JSONArray.parseArray(js.getString("customFee"),FeeRecord.class);
                }else{
                    Toast.makeText(AddNewOtherFeeActivity.this,json.getString("info"),Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(AddNewOtherFeeActivity.this,"网络错误",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // If nothing was loaded, one blank row is shown so the user can start entering
                // fees.
                if(feeRecordList != null){
                    setOtherFee();
                }else{
                    other_fee_layout.addView(addNewView(new FeeRecord()));
                }
            }
        });
    }

    /**
     * Loads the fee type catalogue into otherFeeList. Its onFinished always calls getOtherFee, so
     * rows are built only after the types are known, even when this request fails.
     */
    private void getFeeType(){
        // Starts from an empty list, so a failed request leaves the picker with nothing to show.
        otherFeeList = new ArrayList<OtherFee>();
        RequestParams params = new RequestParams("http://www.fee-service.example/api/basicapi.php");
        params.addParameter("ac","1020");
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                com.alibaba.fastjson.JSONObject json = com.alibaba.fastjson.JSONObject.parseObject(result);
                if (json.getIntValue("status") == 1){
                    otherFeeList = com.alibaba.fastjson.JSONArray.parseArray(json.getString("data"),OtherFee.class);
                }else{
                    Toast.makeText(AddNewOtherFeeActivity.this,json.getString("info"),Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(AddNewOtherFeeActivity.this,"网络错误",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                getOtherFee();
            }
        });
    }

    /**
     * Asks the server for the address of the fee description page and loads it into the WebView.
     * Failures only show a toast.
     */
    private void getWebView(){
        RequestParams params = new RequestParams("http://www.fee-service.example/api/basicapi.php");
        params.addParameter("ac","1019");
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                com.alibaba.fastjson.JSONObject json = com.alibaba.fastjson.JSONObject.parseObject(result);
                if (json.getInteger("status")==1){
                    fee_text.loadUrl(json.getString("memourl"));
                }else{
                    Toast.makeText(AddNewOtherFeeActivity.this,json.getString("info"),Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(AddNewOtherFeeActivity.this,"网络错误",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Inflates one fee row, fills it from the record, wires its type picker and delete icon, and
     * registers it in views and delete_views. The caller must add the returned view to
     * other_fee_layout.
     */
    private View addNewView(FeeRecord feeRecord){
        LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View v = inflater.inflate(R.layout.other_fee_contant, null);
        final EditText  fee_name = (EditText)v.findViewById(R.id.fee_name);
        // Each row adds a one-shot layout listener, so width ends up as the width of the most
        // recently measured name field.
        getViewWidth(fee_name);
        final TextView fee_type_code = (TextView)v.findViewById(R.id.fee_type_code);
        final EditText  fee_number = (EditText)v.findViewById(R.id.fee_number);
        if(feeRecord != null){
            fee_name.setText(feeRecord.getFeeName());
            fee_number.setText(feeRecord.getFee());
            fee_type_code.setText(feeRecord.getOa_cat());
        }
        UtilIconFont fee_font = (UtilIconFont)v.findViewById(R.id.fee_font);
        fee_font.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new popup is built on each click. It is not focusable, so the keyboard stays
                // with the edit field, and outside touches close it. The background drawable is
                // set because PopupWindow needs one for outside-touch dismissal on older Android
                // versions.
                input_data_pop = getLayoutInflater().inflate(R.layout.other_fee_pop, null);
                input_data_window = new PopupWindow(input_data_pop, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                input_data_window.setFocusable(false);
                input_data_window.setTouchable(true);
                input_data_window.setOutsideTouchable(true);
                input_data_window.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
                input_list_view = (ListView)input_data_pop.findViewById(R.id.fee_type_list);
                showPopupWindow(fee_name,fee_type_code,otherFeeList);
            }
        });
        ImageView other_fee_delete = (ImageView)v.findViewById(R.id.other_fee_delete);
        other_fee_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Here v is the clicked delete icon, not the row. deleteView maps it back to the
                // row through delete_views.
                deleteView(v);
            }
        });
        // Both lists are appended together so their indexes stay aligned.
        views.add(v);
        delete_views.add(other_fee_delete);
        return v;
    }

    /**
     * Builds the popup and its list view with the same settings as the click handler in addNewView
     * and leaves them in fields for showPopupWindow.
     */
    private void createPop(){
        input_data_pop = getLayoutInflater().inflate(R.layout.other_fee_pop, null);
        input_data_window = new PopupWindow(input_data_pop, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        input_data_window.setFocusable(false);
        input_data_window.setTouchable(true);
        input_data_window.setOutsideTouchable(true);
        input_data_window.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        input_list_view = (ListView)input_data_pop.findViewById(R.id.fee_type_list);
    }

    /**
     * Finds the row by matching the clicked icon in delete_views, returns that row's fee type to
     * the pool, then removes the row from the layout and from both lists at the same index.
     */
    private void deleteView(View v){
        View delete_v = null;
        int index = -1;
        // The loop does not stop at a match. Each row has its own icon, so at most one index
        // matches.
        for (int i=0;i<delete_views.size();i++){
            if (v.equals(delete_views.get(i))){
                delete_v = views.get(i);
                index = i;
            }
        }
        if(delete_v != null && index != -1){
            String name = ((EditText)delete_v.findViewById(R.id.fee_name)).getText().toString().trim();
            for (int i=0;i<chooseOtherFeeList.size();i++){
                // Only the first chosen type with the row's name goes back to the pool. A typed
                // name that matches no type returns nothing.
                if(name.equals(chooseOtherFeeList.get(i).getSys_name())){
                    otherFeeList.add(chooseOtherFeeList.remove(i));
                    break;
                }
            }
            other_fee_layout.removeView(delete_v);
            views.remove(index);
            delete_views.remove(index);
        }
    }

    /**
     * Returns true when every row has a non-blank name and amount, and true when there are no
     * rows. Otherwise it toasts the 1-based number of the first failing row and returns false.
     * Example: row 2 with an empty amount shows "第2条费用金额不能为空".
     */
    private boolean isNotEmpty(){
        boolean z = false;
        int i = 0;
        for (View view : views){
            i++;
            EditText nameText = (EditText) view.findViewById(R.id.fee_name);
            String feeName = nameText.getText().toString().trim();
            EditText numberText = (EditText) view.findViewById(R.id.fee_number);
            String feeNumber = numberText.getText().toString().trim();
            if (feeName.equals("")) {
                Toast.makeText(AddNewOtherFeeActivity.this, "第" + i + "条费用名称不能为空", Toast.LENGTH_SHORT).show();
                return z;
            } else {
                if (feeNumber.equals("")) {
                    Toast.makeText(AddNewOtherFeeActivity.this, "第" + i + "条费用金额不能为空", Toast.LENGTH_SHORT).show();
                    return z;
                }
            }
        }
        z = true;
        return z;
    }

    /**
     * Registers a one-shot layout listener that removes itself and stores the view's measured
     * width in the activity's width field.
     */
    private void getViewWidth(final View view){
        ViewTreeObserver vto = view.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int width = view.getWidth();
                AddNewOtherFeeActivity.this.width = width;
            }
        });
    }

    /**
     * The toolbar up arrow closes the screen without setting a result. Other items go to the
     * superclass.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean z = true;
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else {
            z = super.onOptionsItemSelected(item);
        }

        return z;
    }
}
