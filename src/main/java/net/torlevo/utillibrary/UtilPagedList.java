package net.torlevo.utillibrary;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * A screen's paged list: pages of 20 rows (pageNo, pageSize) read from the answer's data.ord_detail
 * into the adapter's list, data.count rows in all. Pulling the refresh layout down reloads from the
 * first page, pulling it up loads the next one while there is one; a refused request shows its info.
 */
public abstract class UtilPagedList<T> {

    private static final int PAGE_SIZE = 20;
    private final Activity activity;
    private final MaterialRefreshLayout layout;
    private final UtilCommonAdapter<T> adapter;
    private final Class<T> type;
    private final boolean readPageNo;
    private final Dialog loading;
    private int pageNo = 1;
    private int count = 0;

    /**
     * readPageNo: the answer's data.pageNo becomes the current page; loading: a dialog shown while a
     * page loads, or null.
     */
    public UtilPagedList(Activity activity, MaterialRefreshLayout layout, UtilCommonAdapter<T> adapter,
                         Class<T> type, boolean readPageNo, Dialog loading) {
        this.activity = activity;
        this.layout = layout;
        this.adapter = adapter;
        this.type = type;
        this.readPageNo = readPageNo;
        this.loading = loading;
        layout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                reload();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                pageNo++;
                load();
            }
        });
    }

    /** The request for a page without pageNo and pageSize, which follow the screen's own parameters. */
    protected abstract RequestParams params();

    public void reload() {
        pageNo = 1;
        adapter.data.clear();
        load();
    }

    public void load() {
        if (loading != null) {
            loading.show();
        }
        RequestParams params = params();
        params.addParameter("pageNo", pageNo);
        params.addParameter("pageSize", PAGE_SIZE);
        x.http().get(params, new UtilCallback(activity) {
            private boolean answered;

            @Override
            public void onSuccess(String result) {
                answered = true;
                JSONObject object = JSON.parseObject(result);
                if (object.getIntValue("status") == 1) {
                    JSONObject data = object.getJSONObject("data");
                    if (readPageNo) {
                        pageNo = data.getIntValue("pageNo");
                    }
                    count = data.getIntValue("count");
                    adapter.data.addAll(JSON.parseArray(data.getString("ord_detail"), type));
                } else {
                    count = 0;
                    Toast.makeText(activity, object.getString("info"), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFinished() {
                adapter.notifyDataSetChanged();
                layout.finishRefresh();
                layout.finishRefreshLoadMore();
                if (!answered && pageNo > 1) {
                    pageNo--;
                }
                layout.setLoadMore(pageNo * PAGE_SIZE < count);
                if (loading != null) {
                    loading.dismiss();
                }
            }
        });
    }
}
