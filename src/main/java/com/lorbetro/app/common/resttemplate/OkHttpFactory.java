/*
 * Spring request factory that keeps SimpleClientHttpRequestFactory's request handling but opens
 * every connection through one shared OkUrlFactory, so all requests go through a single
 * OkHttpClient.
 */
package com.lorbetro.app.common.resttemplate;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.OkUrlFactory;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;

import org.springframework.http.client.SimpleClientHttpRequestFactory;

/**
 * Requests go over OkHttp's HttpURLConnection, which keeps cookies in the default CookieHandler.
 */
public class OkHttpFactory extends SimpleClientHttpRequestFactory {

	private final OkUrlFactory urlFactory = new OkUrlFactory(new OkHttpClient());

	@Override
	protected HttpURLConnection openConnection(URL url, Proxy proxy) throws IOException {
		// Opened without the proxy argument, so the OkHttpClient's own proxy setting applies.
		return urlFactory.open(url);
	}

}
