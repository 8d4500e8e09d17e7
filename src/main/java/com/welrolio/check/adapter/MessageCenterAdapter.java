/*
 * Shows messages as rows whose bulletin header can be tapped to expand or collapse the message
 * body. getView fills in a typed title, time and HTML body with <img> tags stripped. It also
 * stores a Cell on the bulletin view holding the body view, the arrow and the row position. The
 * adapter listens for clicks on every bulletin. Opening one calls AppApi.readMessage with the
 * message id, and the adapter itself receives the result through onSuccess and onError. Each bind
 * resets a row to collapsed, so a reused row never shows another message expanded.
 */
package com.welrolio.check.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnodex.core.ApiRequestListener;
import com.welrolio.check.R;
import com.welrolio.check.core.AppApi;
import com.welrolio.check.vo.Message;
import com.welrolio.check.vo.MessageReadResult;

import java.util.List;

public class MessageCenterAdapter extends BaseAdapter implements View.OnClickListener, ApiRequestListener {

    /**
     * Views of one row, found once and kept as the row's tag.
     */
    static class ViewHolder {
        TextView msgTitle;
        TextView msgTime;
        TextView msgContent;
        RelativeLayout bulletin;
    }

    /**
     * Points to the Cell made for the most recently inflated row; clicks use the Cell in the
     * bulletin's tag instead.
     */
    public Cell cell = null;

    /**
     * Reassigned on every getView call, so it holds only the row bound last.
     */
    private ViewHolder holder = null;

    /**
     * Kept as the bulletin's tag so onClick can reach the body, arrow and message position from
     * the clicked view alone.
     */
    static class Cell {
        RelativeLayout content;
        TextView msgTitle;
        ImageView arrow;
        int position;
    }

    private List<Message> msgLst;

    private Context context;

    public MessageCenterAdapter(Context context, List<Message> msgLst) {
        this.context = context;
        this.msgLst = msgLst;
    }

    @Override
    public int getCount() {
        return msgLst.size();
    }

    @Override
    public Object getItem(int i) {
        return msgLst.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The message id must parse as an int; a non-numeric id makes Integer.parseInt throw
        // NumberFormatException.
        return Integer.parseInt(msgLst.get(i).getId());
    }

    public void addFooterList(List<Message> list) {
        msgLst.addAll(list);
        notifyDataSetChanged();
    }

    public void clearList() {
        if (null != msgLst) {
            msgLst.clear();
        }

        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Message message = msgLst.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.message, null);
            holder.msgTitle = (TextView) convertView.findViewById(R.id.message_title);
            holder.msgTime = (TextView) convertView.findViewById(R.id.message_time);
            holder.msgContent = (TextView) convertView.findViewById(R.id.message_content);
            holder.bulletin = (RelativeLayout) convertView.findViewById(R.id.bulletin);
            cell = new Cell();
            cell.content = (RelativeLayout) convertView.findViewById(R.id.content);
            // Same view as holder.msgTitle, so onClick can recolour the title through the Cell.
            cell.msgTitle = (TextView) convertView.findViewById(R.id.message_title);
            cell.arrow = (ImageView) convertView.findViewById(R.id.arrow_expand);
            cell.position = position;
            holder.bulletin.setTag(cell);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // 复用的行需指向当前位置的消息
        ((Cell) holder.bulletin.getTag()).position = position;
        ((Cell) holder.bulletin.getTag()).content.setVisibility(View.GONE);
        ((Cell) holder.bulletin.getTag()).arrow.setImageResource(R.drawable.arrow_bottom);
        if (message.getType().equals("1")) {// type = 1：通知公告
            holder.msgTitle.setText("【公告】 " + message.getTitle());
        } else {
            holder.msgTitle.setText("【新功能】 " + message.getTitle());
        }
        // Message status and getReadstatus are checked separately.
        if (message.getStatus().equals("1")) {// status = 1 已阅读
            holder.msgTitle.setTextColor(context.getResources().getColor(R.color.body));
        }
        holder.msgTime.setText(message.getCtime());

        // 去掉内容中的<img>标签
        String content = message.getContent();

        // Each pass removes one "<img" tag through its first '>', or through the end when no '>'
        // follows. The search for '>' starts just after "<img". For example, "a<img src=x>b"
        // becomes "ab".
        while (content.contains("<img")) {
            int startIdx = content.indexOf("<img");
            int endIdx = startIdx + 4;
            while (true) {
                if (endIdx >= content.length() || content.charAt(endIdx) == '>') {
                    break;
                }
                endIdx++;
            }
            // When no '>' follows, endIdx equals the length, and Math.min keeps the substring
            // start in range: "a<img" becomes "a".
            content = content.substring(0, startIdx) + content.substring(Math.min(endIdx + 1, content.length()));
        }

        holder.msgContent.setText(Html.fromHtml(content));
        holder.bulletin.setOnClickListener(this);
        // Runs after the status check, so a message with readstatus "0" ends up orange red even if
        // status is "1".
        if (message.getReadstatus().equals("0")) {
            holder.msgTitle.setTextColor(context.getResources().getColor(R.color.orange_red));
        }
        return convertView;
    }

    @Override
    public void onSuccess(int method, Object obj) {
        switch (method) {
            case AppApi.ACTION_READ_MESSAGE:

                // Any other method code or result type is ignored.
                if (obj != null && obj instanceof MessageReadResult) {
                    MessageReadResult msgr = (MessageReadResult) obj;
                    if (msgr.getCode().equals("200")) {// 目前不用处理返回结果
                        msgr.getMessage().equals("阅读成功");
                    }
                }
                break;
        }
    }

    /**
     * A failed read request leaves the title in the body colour that onClick already set.
     */
    @Override
    public void onError(int method, Object statusCode) {
    }

    @Override
    public void onClick(View v) {
        // Only the bulletin has this adapter as its click listener, so other ids are never handled
        // here.
        switch (v.getId()) {
            case R.id.bulletin:
                Cell holder = (Cell) v.getTag();
                // Each expand sends a read request again; collapsing sends nothing.
                // holder.position is the one getView last stored, which selects the message whose
                // id is sent.
                if (holder.content.getVisibility() == View.GONE) {
                    holder.content.setVisibility(View.VISIBLE);
                    holder.arrow.setImageResource(R.drawable.arrow_top);
                    holder.msgTitle.setTextColor(context.getResources().getColor(R.color.body));
                    AppApi.readMessage(context, this, msgLst.get(holder.position).getId()); // 通知服务器已阅读消息
                } else if (holder.content.getVisibility() == View.VISIBLE) {
                    holder.content.setVisibility(View.GONE);
                    holder.arrow.setImageResource(R.drawable.arrow_bottom);
                }
                break;
        }
    }

}
