/*
 * Shows each item of a BaseAdapter as a child of this LinearLayout, with no view recycling, and
 * adds up the children's natural heights. setAdpter stores the adapter and calls bindView, which
 * clears and rebuilds all children. A click reaches whatever listener is held when the click
 * happens, so the listener can be set before or after the adapter.
 */
package com.welrolio.check.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

public class LinearLayoutForListView extends LinearLayout {
    private BaseAdapter adpter;
    private OnItemClickListener mOnItemClickListener;
    private int totalHeight = 0;

    public LinearLayoutForListView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void bindView() {
        // Reset first so a rebind, or a rebind with no adapter, never adds to the previous total.
        totalHeight = 0;
        if (adpter != null) {
            int count = adpter.getCount();
            this.removeAllViews();
            for (int i = 0; i < count; i++) {
                View v = adpter.getView(i, null, null);
                final int temp = i;
                final Object obj = adpter.getItem(i);
                v.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        mOnItemClickListener.onItemClicked(v, obj, temp);
                    }
                });
                // A measure spec of 0 is UNSPECIFIED, so each row reports its natural height; rows
                // of 48 and 60 pixels give a totalHeight of 108.
                v.measure(0, 0);
                totalHeight += v.getMeasuredHeight();
                addView(v, i);
            }
        }
    }

    public void setAdpter(BaseAdapter adpter) {
        this.adpter = adpter;
        bindView();
    }

    public interface OnItemClickListener {
        public void onItemClicked(View view, Object obj, int position);
    }

    public int getTotalHeight() {
        return totalHeight;
    }
}
