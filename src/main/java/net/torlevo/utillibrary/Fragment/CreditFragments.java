/*
 * Shows a three-slice pie chart for the credit application and a button that opens
 * CreditFirstActivity. When the view is created, it reads the auth flag and user type from the
 * "user_cache" preferences and picks the middle slice's color. It then decodes three mipmap
 * bitmaps, builds the slice list and hands it to the chart. The decoded bitmaps are recycled when
 * the view is destroyed.
 */
package net.torlevo.utillibrary.Fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gc.materialdesign.views.ButtonRectangle;

import java.util.ArrayList;

import net.torlevo.utillibrary.R;
import net.torlevo.utillibrary.circle.PieChart;
import net.torlevo.utillibrary.circle.PieData;

public class CreditFragments extends Fragment implements View.OnClickListener {
    private ButtonRectangle btn_reply;

    private PieChart pieChart;
    /**
     * One slice color per entry in name, by index; the entry at index 1 is overwritten in
     * onViewCreated each time the view is created.
     */
    private int[] mColors = {0XFFFF9400, 0XFF6495ED,0XFFFF8C69};
    private String[] name = {"个人信息","认证信息","申请资料"};
    /**
     * Holds the three decoded bitmaps in slice order; onDestroyView sets it to null after
     * recycling.
     */
    private  Bitmap[] bitmap;
    private ArrayList<PieData> mPieDatas = new ArrayList<PieData>();
    private TextView util_toolbar_title;
    private Toolbar util_toolbar;
    private TextView tv_more;
    private TextView textView15;
    private SharedPreferences user_cache;
    private Bitmap bitmap1, bitmap2,bitmap3;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.aty_circle_s,container,false);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        user_cache = getActivity().getSharedPreferences("user_cache", Context.MODE_PRIVATE);
        int auth = user_cache.getInt("key_personal_auth", 0);
        int userType = user_cache.getInt("key_user_type", 0);
        // Only user type 1 with an auth value other than 1 gets the alternative middle color.
        // Every other combination resets it to the default, so a recreated view never keeps a
        // stale color.
        if(auth!=1&&userType==1){
            mColors[1] = 0XFFEBEAEF;
        }else{
            mColors[1] = 0XFF6495ED;
        }
        // initData must run after the color choice, because it copies mColors into each PieData.
        // It must also run before initView, which passes the filled list to the chart.
        initData();
        initView(view);
    }

    private void initView(View v) {
        util_toolbar_title = (TextView) v.findViewById(R.id.util_toolbar_title);
        util_toolbar = (Toolbar)v.findViewById(R.id.util_toolbar);
        textView15 = (TextView) v.findViewById(R.id.textView15);
        pieChart = (PieChart) v.findViewById(R.id.pieChart);
        btn_reply = (ButtonRectangle) v.findViewById(R.id.btn_reply);
        tv_more = (TextView) v.findViewById(R.id.tv_more);
        user_cache = getActivity().getSharedPreferences("user_cache", Context.MODE_PRIVATE);
        util_toolbar_title.setText("申请授信");
        btn_reply.setOnClickListener(this);
        pieChart.setPieData(mPieDatas);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_reply) {
            startActivity(new android.content.Intent(getActivity(), net.torlevo.utillibrary.Credit.CreditFirstActivity.class));
        }
    }

    private void initData() {
        bitmap1 = BitmapFactory.decodeResource(getResources(), R.mipmap.apply);
        bitmap2 = BitmapFactory.decodeResource(getResources(), R.mipmap.information);
        bitmap3 = BitmapFactory.decodeResource(getResources(), R.mipmap.certificate);
        // Reorders the bitmaps so index i matches name[i] and mColors[i]: information first,
        // certificate second, apply third.
        bitmap = new Bitmap[]{bitmap2,bitmap3,bitmap1};
        // Clearing first keeps the list at exactly three entries when the view is recreated on the
        // same fragment instance.
        mPieDatas.clear();
        for (int i = 0; i < 3; i++) {
            PieData pieData = new PieData();
            pieData.setName(name[i]);
            // Every slice gets the same value of 33, so the chart draws three equal thirds.
            pieData.setValue(33);
            pieData.setColor(mColors[i]);
            pieData.setBitmap(bitmap[i]);
            mPieDatas.add(pieData);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Each isRecycled check stops a second recycle of a bitmap that was already released.
        if(!bitmap1.isRecycled()){
            bitmap1.recycle();
        }
        if(!bitmap2.isRecycled()){
            bitmap2.recycle();
        }
        if(!bitmap3.isRecycled()){
            bitmap3.recycle();
        }
        if (bitmap != null && bitmap.length > 0){
            bitmap = null;
        }
    }
}
