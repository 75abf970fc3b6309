/*
 * Collects step 2 of the credit application: legal representative details, registration number,
 * bank, office and factory ownership, and a variable list of shareholders with their ratios. The
 * first shareholder comes from fixed fields. btn_add inflates more item_add rows, and only does so
 * when every existing shareholder row is complete. Pressing next runs setdata, which stores the
 * representative and bank fields and the office and factory codes in "reply_cache". getFee then
 * joins all shareholder names and ratios into comma-separated strings, which are stored under
 * sh_name_str and sh_ratio_str.
 */
package net.torlevo.nanyang.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.gc.materialdesign.views.ButtonRectangle;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import net.torlevo.nanyang.R;
import net.torlevo.nanyang.base.BaseActivity;
import net.torlevo.utillibrary.Entity.FeeModel;
import net.torlevo.utillibrary.UtilEditText;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 授信申请表 第2步
 */
@ContentView(R.layout.aty_shouxin_step2)
public class CreditSecondAty extends BaseActivity {
    @ViewInject(R.id.ll_root)
    private LinearLayout ll_root;
    @ViewInject(R.id.btn_add)
    private LinearLayout btn_add;
    @ViewInject(R.id.btn_next2)
    private ButtonRectangle btn_next;
    private Context context;
    private ArrayList<FeeModel> list;
    /**
     * Parallel lists: views holds each added row and btn_views holds that row's delete icon at the
     * same index. deleteView depends on the two staying aligned.
     */
    private LinkedList<View> views = new LinkedList<View>();
    private LinkedList<View> btn_views = new LinkedList<View>();


    private UtilEditText gudong_name;   //股东名
    private UtilEditText et_bili; //比例
    private UtilEditText et_company_owner_name_cn; //法定代表人或负责人姓名 中文
    private UtilEditText et_company_owner_name_en; //法定代表人或负责人姓名 英文
    private UtilEditText et_position; //法定代表人或负责人职位
    private UtilEditText et_company_number; //公司注册字号
    private UtilEditText et_bank_name; //开户银行
    private UtilEditText et_bank_address; //开户银行地址
    private RadioButton rg_office_my;
    private RadioButton rg_office_rent;
    private RadioButton rg_factory_my;
    private RadioButton rg_factory_rent;


