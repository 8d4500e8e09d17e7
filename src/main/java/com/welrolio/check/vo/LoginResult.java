/*
 * Holds the answer to a log-in: a text status code, and in info the login name, the display name
 * and the int role.
 */
package com.welrolio.check.vo;

public class LoginResult {

	private String code;
	private Info info;

	public String getCode() {
		return code;
	}

	public Info getInfo() {
		return info;
	}

	/** The merchant who logged in. */
	public static class Info {

		private String login_name;
		private String name;
		/**
		 * The role is an int, so a missing role reads 0 and cannot be told from a real role 0.
		 */
		private int role;

		public String getLogin_name() {
			return login_name;
		}

		public String getName() {
			return name;
		}

		public int getRole() {
			return role;
		}
	}
}
