/*
 * Holds the results of an account query: the login name, the real name, the account type, the
 * security phone, and the email with its verification value, plus two int flags. Accessor names
 * differ from field names; for example, getMobile returns sec_mobile and setEmailVerfied sets
 * sec_email_verify. Search by accessor name when tracing where a field is used.
 */
package com.welrolio.check.vo;

/**
 * 账户信息查询
 * @file this file name : AccountManager.java
 * @package com.welrolio.check.vo
 */

public class AccountManager {

	// 登陆名
	private String login_name;
	// 真实姓名
	private String name;
	// 用户账户类型
	private String account_type;
	// 安全手机号
	private String sec_mobile;
	// 安全邮箱
	private String sec_email;
	// 安全邮箱验证
	private String sec_email_verify;
	// 是否有设置二级密码
	private int is_pwd;

	// pwd_verify
	private int pwd_verify;

	public String getLoginName() {
		return login_name;
	}
	public void setLoginName(String login_name){
		this.login_name = login_name;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAccountType() {
		return account_type;
	}

	public void setAccountType(String account_type) {
		this.account_type = account_type;
	}

	public String getMobile() {
		return sec_mobile;
	}

	public void setMobile(String sec_mobile) {
		this.sec_mobile = sec_mobile;
	}

	public String getEmail() {
		return sec_email;
	}

	public void setEmail(String sec_email) {
		this.sec_email = sec_email;
	}

	public String getEmailVerified() {
		return sec_email_verify;
	}

	public void setEmailVerfied(String sec_email_verify) {
		this.sec_email_verify = sec_email_verify;
	}

	/**
	 * Both int flags read 0 until their setters run, because int fields default to 0.
	 */
	public int getIsPwd() {
		return is_pwd;
	}

	public void setIsPwd(int is_pwd) {
		this.is_pwd = is_pwd;
	}

	public int getPwdVerify() {
		return pwd_verify;
	}

	public void setPwdVerify(int pwd_verify) {
		this.pwd_verify = pwd_verify;
	}

}