    @ViewInject(R.id.util_toolbar_title)
    private TextView title;
    /**
     * Start empty, so an unchecked ownership choice is saved as "".
     */
    private String office="";//办公场所
    private String factory="";//厂房
    /**
     * Null until getFee finds a non-empty value. For example, main row "A"/"30" plus one added row
     * "B"/"20" gives "A,B" and "30,20".
     */
    private StringBuilder net_name = null;//用于记录股东姓名
    private StringBuilder net_num = null;//用于记录股东比例
    private SharedPreferences reply_cache;



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title.setText("申请表-2/5");
        // The application context is kept only for showing the toast in the add listener.
        context = getApplicationContext();
        actionBar.setDisplayHomeAsUpEnabled(true);
        reply_cache = getSharedPreferences("reply_cache", Context.MODE_PRIVATE);
        initView();
        initlistener();

    }

    public void initView() {
        et_bili = (UtilEditText) findViewById(R.id.et_bili);
        gudong_name = (UtilEditText) findViewById(R.id.gudong_name);
        et_company_owner_name_cn= (UtilEditText) findViewById(R.id.et_company_owner_name_cn);
        et_company_owner_name_en= (UtilEditText) findViewById(R.id.et_company_owner_name_en);
        et_position= (UtilEditText) findViewById(R.id.et_position);
        et_company_number= (UtilEditText) findViewById(R.id.et_company_number);
        et_bank_name= (UtilEditText) findViewById(R.id.et_bank_name);
        et_bank_address= (UtilEditText) findViewById(R.id.et_bank_address);
        rg_office_my= (RadioButton) findViewById(R.id.rg_office_my);
        rg_factory_my= (RadioButton) findViewById(R.id.rg_factory_my);
        rg_factory_rent= (RadioButton) findViewById(R.id.rg_factory_rent);
        rg_office_rent= (RadioButton) findViewById(R.id.rg_office_rent);



    }

    /**
     * Saves the text fields, then derives the office and factory codes from the radio buttons,
     * then calls getFee and saves the joined shareholder strings.
     */
    public void setdata(){
        SharedPreferences.Editor editor=reply_cache.edit();

        editor.putString("et_company_owner_name_cn", et_company_owner_name_cn.getText().toString());
        editor.putString("et_company_owner_name_en", et_company_owner_name_en.getText().toString());
        editor.putString("et_position", et_position.getText().toString());
        editor.putString("et_company_number", et_company_number.getText().toString());
        editor.putString("et_bank_name", et_bank_name.getText().toString());
        editor.putString("et_bank_address", et_bank_address.getText().toString());

        // "Own" sets the code to "1"; "rent" sets it to "2".
        if (rg_office_my.isChecked()){
            office="1";
        }
        if (rg_office_rent.isChecked()){
            office="2";
        }
        if (rg_factory_my.isChecked()){
            factory="1";
        }
        if (rg_factory_rent.isChecked()){
            factory="2";
        }
        editor.putString("office", office);
        editor.putString("factory", factory);



        // Called for its side effect of filling net_name and net_num; its boolean result is
        // ignored here.
        getFee();
        // Either builder can still be null if no shareholder data was entered; an empty string is
        // stored instead.
        if (net_name != null) {
            editor.putString("sh_name_str", net_name.toString());
        }else{
            editor.putString("sh_name_str", "");
        }
        if (net_num != null) {
            editor.putString("sh_ratio_str", net_num.toString());
        }else {
            editor.putString("sh_ratio_str", "");
        }
        editor.apply();


    }

    public void initlistener() {
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Creating the Intent before setdata has no effect on the outcome; setdata still
                // finishes before startActivity.
                Intent i = new Intent(CreditSecondAty.this, CreditThirdAty.class);
                setdata();
                startActivity(i);

            }
        });
        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Despite its name, isFeeModelEmpty returns true only when every shareholder field
                // is filled, and only then is a new row added.
                boolean b = isFeeModelEmpty();
                if (b) {
                    ll_root.addView(addView());
                } else {
                    Toast.makeText(context, "请填写完所有信息", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Inflates one shareholder row without a parent and wires its delete icon. The row and its
     * icon are appended to the two parallel lists at the same index.
     */
    private View addView() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.item_add, null);
        v.findViewById(R.id.icon_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Here v is the clicked delete icon, which deleteView matches against btn_views.
                deleteView(v);
            }
        });
        views.add(v);
        btn_views.add(v.findViewById(R.id.icon_delete));
        return v;
    }

    /**
     * Finds the index of the clicked icon in btn_views and removes the row at that index from the
     * layout and from both lists, which keeps them aligned.
     */
    private void deleteView(View v) {
        View delete_v = null;
        int index = -1;
        // The loop does not break, so with duplicate entries the last match is used.
        for (int i = 0; i < btn_views.size(); i++) {
            if (v.equals(btn_views.get(i))) {
                delete_v = views.get(i);
                index = i;
            }
        }
        // An icon not found in btn_views leaves index at -1, and nothing is removed.
        if (delete_v != null && index != -1) {
            ll_root.removeView(delete_v);
            views.remove(index);
            btn_views.remove(index);
        }
    }

    /**
     * Reads every added row into a FeeModel (fee holds the name, num the ratio), then builds the
     * comma-joined strings, starting from the fixed first row. The return value is true only when
     * at least one added row exists.
     */
    public boolean getFee() {
        List<FeeModel> models = new ArrayList<FeeModel>();

        for (View view : views) {
            FeeModel model = new FeeModel();
            model.setFee(((UtilEditText) view.findViewById(R.id.et_gudong_name)).getText().toString());
            model.setNum(((UtilEditText) view.findViewById(R.id.et_gudong_bili)).getText().toString());

            models.add(model);
        }

        String name = gudong_name.getText().toString();
        String num = et_bili.getText().toString();
        // The builders restart from the main fields on every call; the ratio builder starts
        // (possibly empty) whenever either main field is filled.
        net_num = num.isEmpty() && name.isEmpty() ? null : new StringBuilder(num);
        net_name = name.isEmpty() ? null : new StringBuilder(name);

        // models is never null here; the loop runs only when rows were added.
        if (models != null && !models.isEmpty()) {
            for (FeeModel model : models) {
                // When the main name is empty and net_name is null, the first added row starts
                // both builders and replaces any ratio taken from the main field.
                if (net_name == null) {
                    net_name = new StringBuilder(model.getFee());
                    net_num = new StringBuilder(model.getNum());
                } else {
                    net_name.append(",").append(model.getFee());
                    net_num.append(",").append(model.getNum());
                }
            }
            list = new ArrayList<FeeModel>();
            list.addAll(models);
        }
        // list is assigned only when rows exist, so false is returned until a row has been added.
        return list != null ? !list.isEmpty() : false;
    }

    /**
     * Returns true only when the main name and ratio are both non-empty and every added row has
     * both its name and its ratio. Any blank field returns false at once.
     */
    private boolean isFeeModelEmpty() {
        boolean result = false;
        String name = gudong_name.getText().toString();
        String num = et_bili.getText().toString();
        if (!name.isEmpty()) {
            if (num.isEmpty()) {
                return result;
            }

        }else {
            return result;
        }

            // Every added row is checked, so the add button stays blocked while any earlier row is
            // incomplete.
            for (View v : views) {
                TextView name_view = (TextView) v.findViewById(R.id.et_gudong_name);
                String name_content = name_view.getText().toString();
                UtilEditText fee = (UtilEditText) v.findViewById(R.id.et_gudong_bili);
                String fee_content = fee.getText().toString();
                if (name_content.isEmpty()) {
                    return result;
                } else if (fee_content.isEmpty()) {
                    return result;
                }
            }
            // Reached only after the main fields and all rows have passed the checks.
            result = true;


        return result;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            // Going up finishes this step without running setdata, so unsaved edits here are lost.
            case android.R.id.home:
                finish();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }
}
