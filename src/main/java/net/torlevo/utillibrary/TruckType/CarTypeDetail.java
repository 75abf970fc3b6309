/*
 * Finishes a truck selection started in CarTypeAty. The user either types a requirement or taps
 * one of the preset lengths from UtilConstant.car_length, shown in a three-column grid. Both paths
 * build a Truck from the id and Chinese name received in the intent, put the chosen text in its
 * English-name field, post it on the default EventBus and close the screen. The grid works through
 * GridAdapter, which hands its click listener to each MyViewHolder when that holder is created, so
 * the listener has to be set before the first layout pass.
 */
package net.torlevo.utillibrary.TruckType;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gc.materialdesign.views.ButtonRectangle;

import net.torlevo.utillibrary.Entity.Truck;
import net.torlevo.utillibrary.R;
import net.torlevo.utillibrary.UtilConstant;
import net.torlevo.utillibrary.UtilEditText;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CarTypeDetail extends AppCompatActivity{
    private Toolbar toolbar;
    private TextView toolbar_title;
    private UtilEditText et;
    private ButtonRectangle btn;
    private RecyclerView recyler;
    /**
     * Set from the "car_type_id" extra in onCreate. It is -1 when the extra is absent.
     */
    private int car_type_id;
    private String car_type_cn;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_car_type_detail);

        EventBus.getDefault().register(this);
        Intent i = getIntent();
        car_type_id = i.getIntExtra("car_type_id", -1);
        car_type_cn = i.getStringExtra("car_type_cn");

        initView();

        initListener();
    }

    private void initListener() {
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes whitespace-only input count as empty, which leads to the prompt
                // toast instead of a post.
                String car_type = et.getText().toString().trim();
                if(!car_type.isEmpty()){
                    Truck truck = new Truck();
                    truck.setTruck_id(car_type_id);
                    truck.setTruck_typ_en_name(car_type);
                    truck.setTruck_typ_cn_name(car_type_cn);
                    // The Truck goes to whatever subscriber for Truck events is registered at that
                    // moment. The screen closes right after posting.
                    EventBus.getDefault().post(truck);
                    finish();
                }else{
                    Toast.makeText(CarTypeDetail.this, "请输入或选择车辆要求", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void initView() {
        toolbar = (Toolbar)findViewById(R.id.util_toolbar);
        toolbar_title = (TextView)findViewById(R.id.util_toolbar_title);
        toolbar_title.setText("车辆类型详情");
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        et = (UtilEditText) findViewById(R.id.et);
        btn = (ButtonRectangle)findViewById(R.id.btn);

        // GridLayoutManager with span 3 lays items out in rows of three. For example, 7 lengths
        // give rows of 3, 3 and 1.
        recyler = (RecyclerView) findViewById(R.id.recycler);
        //设置布局管理器
        recyler.setLayoutManager(new GridLayoutManager(this,3));
        //创建适配器，将数据传递给适配器
        final GridAdapter adapter = new GridAdapter(UtilConstant.car_length);
        //设置适配器
        recyler.setAdapter(adapter);
        // This is set right after setAdapter in the same call, before any layout happens, so every
        // holder is built with this listener.
        adapter.setOnItemClickListener(new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes the same array given to GridAdapter, so the posted text
                // equals the text shown in the tapped cell.
                String car_length = UtilConstant.car_length[position];
                Truck truck = new Truck();
                truck.setTruck_id(car_type_id);
                truck.setTruck_typ_cn_name(car_type_cn);
                truck.setTruck_typ_en_name(car_length);
                EventBus.getDefault().post(truck);
                finish();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onHandle(String type){

    }
    //声明一个自定义的接口，用于处理点击事件
    public interface MyItemClickListener {
        /**
         * Called with the clicked row view and its adapter position.
         */
        public void onItemClick(View view,int position);
    }

    //编写RecyclerView适配器
    class GridAdapter extends RecyclerView.Adapter<MyViewHolder>{

        //存放数据的数组
        private String[] data;
        //声明一个事件点击监听器
        private MyItemClickListener clickListener;

        //传递数据给适配器，构造适配器
        public GridAdapter(String[] data) {
            // Keeps the array itself. getItemCount and onBindViewHolder both read from it.
            this.data=data;
        }

        /**
         * Inflates item_car_type and passes on whatever listener the adapter holds at this moment.
         */
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            //加载布局文件
            View v= LayoutInflater.from(CarTypeDetail.this).inflate(R.layout.item_car_type,parent,false);
            //将布局传给ViewHolder
            return new MyViewHolder(v,clickListener);
        }

        /**
         * Shows the string at that index in the holder's tv_car_type.
         */
        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            //把数据传给ViewHolder显示
            holder.tv.setText(data[position]);
        }

        @Override
        public int getItemCount() {
            //返回Item的数量
            return data.length;
        }

        //将自定义事件监听器传递给适配器
        public void setOnItemClickListener(
                MyItemClickListener myItemClickListener) {
            // Holders created before this call keep a null listener and ignore taps.
            this.clickListener=myItemClickListener;
        }
    }

    //内部类：自定义ViewHolder
    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tv; RelativeLayout item_rl;
        //声明事件点击监听器
        private MyItemClickListener mListener;
        /**
         * Makes the whole row view clickable, routing taps to onClick below.
         */
        public MyViewHolder(View itemView,MyItemClickListener listener) {
            super(itemView);
            tv=(TextView) itemView.findViewById(R.id.tv_car_type);
            item_rl = (RelativeLayout)findViewById(R.id.item_rl);
            mListener=listener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The null check covers holders created while no listener was set. A tap on one of
            // those does nothing.
            if(mListener!=null){
                //使用getPosition获取点击项的位置，并传递给点击事件监听器
                mListener.onItemClick(v, getPosition());
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from the bus, matching the registration in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
