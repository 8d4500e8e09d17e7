/*
 * Summarises a shop's scores: the average, the comment count, and the share of each score from one
 * to five, all as text. It is serializable with its nested share type.
 */
package com.welrolio.check.vo;

import java.io.Serializable;

public class EvaluationScore implements Serializable {

	private static final long serialVersionUID = 1L;

	private String total_avg;
	private String comment_num;
	private ScorePercent score_percent;

	public String getTotal_avg() {
		return total_avg;
	}

	public String getComment_num() {
		return comment_num;
	}

	public ScorePercent getScore_percent() {
		return score_percent;
	}

	/** The share of each score. */
	public static class ScorePercent implements Serializable {

		private static final long serialVersionUID = 1L;

		/**
		 * Each share is text. Parse it before drawing bars, and expect null when a score had no
		 * share.
		 */
		private String one;
		private String two;
		private String three;
		private String four;
		private String five;

		public String getOne() {
			return one;
		}

		public String getTwo() {
			return two;
		}

		public String getThree() {
			return three;
		}

		public String getFour() {
			return four;
		}

		public String getFive() {
			return five;
		}
	}
}
