package com.welrolio.check.vo;

import java.io.Serializable;
import java.util.List;

/**
 * Holds one customer comment on a shop: who wrote it and at what level, when, the text and the
 * score, the shop's reply, and the attached images. It is serializable together with its image
 * entries.
 */
public class EvaluationComment implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String address_id;
	private String address_name;
	private String user_name;
	private String user_level;
	private String add_time;
	private String consume_time;
	private String content;
	/**
	 * The score is text, so averaging or star drawing must parse it and handle null.
	 */
	private String score;
	/**
	 * reply is kept apart from reply_content and reply_time, and each of the three can be null on
	 * its own.
	 */
	private String reply;
	private String reply_time;
	private String reply_content;
	/**
	 * This is a list of lists. Readers walk two levels, and the outer list, each inner list or
	 * each entry may be null.
	 */
	private List<List<EvaluationImageList>> img_path;

	public String getId() {
		return id;
	}

	public String getAddress_id() {
		return address_id;
	}

	public String getAddress_name() {
		return address_name;
	}

	public String getUser_name() {
		return user_name;
	}

	public String getUser_level() {
		return user_level;
	}

	public String getAdd_time() {
		return add_time;
	}

	public String getConsume_time() {
		return consume_time;
	}

	public String getContent() {
		return content;
	}

	public String getScore() {
		return score;
	}

	public String getReply() {
		return reply;
	}

	public String getReply_time() {
		return reply_time;
	}

	public String getReply_content() {
		return reply_content;
	}

	public List<List<EvaluationImageList>> getImg_path() {
		return img_path;
	}
}
