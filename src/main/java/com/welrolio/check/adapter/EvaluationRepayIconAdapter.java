/*
 * Feeds a horizontal row of review thumbnails, where each adapter item is one inner list of
 * EvaluationImageList entries and the picture shown is that inner list's second entry. The
 * constructor builds a BitmapUtils loader whose default config shows the same poster drawable
 * while loading and on failure. getView hands each cell's ImageView to that loader with a callback
 * that places the finished bitmap. Tapping a thumbnail packs the whole outer list plus the tapped
 * position into a BigImageEntity and opens the large-image activity, so that screen receives every
 * image, not only the tapped one.
 */
package com.welrolio.check.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.melnodex.bitmap.BitmapDisplayConfig;
import com.melnodex.bitmap.callback.BitmapLoadCallBack;
import com.melnodex.bitmap.callback.BitmapLoadFrom;
import com.melnodex.utils.BitmapUtils;
import com.welrolio.check.R;
import com.welrolio.check.activity.EvaluationBigImageActivity;
import com.welrolio.check.vo.BigImageEntity;
import com.welrolio.check.vo.EvaluationImageList;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论图片列表适配器
 */
public class EvaluationRepayIconAdapter extends BaseAdapter {
	private Context context;
	/**
	 * setMdata refills this list in place, and getMdata returns this same instance, so edits made
	 * through the returned list change what the adapter shows.
	 */
	private List<List<EvaluationImageList>> mdata;
	private BitmapUtils utils;
	private BitmapDisplayConfig config;

	public EvaluationRepayIconAdapter(Context context) {
		mdata = new ArrayList<List<EvaluationImageList>>();
		this.context = context;
		utils = new BitmapUtils(context);
		config = new BitmapDisplayConfig();
		config.setLoadingDrawable(context.getResources().getDrawable(
				R.drawable.movie_default_poster_mid));
		config.setLoadFailedDrawable(context.getResources().getDrawable(
				R.drawable.movie_default_poster_mid));
		utils.configDefaultDisplayConfig(config);
	}

	public List<List<EvaluationImageList>> getMdata() {
		return mdata;
	}

	/**
	 * Copies the given entries into the adapter's own list instead of keeping the caller's
	 * reference, then asks the list view to rebind.
	 */
	public void setMdata(List<List<EvaluationImageList>> mdata) {
		this.mdata.clear();
		this.mdata.addAll(mdata);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mdata.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.eva_repay_icon_hlistitem, null);
			// Each newly inflated cell gets a fixed 200 by 200 pixel size, and recycled cells keep
			// it.
			convertView.setLayoutParams(new ViewGroup.LayoutParams(200, 200));
			holder.horlist_icon = (ImageView) convertView.findViewById(R.id.horlist_icon);
			convertView.setTag(holder);
		}
		// Index 1 is read from every inner list, so each inner list must hold at least two entries
		// or this call throws.
		utils.display(holder.horlist_icon, mdata.get(position).get(1)
				.getImage(), config, new BitmapLoadCallBack<View>() {

			@Override
			public void onLoadCompleted(View container, String uri,
					Bitmap bitmap, BitmapDisplayConfig config,
					BitmapLoadFrom from) {
				// Puts the bitmap straight into an ImageView and falls back to a background
				// drawable for any other kind of view.
				if (container instanceof ImageView) {
					ImageView iv = (ImageView) container;
					iv.setImageBitmap(bitmap);
				} else {
					container.setBackgroundDrawable(new BitmapDrawable(bitmap));
				}
			}

			@Override
			public void onLoadFailed(View container, String uri,
					Drawable drawable) {

			}
		});
		holder.horlist_icon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//查看大图
				Intent intent = new Intent(context, EvaluationBigImageActivity.class);
				BigImageEntity bigImageEntity = new BigImageEntity();
				bigImageEntity.setData(mdata);
				intent.putExtra("BigImage", bigImageEntity);
				intent.putExtra("position", position);
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	class ViewHolder {
		ImageView horlist_icon;
	}
}
