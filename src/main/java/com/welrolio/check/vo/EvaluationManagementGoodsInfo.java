/*
 * Holds the rating summary of one goods item: its id, product and price, the comment count, the
 * count without reply, and the average score.
 */
package com.welrolio.check.vo;

public class EvaluationManagementGoodsInfo {

	private String goods_id;
	private String product;
	private String price;
	/**
	 * The counts and the average are text. Parse them before comparing or adding, because "10"
	 * sorts before "9" as a string.
	 */
	private String comment_num;
	private String noreply_count;
	private String total_avg;

	public String getGoods_id() {
		return goods_id;
	}

	public String getProduct() {
		return product;
	}

	public String getPrice() {
		return price;
	}

	public String getComment_num() {
		return comment_num;
	}

	public String getNoreply_count() {
		return noreply_count;
	}

	public String getTotal_avg() {
		return total_avg;
	}
}
