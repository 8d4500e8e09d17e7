/*
 * Shows review images full screen, one swipeable page per image, starting at the page chosen by
 * the caller. onCreate's order matters: initBitMap creates the loader and handleIntent reads the
 * image data, and setViews needs both to build the pages. Each page loads its image through the
 * shared loader, and tapping any page closes the screen.
 */
package com.welrolio.check.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.melnodex.bitmap.BitmapDisplayConfig;
import com.melnodex.bitmap.callback.BitmapLoadCallBack;
import com.melnodex.bitmap.callback.BitmapLoadFrom;
import com.melnodex.core.InitViews;
import com.melnodex.utils.BitmapUtils;
import com.welrolio.check.R;
import com.welrolio.check.adapter.BigPagerAdapter;
import com.welrolio.check.vo.BigImageEntity;
import com.welrolio.check.vo.EvaluationImageList;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看用户评论大图的Activity
 * 
 */
public class EvaluationBigImageActivity extends BaseActivity implements InitViews {

	private ViewPager bigPager;
	private BitmapUtils utils;
	private BitmapDisplayConfig config;
	private BigPagerAdapter adapter;
	// 大图集合实体类
	private BigImageEntity bigImageEntity;
	
	private int position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_evaluationbigimage);
		// Must run before setViews, which calls utils.display for every page.
		initBitMap();
		handleIntent();
		getViews();
		setViews();
		setListeners();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("EvaluationBigImageActivity"); //统计页面
		MobclickAgent.onResume(this); //统计时长
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("EvaluationBigImageActivity");
	    MobclickAgent.onPause(this);
	}

	// 初始化bitmap显示
	private void initBitMap() {
		utils = new BitmapUtils(this);
		config = new BitmapDisplayConfig();
		// The same poster drawable is used while an image loads and if it fails to load.
		config.setLoadingDrawable(getResources().getDrawable(R.drawable.movie_default_poster_mid));
		config.setLoadFailedDrawable(getResources().getDrawable(R.drawable.movie_default_poster_mid));
		// Makes config the default, so the display calls in setViews need no config of their own.
		utils.configDefaultDisplayConfig(config);
	}

	// 获取Intent
	private void handleIntent() {
		bigImageEntity = (BigImageEntity) getIntent().getSerializableExtra("BigImage");
		// A missing extra falls back to 0, which opens on the first image.
		position = getIntent().getIntExtra("position", 0);
	}

	@Override
	public void getViews() {
		bigPager = (ViewPager) findViewById(R.id.big_image_viewpager);

	}

	@Override
	public void setViews() {
		List<View> mList = new ArrayList<View>();
		// 获取图片集合实体
		List<List<EvaluationImageList>> data = bigImageEntity.getData();
		for (List<EvaluationImageList> list : data) {
			// Only the first image of each inner list is shown, so three inner lists give three
			// pages however many images each holds.
			String image = list.get(0).getImage();
			ImageView view = new ImageView(this);
			// 加载图片
			utils.display(view, image, new BitmapLoadCallBack<View>() {

				@Override
				public void onLoadCompleted(View container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
					// The callback is typed for any View, so a container that is not an ImageView
					// gets the bitmap as its background instead.
					if (container instanceof ImageView) {
						ImageView iv = (ImageView) container;
						iv.setImageBitmap(bitmap);

					} else {
						container.setBackgroundDrawable(new BitmapDrawable(bitmap));
					}
				}

				@Override
				public void onLoadFailed(View container, String uri, Drawable drawable) {

				}
			});
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			mList.add(view);
		}

		adapter = new BigPagerAdapter(mList);
		bigPager.setAdapter(adapter);
		// Runs after setAdapter so the index points into mList; for example, position 2 opens on
		// the third page.
		bigPager.setCurrentItem(position);
	}

	@Override
	public void setListeners() {

	}

}
