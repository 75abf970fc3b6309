/*
 * Shows a popup where a trip is rated with stars, tagged from server-supplied tag lists and given
 * a free-text note, or where an existing rating is displayed read-only. Each constructor inflates
 * the layout, binds the views, wires the listeners and starts the asynchronous tag request. It
 * then sizes the popup and dims the host activity. A star change picks a tag list into the list
 * view and sets the label text, and tapping tags toggles them in viewList. Confirming joins the
 * selected tags and hands score, tags and note as one JSON string to the listener. The dimming
 * lasts until dismiss.
 */
package net.torlevo.utillibrary.PopWindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.torlevo.utillibrary.Adapter.CommentAdapter;
import net.torlevo.utillibrary.R;
import net.torlevo.utillibrary.UtilCommonAdapter;
import net.torlevo.utillibrary.UtilConstant;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class PopCommentWindow extends PopupWindow
{
    private View view;
    private Activity                  mContext;
    private RatingBar                 comment_score;
    private TextView                  cancel_text, sure_text, comment_text;
    private ListView                  comment_list_view;
    private UtilCommonAdapter<String[]> adapter;
    private OnPositiveClickListener listener;
    private CommentAdapter commentAdapter;
    private EditText                  comment_edit;
    /**
     * Selected tag TextViews in tap order; their texts are joined in this order on submit. Cleared
     * on every rating change because the tag list is replaced.
     */
    private List<TextView> viewList = new ArrayList<>();
    private String result = "";
    /**
     * 0 means no rating yet: submit is refused and the tag-list replay in getData is skipped.
     */
    private float score = 0;
    /**
     * Chooses the second pair of tag lists (indexes 2 and 3) instead of the first.
     */
    private boolean isDriver =false;
    /**
     * Filled asynchronously by getData. The rating listener indexes 0 to 3: 0 and 1 hold the
     * non-driver tags for five stars and for lower scores, and 2 and 3 hold the driver tags. A
     * rating made before the response arrives shows its tags once they arrive.
     */
    List<String[]> commentsList = new ArrayList<>();

    /**
     * Editable mode: the listener receives the result JSON on confirm. isDriver stays false, so
     * the non-driver tags are used.
     */
    public PopCommentWindow(Activity context, OnPositiveClickListener listener)
    {
        super(context);
        this.mContext = context;
        this.listener = listener;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.comment_pop, null);
        initView();
        initListener();
        // An empty comment makes onFinished skip setComment, so the form starts blank.
        getData("");

        setContentView(view);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        WindowManager manager = mContext.getWindowManager();
        int height = manager.getDefaultDisplay().getHeight();
        // Integer arithmetic multiplies first so the fraction survives: a 1920-pixel display gives
        // 1920 * 3 / 5 = 1152, while 3 / 5 alone would be 0.
        setHeight(height * 3 / 5);
        setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        setBackgroundDrawable(dw);

        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        // Dims the whole host activity to 40% opacity while the popup is up; dismiss sets it back
        // to 1.
        lp.alpha = 0.4f;
        context.getWindow().setAttributes(lp);
    }

    /**
     * Same as the editable constructor above, but is_driver selects the driver tag lists.
     */
    public PopCommentWindow(Activity context, OnPositiveClickListener listener, boolean is_driver)
    {
        super(context);
        this.mContext = context;
        this.listener = listener;
        this.isDriver = is_driver;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.comment_pop, null);
        initView();
        initListener();
        getData("");

        setContentView(view);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        WindowManager manager = mContext.getWindowManager();
        int height = manager.getDefaultDisplay().getHeight();
        setHeight(height * 3 / 5);
        setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        setBackgroundDrawable(dw);

        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = 0.4f;
        context.getWindow().setAttributes(lp);
    }

    /**
     * Read-only mode: comment is a JSON object with s_score, s_descwords and s_comment, applied
     * once the tag request finishes. No listener is stored, so confirm is hidden below.
     */
    public PopCommentWindow(Activity context, String comment)
    {
        super(context);
        this.mContext = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.comment_pop, null);
        initView();
        initListener();
        getData(comment);
        sure_text.setVisibility(View.INVISIBLE);
        // Indicator mode stops the user from changing stars, while setComment can still set them
        // in code.
        comment_score.setIsIndicator(true);
        comment_list_view.setEnabled(false);
        comment_edit.setEnabled(false);
        setContentView(view);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        WindowManager manager = mContext.getWindowManager();
        int height = manager.getDefaultDisplay().getHeight();
        setHeight(height * 3 / 5);
        setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        setBackgroundDrawable(dw);

        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = 0.4f;
        context.getWindow().setAttributes(lp);

    }

    /**
     * Read-only mode with the driver flag.
     */
    public PopCommentWindow(Activity context, String comment, boolean is_driver)
    {
        super(context);
        this.mContext = context;
        this.isDriver = is_driver;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.comment_pop, null);
        initView();
        initListener();
        getData(comment);
        sure_text.setVisibility(View.INVISIBLE);
        comment_score.setIsIndicator(true);
        comment_list_view.setEnabled(false);
        comment_edit.setEnabled(false);
        setContentView(view);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        WindowManager manager = mContext.getWindowManager();
        int height = manager.getDefaultDisplay().getHeight();
        setHeight(height * 3 / 5);
        setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        setBackgroundDrawable(dw);

        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = 0.4f;
        context.getWindow().setAttributes(lp);
    }

    /**
     * Must run before initListener, which attaches listeners to these fields.
     */
    private void initView()
    {
        comment_score = (RatingBar) view.findViewById(R.id.comment_score);
        cancel_text = (TextView) view.findViewById(R.id.cancel_text);
        sure_text = (TextView) view.findViewById(R.id.sure_text);
        comment_list_view = (ListView) view.findViewById(R.id.comment_list_view);
        comment_text = (TextView) view.findViewById(R.id.comment_text);
        comment_edit = (EditText) view.findViewById(R.id.comment_edit);

    }

    private void initListener()
    {
        comment_score.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener()
        {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser)
            {

                // Old selections belong to the previous tag list, so they are dropped before a new
                // list is installed.
                viewList.clear();

                score = rating;
                // Five stars and lower ratings use different tag lists; drivers use the second pair
                if (rating == 5.0)
                {
                    if (isDriver) {
                        setTagSet(2);
                    } else
                    {
                        setTagSet(0);
                    }
                    comment_text.setText(UtilConstant.COMMENT_TEXT[4]);

                } else
                {
                    if (isDriver) {
                        setTagSet(3);
                    } else
                    {
                        setTagSet(1);
                    }

                    if (rating == 1.0)
                    {
                        comment_text.setText(UtilConstant.COMMENT_TEXT[0]);
                    } else if (rating == 2.0)
                    {
                        comment_text.setText(UtilConstant.COMMENT_TEXT[1]);
                    } else if (rating == 3.0)
                    {
                        comment_text.setText(UtilConstant.COMMENT_TEXT[2]);
                    } else if (rating == 4.0)
                    {
                        comment_text.setText(UtilConstant.COMMENT_TEXT[3]);
                    }
                }
            }
        });

        cancel_text.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dismiss();
            }
        });
        sure_text.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Joins trimmed tag texts with commas and no trailing comma: tags "A" and "B" give
                // "A,B", and no tags give "".
                String comment = "";
                for (int i = 0; i < viewList.size(); i++)
                {
                    if (i == viewList.size() - 1)
                    {
                        comment = comment + viewList.get(i).getText().toString().trim();
                    } else
                    {
                        comment = comment + viewList.get(i).getText().toString().trim() + ",";
                    }
                }
                // Tags alone are not enough; a star rating is required before anything is sent.
                if (score == 0)
                {
                    Toast.makeText(mContext, "未评分不能提交", Toast.LENGTH_SHORT).show();
                } else
                {
                    // The result JSON holds score as a float, comment as the joined tags and note
                    // as the trimmed edit text.
                    Map<String, Object> map = new HashMap<>();
                    map.put("score", score);
                    map.put("comment", comment);
                    map.put("note", comment_edit.getText().toString().trim());
                    result = JSONObject.toJSONString(map);
                    listener.onPositive(result);
                    dismiss();
                }


            }
        });
    }

    /**
     * Fetches the tag lists. A status of 1 means success and data is an array of string arrays.
     * Any other status shows the server's info text and leaves commentsList empty, so ratings show
     * no tags.
     */
    private void getData(final String comment)
    {
        RequestParams params = new RequestParams("http://www.sample-host.example/api/basicapi.php");
        params.addParameter("ac", "1200");

        x.http().get(params, new Callback.CommonCallback<String>()
        {
            @Override
            public void onSuccess(String result)
            {
                JSONObject json = JSONObject.parseObject(result);
                if (json.getIntValue("status") == 1)
                {
                    // Replaces the whole list, so indexes 0 to 3 refer to the new response.
                    commentsList = JSONArray.parseArray(json.getString("data"), String[].class);
                    // A rating given before the tags arrived gets its tags now.
                    if (score != 0)
                    {
                        // Replays the current rating with fromUser false so the newly arrived tags
                        // are shown. This also clears viewList.
                        comment_score.getOnRatingBarChangeListener().onRatingChanged(comment_score, score, false);
                    }
                } else
                {
                    Toast.makeText(mContext, json.getString("info"), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback)
            {
                Toast.makeText(mContext, R.string.net_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex)
            {
            }

            @Override
            public void onFinished()
            {
                // onFinished runs after success, error or cancel alike, so a saved comment is
                // still displayed when the tag request fails.
                if (!comment.equals(""))
                {
                    setComment(comment);
                }

            }
        });
    }

    /**
     * s_descwords is split on commas into the displayed tags, and s_score is parsed as a float for
     * the stars. The label is set only for the exact strings "1" to "5"; "4.0", for example,
     * leaves it unchanged.
     */
    private void setComment(String comment)
    {
        JSONObject json = JSONObject.parseObject(comment);
        String score = json.getString("s_score");
        String[] comments = json.getString("s_descwords").split(",");
        String note = json.getString("s_comment");

        // setRating can run the rating listener, which may install a tag list. The adapter set
        // below comes afterwards, so the saved tags are the ones left showing.
        comment_score.setRating(Float.valueOf(score));

        comment_edit.setText(note);

        commentAdapter = new CommentAdapter(mContext,comments,false);
        comment_list_view.setAdapter(commentAdapter);
        if (score.equals("1"))
        {
            comment_text.setText(UtilConstant.COMMENT_TEXT[0]);
        } else if (score.equals("2"))
        {
            comment_text.setText(UtilConstant.COMMENT_TEXT[1]);
        } else if (score.equals("3"))
        {
            comment_text.setText(UtilConstant.COMMENT_TEXT[2]);
        } else if (score.equals("4"))
        {
            comment_text.setText(UtilConstant.COMMENT_TEXT[3]);
        } else if (score.equals("5"))
        {
            comment_text.setText(UtilConstant.COMMENT_TEXT[4]);
        }
    }

    /**
     * Before the tags arrive commentsList is empty, so nothing is shown. The replay in getData
     * fills it in later.
     */
    private void setTagSet(int index)
    {
        if (index < commentsList.size())
        {
            setData(commentsList.get(index));
        }
    }

    /**
     * A fresh adapter is installed each time, together with the tap handler that toggles a tag's
     * selection.
     */
    private void setData(String[] comments)
    {
        commentAdapter = new CommentAdapter(mContext,comments,true);
        comment_list_view.setAdapter(commentAdapter);
        comment_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int p, long id)
            {
                final TextView textView = (TextView) view.findViewById(R.id.comment_content_text);

                // Toggle by identity: a TextView already in viewList is styled off and removed,
                // and otherwise it is styled on and added. An empty list goes straight to adding.
                if (viewList.size() != 0)
                {
                    boolean flag = true;
                    for (int i = 0; i < viewList.size(); i++)
                    {
                        if (viewList.get(i).equals(textView))
                        {
                            textView.setTextColor(mContext.getResources().getColor(R.color.gray_bk));
                            textView.setBackgroundResource(R.drawable.text_click_off);
                            viewList.remove(textView);
                            flag = false;
                            break;
                        }
                    }
                    if (flag)
                    {
                        textView.setTextColor(mContext.getResources().getColor(R.color.Title_1));
                        textView.setBackgroundResource(R.drawable.text_click_on);
                        viewList.add(textView);
                    }
                } else
                {
                    textView.setTextColor(mContext.getResources().getColor(R.color.Title_1));
                    textView.setBackgroundResource(R.drawable.text_click_on);
                    viewList.add(textView);
                }
            }
        });
    }

    /**
     * Restores the host window's full opacity, which every constructor lowered to 0.4.
     */
    @Override
    public void dismiss()
    {
        super.dismiss();
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = 1f;
        mContext.getWindow().setAttributes(lp);
    }
}
