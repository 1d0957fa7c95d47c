/*
 * Spring REST interceptor that hands every request and body, unchanged, to the next step of the
 * chain and returns its response as it is.
 */
package com.lorbetro.app.api;

import java.io.IOException;

import org.springframework.http.HttpRequest;
import org.springframework.http.client.ClientHttpRequestExecution;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.client.ClientHttpResponse;

/**
 * Installed on every REST client. The request goes on as it is: cookies come from the default
 * CookieHandler, and the device id and version travel in the bodies.
 */
public class RestInterceptor implements ClientHttpRequestInterceptor {

	@Override
	public ClientHttpResponse intercept(HttpRequest request, byte[] body, ClientHttpRequestExecution execution)
			throws IOException {
		// Without this call the request would never be sent.
		return execution.execute(request, body);
	}

}
