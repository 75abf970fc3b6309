/*
 * Each tag string is bound to one TextView. The selectable flag is fixed for the adapter and picks
 * the same text colour and background for every row.
 */
package net.torlevo.utillibrary.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import net.torlevo.utillibrary.R;

/**
 * Rating tags of PopCommentWindow. Selectable tags start unselected and the popup toggles them;
 * read-only tags are the ones a comment chose, so they are shown selected.
 */
public class CommentAdapter extends BaseAdapter {

    private final Context context;
    private final String[] tags;
    private final boolean selectable;

    public CommentAdapter(Context context, String[] tags, boolean selectable) {
        this.context = context;
        this.tags = tags;
        this.selectable = selectable;
    }

    @Override
    public int getCount() {
        // A null tag array gives an empty list instead of a failure.
        return tags == null ? 0 : tags.length;
    }

    @Override
    public String getItem(int position) {
        return tags[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Recycled rows keep their holder in the tag, so findViewById runs only once per inflated
        // row.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.comment_item, parent, false);
            holder = new ViewHolder();
            holder.textView = (TextView) convertView.findViewById(R.id.comment_content_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.textView.setText(tags[position]);
        // Colour and background are set on every bind, so a recycled row never keeps an earlier
        // look, and any change made to a row elsewhere is overwritten when the row is bound again.
        holder.textView.setTextColor(context.getResources().getColor(selectable ? R.color.gray_bk : R.color.Title_1));
        holder.textView.setBackgroundResource(selectable ? R.drawable.text_click_off : R.drawable.text_click_on);
        return convertView;
    }
}
