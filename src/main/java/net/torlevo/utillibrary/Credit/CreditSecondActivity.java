/*
 * Collects step two of the credit application: the owner's names and position, a company number,
 * bank details, office and factory tenure, and shareholders with their ratios. One shareholder row
 * is fixed in the layout. btn_add appends more rows from item_add only when every existing row is
 * filled, and each added row carries its own delete icon. Added rows and their icons are kept in
 * two parallel lists, which getFee walks to join all names and all ratios into comma-separated
 * strings. setdata writes everything into the "reply_cache" preferences under this step's keys,
 * and the next button opens CreditThirdActivity.
 */
package net.torlevo.utillibrary.Credit;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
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

import net.torlevo.utillibrary.Entity.FeeModel;
import net.torlevo.utillibrary.R;
import net.torlevo.utillibrary.UtilEditText;

/**
 *申请表第二步
 */

public class CreditSecondActivity extends AppCompatActivity implements View.OnClickListener{
    private ButtonRectangle btn_next2;
    private Toolbar util_toolbar;
    private TextView util_toolbar_title;
    protected ActionBar actionBar;
    private SharedPreferences reply_cache;
    private UtilEditText et_company_owner_name_cn,et_company_owner_name_en,et_position,
            et_company_number,et_bank_name,et_bank_address;
    private RadioButton rg_office_my,rg_office_rent,rg_factory_my,rg_factory_rent;
    private LinearLayout btn_add;
    private UtilEditText gudong_name,et_bili;
    private LinearLayout ll_root;
    /**
     * Activity reference used for the toast in btn_add's listener; it is set first thing in
     * onCreate.
     */
    private Context context;
    /**
     * Built by setdata from the radio buttons: owned sets "1", rented appends "2"; factory below
     * follows the same rule.
     */
    private String office="";//办公地点
    private String factory="";//厂房地点
    /**
     * Copy of the rows getFee last read from added rows; it is replaced only when at least one
     * added row exists.
     */
    private ArrayList<FeeModel> list;
    /**
     * Added shareholder rows in the order they were added; btn_views holds each row's delete icon
     * at the same index, so both lists must always be changed together to stay aligned.
     */
    private  LinkedList<View> views =new LinkedList<View>();
    private  LinkedList<View> btn_views =new LinkedList<View>();
    /**
     * Comma-joined shareholder names and ratios built by getFee; they stay null until getFee sees
     * a name or ratio.
     */
    private StringBuilder net_name=null;
    private StringBuilder net_num=null;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context=this;
        setContentView(R.layout.aty_shouxin_step2);
        initView();
        initlistener();
    }
    private void initView() {
        util_toolbar_title=(TextView) findViewById(R.id.util_toolbar_title);
        util_toolbar=(Toolbar)findViewById(R.id.util_toolbar);
        util_toolbar_title.setText("申请表-2/5");
        setSupportActionBar(util_toolbar);
        actionBar=getSupportActionBar();
        if(actionBar!=null){
            actionBar.setDisplayShowTitleEnabled(false);
        }
        actionBar.setDisplayHomeAsUpEnabled(true);
        reply_cache=getSharedPreferences("reply_cache", Context.MODE_PRIVATE);

        gudong_name = (UtilEditText)findViewById(R.id.gudong_name);
        et_bili = (UtilEditText)findViewById(R.id.et_bili);
        btn_add = (LinearLayout)findViewById(R.id.btn_add);
        ll_root=(LinearLayout)findViewById(R.id.ll_root);
        et_company_owner_name_cn=(UtilEditText)findViewById(R.id.et_company_owner_name_cn);
        et_company_owner_name_en=(UtilEditText)findViewById(R.id.et_company_owner_name_en);
        et_position=(UtilEditText)findViewById(R.id.et_position);
        et_company_number=(UtilEditText)findViewById(R.id.et_company_number);
        et_bank_name=(UtilEditText)findViewById(R.id.et_bank_name);
        et_bank_address=(UtilEditText)findViewById(R.id.et_bank_address);
        rg_office_my=(RadioButton)findViewById(R.id.rg_office_my);
        rg_office_rent=(RadioButton)findViewById(R.id.rg_office_rent);
        rg_factory_my=(RadioButton)findViewById(R.id.rg_factory_my);
        rg_factory_rent=(RadioButton)findViewById(R.id.rg_factory_rent);
        btn_next2=(ButtonRectangle)findViewById(R.id.btn_next2);
    }
    @Override
    //点击事件
    public void onClick(View v) {
        switch (v.getId()){
        }
    }
    /**
     * Validates in form order, starting with the fixed shareholder row, and stops at the first
     * field that is empty after trimming, showing a toast. The ratio field's toast names that
     * field instead of the generic prompt.
     */
    private void submit() {
    // validate
    String name = gudong_name.getText().toString().trim();
    if (TextUtils.isEmpty(name)) {
        Toast.makeText(this, "请输入", Toast.LENGTH_SHORT).show();
        return;
    }
    String bili = et_bili.getText().toString().trim();
    if (TextUtils.isEmpty(bili)) {
        Toast.makeText(this, "股份比例", Toast.LENGTH_SHORT).show();
        return;
    }
    String cn = et_company_owner_name_cn.getText().toString().trim();
    if (TextUtils.isEmpty(cn)) {
        Toast.makeText(this, "请输入", Toast.LENGTH_SHORT).show();
        return;
    }
    String en = et_company_owner_name_en.getText().toString().trim();
    if (TextUtils.isEmpty(en)) {
        Toast.makeText(this, "请输入", Toast.LENGTH_SHORT).show();
        return;
    }
    String position = et_position.getText().toString().trim();
    if (TextUtils.isEmpty(position)) {
        Toast.makeText(this, "请输入", Toast.LENGTH_SHORT).show();
        return;
    }
    String number = et_company_number.getText().toString().trim();
    if (TextUtils.isEmpty(number)) {
        Toast.makeText(this, "请输入", Toast.LENGTH_SHORT).show();
        return;
    }
    String b_name = et_bank_name.getText().toString().trim();
    if (TextUtils.isEmpty(b_name)) {
        Toast.makeText(this, "请输入", Toast.LENGTH_SHORT).show();
        return;
    }
    String address = et_bank_address.getText().toString().trim();
    if (TextUtils.isEmpty(address)) {
        Toast.makeText(this, "请输入", Toast.LENGTH_SHORT).show();
        return;
    }
}

    /**
     * Saves the untrimmed text fields, then encodes tenure: a single checked button yields "1" for
     * owned or "2" for rented. getFee must run before the shareholder strings are read, because it
     * is what builds net_name and net_num; while they are null, empty strings are stored instead.
     */
    public void setdata() {
        SharedPreferences.Editor editor = reply_cache.edit();
        editor.putString("et_company_owner_name_cn", et_company_owner_name_cn.getText().toString());
        editor.putString("et_company_owner_name_en", et_company_owner_name_en.getText().toString());
        editor.putString("et_position", et_position.getText().toString());
        editor.putString("et_company_number", et_company_number.getText().toString());
        editor.putString("et_bank_name",et_bank_name.getText().toString());
        editor.putString("et_bank_address",et_bank_address.getText().toString());
        office="";
        factory="";
        if(rg_office_my.isChecked()){
            office="1";
        }
        if (rg_office_rent.isChecked()){
            office=office+"2";
        }
        if(rg_factory_my.isChecked()){
            factory="1";
        }
        if (rg_factory_rent.isChecked()){
            factory=factory+"2";
        }
        editor.putString("office",office);
        editor.putString("factory",factory);
        getFee();
        if(net_name!=null) {
            editor.putString("sh_name_str", net_name.toString());
        }else {
            editor.putString("sh_name_str","");
        }
        if(net_num!=null) {
            editor.putString("sh_ratio_str", net_num.toString());
        }else{
            editor.putString("sh_ratio_str","");
        }
        // apply() queues the write so the UI thread is not blocked.
        editor.apply();
    }
    public void initlistener(){
        btn_next2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setdata();
                Intent i=new Intent(CreditSecondActivity.this,CreditThirdActivity.class);
                startActivity(i);
            }
        });
        // A new row is added only when isFeeModelEmpty reports every existing name and ratio
        // filled; otherwise a toast asks for the rest of the information.
        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isFeeModelEmpty()){
                    ll_root.addView(addView());
                }else {
                    Toast.makeText(context, "请填写完所有信息", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }
    private View addView(){
        // Inflating with a null parent means the row's own root layout parameters are not applied,
        // so ll_root.addView gives it ll_root's default parameters.
        LayoutInflater  inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.item_add, null);
        // The listener receives the icon itself, which deleteView matches against btn_views to
        // find the row it belongs to.
        v.findViewById(R.id.icon_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteView(v);
            }
        });
        // Both lists grow together, so the icon at index i belongs to the row at index i.
        views.add(v);
        btn_views.add(v.findViewById(R.id.icon_delete));
        return v;
    }
    /**
     * Scans btn_views for the clicked icon and removes the row at the same index from ll_root and
     * from both lists. Example: with three rows, tapping the second row's icon finds index 1 and
     * removes views[1] and btn_views[1], and the former third row moves to index 1. An icon not in
     * the list leaves everything unchanged.
     */
    private void deleteView(View v){
        View delete_v=null;
        int index=-1;
        for (int i=0;i<btn_views.size();i++){
            if(v.equals(btn_views.get(i))){
                delete_v=views.get(i);
                index=i;
            }
        }
        if(delete_v!=null&&index!=-1){
            ll_root.removeView(delete_v);
            views.remove(index);
            btn_views.remove(index);
        }

    }
    /**
     * Reads the name and ratio of each added row into a FeeModel, with setFee holding the name and
     * setNum the ratio, then appends them after the fixed row's values. Example: fixed row
     * "A"/"30" and added rows "B"/"20" and "C"/"50" give net_name "A,B,C" and net_num "30,20,50".
     * Returns true when list holds at least one model.
     */
    public boolean getFee(){
        List<FeeModel> models=new ArrayList<>();
        for(View view : views){
            FeeModel model=new FeeModel();
            model.setFee(((UtilEditText)view.findViewById(R.id.et_gudong_name)).getText().toString());
            model.setNum(((UtilEditText)view.findViewById(R.id.et_gudong_bili)).getText().toString());
            models.add(model);
        }
        String name=gudong_name.getText().toString();
        String num=et_bili.getText().toString();
        // Both builders are cleared, then started from the fixed row's values when either of them
        // is non-empty.
        net_num=null;
        net_name=null;
        if(!num.isEmpty()||!name.isEmpty()){
            net_num=new StringBuilder(num);
            net_name=new StringBuilder(name);
        }
        if(models!=null&&!models.isEmpty()){
            for(FeeModel model:models){
                // When net_name is still null, the first added row starts both strings instead of
                // being appended after a comma.
                if(net_name==null) {
                    net_name=new StringBuilder(model.getFee());
                    net_num=new StringBuilder(model.getNum());
                }else {
                    net_name.append(",").append(model.getFee());
                    net_num.append(",").append(model.getNum());
                }
            }
            list=new ArrayList<>();
            list.addAll(models);
        }
        // list is null until an added row has been read, so the null check comes before isEmpty.
        return list != null ? !list.isEmpty() : false;
    }
    /**
     * Returns true only when the fixed row and every added row have both a name and a ratio,
     * stopping at the first blank field. Example: fixed row filled and one added row with an empty
     * ratio gives false. Values are not trimmed here, so a field holding only spaces counts as
     * filled.
     */
    private boolean isFeeModelEmpty(){
        boolean isTrue=true;
        String name=gudong_name.getText().toString();
        String num=et_bili.getText().toString();
        if(name.isEmpty()||num.isEmpty()){
            isTrue=false;
        }else{
            for(View view : views){
                String fee=((TextView)view.findViewById(R.id.et_gudong_name)).getText().toString();
                if(fee.isEmpty()){
                    isTrue=false;
                    break;
                }else{
                    String num_string=((UtilEditText)view.findViewById(R.id.et_gudong_bili)).getText().toString();
                    if(num_string.isEmpty()){
                        isTrue=false;
                        break;
                    }
                }

            }
        }
        return isTrue;
    }
    //actionbar回退事件
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home, the Up arrow, finishes the activity and returns true to consume the event; other
        // items fall through to the superclass.
        boolean id=false;
        if(item.getItemId()==android.R.id.home){
            finish();
            id= true;
        }else{
            id= super.onOptionsItemSelected(item);
        }
        return id;
    }
}
