/*
 * Persistent java.net.CookieStore backed by the CookieDAO singleton. Every cookie is filed under
 * the scheme, host and port of the URI it arrived with, so a read for any path on that server
 * returns all of its cookies. Adds and removes go straight to the DAO, with no copy kept in
 * memory.
 */
package com.lorbetro.app.common;

import com.lorbetro.app.dao.CookieDAO;

import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 保存在数据库（CookieDAO）里的 CookieStore，应用重启后登录仍然有效。
 * cookie 按发出它的服务器（协议、主机、端口）保存，之后对该服务器的每个请求都会带上。
 */
public class CustomCookieStore implements CookieStore {

	private final CookieDAO cookieDAO = CookieDAO.getInstance();

	@Override
	public void add(URI uri, HttpCookie cookie) {
		// A cookie the server expires (max-age 0) is deleted, as the JDK's own store does.
		if (cookie.getMaxAge() == 0) {
			cookieDAO.remove(server(uri), cookie);
		} else {
			cookieDAO.saveCookie(server(uri), cookie);
		}
	}

	@Override
	public List<HttpCookie> get(URI uri) {
		return cookieDAO.getCookies(server(uri));
	}

	@Override
	public List<HttpCookie> getCookies() {
		return cookieDAO.getAllCookies();
	}

	@Override
	public List<URI> getURIs() {
		// LinkedHashSet drops duplicate URIs while keeping the DAO's order.
		Set<URI> uris = new LinkedHashSet<>();
		for (String uri : cookieDAO.findURIs()) {
			uris.add(URI.create(uri));
		}
		return new ArrayList<>(uris);
	}

	@Override
	public boolean remove(URI uri, HttpCookie cookie) {
		// Checked before the delete, so the result tells whether the cookie was there, as
		// CookieStore.remove requires.
		boolean contained = get(uri).contains(cookie);
		cookieDAO.remove(server(uri), cookie);
		return contained;
	}

	@Override
	public boolean removeAll() {
		// Same pattern: true only if there were cookies to delete.
		boolean changed = !cookieDAO.getAllCookies().isEmpty();
		cookieDAO.removeAll();
		return changed;
	}

	/**
	 * The server part of a URI: scheme, host and port.
	 */
	private static String server(URI uri) {
		return uri.getScheme() + "://" + uri.getHost() + (uri.getPort() == -1 ? "" : ":" + uri.getPort());
	}

}
