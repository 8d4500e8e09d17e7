/*
 * Splits screen setup into three steps; the interface itself fixes no order of calls.
 */
package com.melnodex.core;

/**
 * 界面初始化：取得控件、设置内容、设置监听
 */
public interface InitViews {

    void getViews();

    void setViews();

    void setListeners();
}
