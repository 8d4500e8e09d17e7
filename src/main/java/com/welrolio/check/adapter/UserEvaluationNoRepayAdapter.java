/*
 * Binds a growing list of evaluation comments to list rows, reusing inflated row views through a
 * ViewHolder kept in each view's tag. Entries are appended with setmData, which triggers a redraw.
 * getView then fills each row from the entry at that position: shop, name, dates, text, rating,
 * level badge, reply button state and image strip. A tap on the reply button passes the row
 * position to the ClickListener set with setListener, but only while that entry's reply flag is
 * "0".
 */
package com.welrolio.check.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.melnodex.widget.HorizontalListView;
import com.welrolio.check.R;
import com.welrolio.check.utils.StringUtil;
import com.welrolio.check.vo.EvaluationComment;

import java.util.ArrayList;
import java.util.List;

public class UserEvaluationNoRepayAdapter extends BaseAdapter {

    /**
     * Created once and only grown by setmData; getCount and getView index straight into it, so row
     * positions follow insertion order.
     */
    private List<EvaluationComment> mData = new ArrayList<EvaluationComment>();
    private Context context;

    public UserEvaluationNoRepayAdapter(Context context) {
        this.context = context;
    }

    /**
     * Returns the live backing list, so edits made through it appear on the next redraw without
     * another setmData call.
     */
    public List<EvaluationComment> getmData() {
        return mData;
    }

    /**
     * Appends rather than replaces: passing the same list twice shows each entry twice.
     */
    public void setmData(List<EvaluationComment> mData) {
        this.mData.addAll(mData);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new slot inflates the row once and caches its child views in a holder stored as the
        // tag; a recycled view reuses that holder, so every field set below must be set on each
        // call or it keeps the previous row's value.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.user_evaluation_list_item,
                    null);
            holder.tv_comment_shop = (TextView) convertView
                    .findViewById(R.id.tv_comment_shop);
            holder.tv_comment_name = (TextView) convertView
                    .findViewById(R.id.tv_comment_name);
            holder.tv_comment_date = (TextView) convertView
                    .findViewById(R.id.tv_comment_date);
            holder.tv_comment_consume_date = (TextView) convertView
                    .findViewById(R.id.tv_comment_consume_date);
            holder.user_eva_comm = (TextView) convertView
                    .findViewById(R.id.user_eva_comm);
            holder.iv_user_level = (ImageView) convertView.findViewById(R.id.iv_user_level);
            holder.rb_item_percent = (RatingBar) convertView.findViewById(R.id.rb_item_percent);
            holder.eva_hori_list = (HorizontalListView) convertView.findViewById(R.id.eva_hori_list);
            holder.user_eva_reply = (TextView) convertView.findViewById(R.id.user_eva_reply);
            holder.tv_repay_time = (TextView) convertView.findViewById(R.id.tv_repay_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_comment_shop.setText(mData.get(position).getAddress_name());
        holder.tv_comment_name.setText(StringUtil.replaceIndexMid3(mData.get(position).getUser_name(), "*"));
        holder.tv_comment_date.setText(mData.get(position).getAdd_time());
        // The consume time is cut to month and day: the part before the first space is split on
        // "-" and pieces 1 and 2 are joined, so a value shaped yyyy-MM-dd HH:mm:ss shows as MM-dd;
        // null or empty is set unchanged by the else branch.
        String date = mData.get(position).getConsume_time();
        if (date != null && !"".equals(date)) {
            StringBuilder builder = new StringBuilder();
            builder.append(date.split(" ")[0].split("-")[1])
                    .append("-")
                    .append(date.split(" ")[0].split("-")[2]);
            holder.tv_comment_consume_date.setText(builder.toString());
        } else {
            holder.tv_comment_consume_date.setText(date);
        }
        holder.user_eva_comm.setText(mData.get(position).getContent());
        // A null or empty score gives zero stars; any other score is parsed as a float, so "4.5"
        // shows four and a half stars.
        String score = mData.get(position).getScore();
        if (TextUtils.isEmpty(score))
            holder.rb_item_percent.setRating(0f);
        else
            holder.rb_item_percent.setRating(Float.parseFloat(score));

        // Levels 0 through 6 each pick their own badge drawable, and the level string is parsed
        // again for each test; any other number matches no branch and leaves the image the view
        // last showed.
        if (Integer.parseInt(mData.get(position).getUser_level()) == 0) {
            holder.iv_user_level.setImageResource(R.drawable.comment_user_level0);
        } else if (1 == Integer.parseInt(mData.get(position).getUser_level())) {
            holder.iv_user_level.setImageResource(R.drawable.comment_user_level1);
        } else if (2 == Integer.parseInt(mData.get(position).getUser_level())) {
            holder.iv_user_level.setImageResource(R.drawable.comment_user_level2);
        } else if (3 == Integer.parseInt(mData.get(position).getUser_level())) {
            holder.iv_user_level.setImageResource(R.drawable.comment_user_level3);
        } else if (4 == Integer.parseInt(mData.get(position).getUser_level())) {
            holder.iv_user_level.setImageResource(R.drawable.comment_user_level4);
        } else if (5 == Integer.parseInt(mData.get(position).getUser_level())) {
            holder.iv_user_level.setImageResource(R.drawable.comment_user_level5);
        } else if (6 == Integer.parseInt(mData.get(position).getUser_level())) {
            holder.iv_user_level.setImageResource(R.drawable.comment_user_level6);
        }
        // Reply flags "1" and "0" choose the two button backgrounds; any other value leaves the
        // background unchanged.
        if ("1".equals(mData.get(position).getReply())) {
            holder.user_eva_reply.setBackgroundResource(R.drawable.
                    check_num_btn_nor);
        } else if ("0".equals(mData.get(position).getReply())) {
            holder.user_eva_reply.setBackgroundResource(R.drawable.
                    check_num_btn_pre);
        }
        // A fresh icon adapter is made on every bind; the horizontal strip gets it and is shown
        // only when the entry has at least one image path, and is hidden otherwise.
        EvaluationRepayIconAdapter evaluationRepayIconAdapter = new EvaluationRepayIconAdapter(context);
        if (mData.get(position).getImg_path() != null && mData.get(position).getImg_path().size() > 0) {
            holder.eva_hori_list.setVisibility(View.VISIBLE);
            evaluationRepayIconAdapter.setMdata(mData.get(position).getImg_path());
            holder.eva_hori_list.setAdapter(evaluationRepayIconAdapter);
        } else {
            holder.eva_hori_list.setVisibility(View.GONE);
        }
        // The handler keeps the final position and reads the reply flag at tap time, not bind
        // time, so only an entry still marked "0" reaches listener.click.
        holder.user_eva_reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("0".equals(mData.get(position).getReply())) {
                    listener.click(position);
                }
            }
        });
        return convertView;
    }

    /**
     * Caches the row's child views so findViewById runs only when a row is inflated.
     */
    class ViewHolder {
        TextView tv_comment_shop;
        TextView tv_comment_name;
        TextView tv_comment_date;
        TextView tv_comment_consume_date;
        TextView user_eva_comm;
        ImageView iv_user_level;
        RatingBar rb_item_percent;
        HorizontalListView eva_hori_list;
        TextView user_eva_reply;
        TextView tv_repay_time;
    }

    /**
     * getView calls this without a null check, so it must be set before a row whose reply flag is
     * "0" can be tapped.
     */
    private ClickListener listener;

    public ClickListener getListener() {
        return listener;
    }

    public void setListener(ClickListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the adapter position of the row whose reply button was tapped.
     */
    public interface ClickListener {
        public void click(int position);
    }
}
