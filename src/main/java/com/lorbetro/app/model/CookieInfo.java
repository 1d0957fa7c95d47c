/*
 * LitePal row for one stored cookie: a server key plus every HttpCookie attribute, so a cookie can
 * be rebuilt after a restart. Plain getters and setters, with no logic.
 */
package com.lorbetro.app.model;

import org.litepal.crud.DataSupport;

/**
 * 保存的 cookie：一行一个 cookie，uri 是它所属的服务器
 */
public class CookieInfo extends DataSupport {

	/**
	 * Names a server, such as a scheme, host and optional port, not a page; rows with the same
	 * value belong to one server.
	 */
	private String uri;
	private String name;
	private String value;
	private String comment;
	private String commentURL;
	private boolean discard;
	private String domain;
	/**
	 * Seconds, as HttpCookie.getMaxAge gives them; there, -1 marks a session cookie, and
	 * CustomCookieStore deletes instead of saving a cookie whose max-age is 0.
	 */
	private long maxAge;
	private String path;
	/**
	 * HttpCookie keeps the port list as one comma-separated string.
	 */
	private String portList;
	private boolean secure;
	/**
	 * Cookie spec version as HttpCookie reports it: 0 for the original Netscape form, 1 for RFC
	 * 2109/2965 cookies.
	 */
	private int version;

	public String getUri() {
		return uri;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getCommentURL() {
		return commentURL;
	}

	public void setCommentURL(String commentURL) {
		this.commentURL = commentURL;
	}

	public boolean isDiscard() {
		return discard;
	}

	public void setDiscard(boolean discard) {
		this.discard = discard;
	}

	public String getDomain() {
		return domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public long getMaxAge() {
		return maxAge;
	}

	public void setMaxAge(long maxAge) {
		this.maxAge = maxAge;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getPortList() {
		return portList;
	}

	public void setPortList(String portList) {
		this.portList = portList;
	}

	public boolean isSecure() {
		return secure;
	}

	public void setSecure(boolean secure) {
		this.secure = secure;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}
}
