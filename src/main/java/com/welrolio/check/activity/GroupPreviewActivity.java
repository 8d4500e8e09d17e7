/*
 * Reuses the web page screen and changes only its title.
 */
package com.welrolio.check.activity;

/**
 * 团购预览：以网页打开团购确认列表传入的预览地址"url"
 */
public class GroupPreviewActivity extends AddActivity {

	@Override
	protected String getTitleText() {
		return "团购预览";
	}
}
