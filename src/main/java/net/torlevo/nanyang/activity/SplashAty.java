/*
 * Runs at launch and, after a fixed 3-second delay, opens either LoginAty or MainAty. In parallel
 * it fills sys_cache with location data when none is cached. A stored uid and token are checked
 * with an ac 1000 request. Status 1000 extends the login expiry and routes to MainAty, and any
 * other status routes to LoginAty. With no stored login, the LoginAty message is queued at once.
 * Routing goes through handler messages 200 and 300. user_editor is shared between onCreate and
 * the token callback and is committed in whichever branch sends the routing message.
 */
package net.torlevo.nanyang.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Date;

import net.torlevo.nanyang.R;
import net.torlevo.nanyang.base.BaseActivity;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.x;

@ContentView(R.layout.aty_splash)
public class SplashAty extends BaseActivity {
    /**
     * Holds the stored flag as it was before this run writes false. The false value reaches
     * storage only when user_editor is committed.
     */
    private boolean isFirst = true;
    private SharedPreferences.Editor user_editor;
    private static final String PACKAGE_URL_SCHEME = "package:";
    private SharedPreferences.Editor sys_editor;
    /**
     * Slot 0 becomes true when the location request succeeds. Slot 1 becomes true when the
     * province, city and area request succeeds.
     */
    private boolean[] isAccess = {false,false,false};

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        user_editor = user_cache.edit();
        isFirst = user_cache.getBoolean("isFirst", true);
        user_editor.putBoolean("isFirst", false);

        final String phone = user_cache.getString("mobile", "");
        String uid = user_cache.getString("uid", "");
        String token = user_cache.getString("token", "");
        // Both uid and token must be non-empty before the token is checked. Otherwise the screen
        // routes straight to LoginAty.
        if (!"".equals(uid) && !"".equals(token)){
            RequestParams params = new RequestParams("http://www.cargo-portal.example/api/basicapi.php");
            params.addParameter("ac","1000");
            params.addParameter("token",token);
            x.http().get(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    JSONObject par= (JSONObject) JSON.parse(result);
                    int status=par.getIntValue("status");
                    String info=par.getString("info");
                    // Example: status 1000 at a clock of 1,000,000 ms stores a limit_time of
                    // 605,800,000, seven days later, and queues message 300 for MainAty.
                    if (status == 1000){
                        long time=new Date().getTime()+604800000;
                        user_editor.putLong("limit_time",time);
                        // The delay keeps the splash up for 3 s however quickly the server
                        // answers.
                        handler.sendEmptyMessageDelayed(300, 3000);
                        user_editor.commit();
                    }else{
                        // Any status other than 1000 routes to LoginAty. This includes a missing
                        // status, which getIntValue reads as 0.
                        handler.sendEmptyMessageDelayed(200, 3000);
                        user_editor.commit();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {

                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        }else{
            handler.sendEmptyMessageDelayed(200, 3000);
            user_editor.commit();
        }


        final String loc = sys_cache.getString("location", "");
        String loc_Port = sys_cache.getString("port", "");
        String loc_truck = sys_cache.getString("truck", "");
        // Location data is fetched only while the location entry is empty. A failure stores an
        // empty string, so the fetch is tried again on the next launch.
        if (loc.isEmpty()){
            // Both requests share one editor. Whichever onFinished commits first also writes any
            // values the other callback has already put.
            sys_editor = sys_cache.edit();
            RequestParams params = new RequestParams("http://www.cargo-portal.example/api/basicapi.php");
            params.addParameter("ac","1015");
            x.http().get(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    // The raw response body is cached as it is, without parsing.
                    sys_editor.putString("location", result);
                    isAccess[0] = true;
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    sys_editor.putString("location", "");
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                    sys_editor.putString("location", "");
                }

                @Override
                public void onFinished() {
                    sys_editor.commit();
                }
            });
            RequestParams params1 = new RequestParams("http://www.cargo-portal.example/api/basicapi.php");
            params1.addParameter("ac","1005");
            x.http().get(params1, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String string) {
                    // Province, city and area are read from the top level of the response and
                    // cached under the loc_ keys.
                    JSONObject object = JSON.parseObject(string);
                    String province = object.getString("province");
                    String city = object.getString("city");
                    String area = object.getString("area");
                    sys_editor.putString("loc_province",province);
                    sys_editor.putString("loc_city",city);
                    sys_editor.putString("loc_area",area);
                    isAccess[1] = true;
                }

                @Override
                public void onError(Throwable throwable, boolean b) {
                    sys_editor.putString("loc_province","");
                    sys_editor.putString("loc_city","");
                    sys_editor.putString("loc_area","");
                }

                @Override
                public void onCancelled(Callback.CancelledException e) {
                    sys_editor.putString("loc_province","");
                    sys_editor.putString("loc_city","");
                    sys_editor.putString("loc_area","");
                }

                @Override
                public void onFinished() {
                    sys_editor.commit();
                }
            });
        }
    }

    /**
     * Created with the activity on the main thread, so messages are handled on the main looper.
     * 200 opens LoginAty, 300 opens MainAty, and any other code is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 200:
                    startActivityWithFinish(LoginAty.class);
                    break;
                case 300:
                    startActivityWithFinish(MainAty.class);
                    break;
            }
        }
    };

    /**
     * Asks the user API for the profile of the stored uid, using ac 2001 and type 1. It copies
     * fields from the response's data object into user_cache, and apply writes them
     * asynchronously. Nothing is requested if no uid is stored, and an error leaves the cache
     * unchanged.
     */
    private void getUserInfo() {
        String uid = user_cache.getString("uid","");
        if(!"".equals(uid)){
            final SharedPreferences.Editor editor =user_cache.edit();
            RequestParams params= new RequestParams("http://www.cargo-portal.example/api/userapi.php");
            params.addParameter("ac","2001");
            params.addParameter("uid",uid);
            params.addParameter("type",1);
            x.http().get(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    JSONObject result_info = (JSONObject) JSON.parse(result);
                    JSONObject user_info = result_info.getJSONObject("data");
                    editor.putString("username",user_info.getString("realname"));
                    editor.putString("user_pic",user_info.getString("pic"));
                    editor.putInt("key_driver_org_auth", user_info.getIntValue("sj_is_auth"));
                    editor.putInt("key_owner_auth", user_info.getIntValue("hd_is_auth"));
                    editor.putInt("key_personal_auth", user_info.getIntValue("u_personal_is_auth"));
                    // u_type is stored under both key_user_type and user_type. The latter is the
                    // same key RegisterAty's writeCache sets to 0.
                    editor.putInt("key_user_type", user_info.getIntValue("u_type"));
                    editor.putInt("user_type", user_info.getIntValue("u_type"));
                    editor.putString("key_apply_service",user_info.getString("u_module"));
                    editor.putInt("account_type",user_info.getIntValue("u_account_type"));
                    editor.putInt("key_truck_auth",user_info.getIntValue("truck_is_auth"));
                    editor.putString("pic_account",user_info.getString("pid_account"));
                    editor.apply();

                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {

                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }


            });
        }

    }
}
