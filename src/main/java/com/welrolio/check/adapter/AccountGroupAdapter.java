/*
 * Drives an expandable list of group-buy entries. Each group header shows the product, a status
 * text and color chosen from is_del, the start time, the deadline, and an arrow showing whether it
 * is expanded. The single child row shows preview, contract, reject and confirm buttons whose
 * visibility depends on the entry's type and is_del. Data arrives through setData, which replaces
 * the list reference and redraws; before that the adapter reports zero groups. All buttons share
 * one listener, which gets the clicked button and its tag set here: the preview URL, the goods id
 * or the whole AccountGroupInfo.
 */
package com.welrolio.check.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrolio.check.R;
import com.welrolio.check.vo.AccountGroupInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each group is one group-buy entry with exactly one child row, which holds the action buttons.
 * The fragment (or, without one, the context) must implement View.OnClickListener, because every
 * button handler is cast to it.
 */
public class AccountGroupAdapter extends BaseExpandableListAdapter {

	private Context context;
	private List<AccountGroupInfo> list;
	private Fragment fragment;
	private View.OnClickListener listener;
	/**
	 * Maps is_del codes to string resources: "0" to confirm_done, "2" to confirm_none, "4" to
	 * refuse_done. A code with no entry leaves the status text unchanged.
	 */
	private Map<String, Integer> statusMap;

	public AccountGroupAdapter(Context context, Fragment fragment) {
		this.context = context;
		this.fragment = fragment;
		// The cast runs once, at construction, so a fragment or context that does not implement
		// View.OnClickListener throws ClassCastException here rather than on the first tap.
		this.listener = (View.OnClickListener) (fragment != null ? fragment : context);
		this.statusMap = new HashMap<String, Integer>();
		statusMap.put("0", R.string.confirm_done);
		statusMap.put("2", R.string.confirm_none);
		statusMap.put("4", R.string.refuse_done);
	}

	public void setData(List<AccountGroupInfo> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getGroupCount() {
		// A null list counts as zero groups, so the adapter can be attached to the view before
		// setData is called.
		return list == null ? 0 : list.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return list.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// The child view reads the group's AccountGroupInfo directly, so no child object is
		// needed.
		return null;
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Group and child ids are all 0; hasStableIds returns false, so the list view does not
		// rely on them.
		return 0;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		GroupViewHolder holder;
		if (convertView == null) {
			holder = new GroupViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.account_group_buy_item, null);
			holder.titleTv = (TextView) convertView.findViewById(R.id.tv_group_title);
			holder.statusTv = (TextView) convertView.findViewById(R.id.tv_group_status);
			holder.onlineTv = (TextView) convertView.findViewById(R.id.tv_group_online);
			holder.offlineTv = (TextView) convertView.findViewById(R.id.tv_group_offline);
			holder.iv = (ImageView) convertView.findViewById(R.id.right_img);
			convertView.setTag(holder);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}
		// An expanded group shows arrow_top and a collapsed one shows arrow_bottom, redrawn on
		// each bind as the expanded state changes.
		if (isExpanded) {
			holder.iv.setImageResource(R.drawable.arrow_top);
		} else {
			holder.iv.setImageResource(R.drawable.arrow_bottom);
		}
		AccountGroupInfo info = list.get(groupPosition);
		holder.titleTv.setText(info.getProduct());
		String status = info.getIs_del();
		// "0" is colored new_suc_pass, and "2" or "4" new_import_prompt; any other value sets
		// neither the color nor the text below, so a recycled header keeps what it last showed.
		if ("0".equals(status)) {
			holder.statusTv.setTextColor(context.getResources().getColor(R.color.new_suc_pass));
		} else if ("2".equals(status) || "4".equals(status)) {
			holder.statusTv.setTextColor(context.getResources().getColor(R.color.new_import_prompt));
		}
		Integer id = this.statusMap.get(status);
		if (id != null) {
			// The Integer unboxes to a resource id, so setText(int) loads the string resource
			// rather than printing the number.
			holder.statusTv.setText(id);
		}
		holder.onlineTv.setText(info.getStart_time());
		holder.offlineTv.setText(info.getDeadline());
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		ChildViewHolder holder;
		if (convertView == null) {
			holder = new ChildViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.account_group_operate_item, null);
			holder.groupBt = (Button) convertView.findViewById(R.id.bt_group_preview);
			holder.contractbt = (Button) convertView.findViewById(R.id.bt_contract_preview);
			holder.rejectBt = (Button) convertView.findViewById(R.id.bt_reject);
			holder.confirmBt = (Button) convertView.findViewById(R.id.bt_confirm);
			convertView.setTag(holder);
		} else {
			holder = (ChildViewHolder) convertView.getTag();
		}

		AccountGroupInfo info = list.get(groupPosition);
		String type = info.getType();
		String id = info.getIs_del();
		// Type "V" always shows the contract button; is_del "0" or "4" hides reject and confirm,
		// and "2" shows both. Type "N" hides contract and reject and shows confirm only for "2".
		// Other types or codes leave visibility as the recycled row had it.
		if ("V".equals(type)) {
			holder.contractbt.setVisibility(View.VISIBLE);
			if ("0".equals(id) || "4".equals(id)) {
				holder.rejectBt.setVisibility(View.INVISIBLE);
				holder.confirmBt.setVisibility(View.INVISIBLE);
			} else if ("2".equals(id)) {
				holder.rejectBt.setVisibility(View.VISIBLE);
				holder.confirmBt.setVisibility(View.VISIBLE);
			}
		} else if ("N".equals(type)) {
			holder.contractbt.setVisibility(View.INVISIBLE);
			holder.rejectBt.setVisibility(View.INVISIBLE);
			if ("0".equals(id) || "4".equals(id)) {
				holder.confirmBt.setVisibility(View.INVISIBLE);
			} else if ("2".equals(id)) {
				holder.confirmBt.setVisibility(View.VISIBLE);
			}
		}

		// The preview button's tag is the preview URL and the contract button's tag is the goods
		// id; the shared listener reads these tags to act on the right entry.
		holder.groupBt.setTag(info.getPreview_url());
		holder.groupBt.setOnClickListener(listener);
		holder.contractbt.setOnClickListener(listener);
		holder.contractbt.setTag(info.getGoods_id());
		// Reject and confirm get their listener and tag only once the visibility rules above have
		// shown them. Their tag is the whole AccountGroupInfo, so the handler has every field of
		// the entry.
		if (holder.rejectBt.getVisibility() == View.VISIBLE) {
			holder.rejectBt.setOnClickListener(listener);
			holder.rejectBt.setTag(info);
		}
		if (holder.confirmBt.getVisibility() == View.VISIBLE) {
			holder.confirmBt.setOnClickListener(listener);
			holder.confirmBt.setTag(info);
		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Child rows are not selectable, so only the buttons inside them respond to taps.
		return false;
	}

	/**
	 * Caches the child row's four buttons once per inflated view.
	 */
	static class ChildViewHolder {
		Button groupBt;
		Button contractbt;
		Button rejectBt;
		Button confirmBt;
	}

	/**
	 * Caches the group header's text views and arrow image once per inflated view.
	 */
	static class GroupViewHolder {
		TextView titleTv;
		TextView statusTv;
		TextView onlineTv;
		TextView offlineTv;
		ImageView iv;
	}
}
