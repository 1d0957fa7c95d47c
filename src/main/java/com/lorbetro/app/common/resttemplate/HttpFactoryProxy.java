/*
 * A ClientHttpRequestFactory that hands every createRequest call, unchanged, to a wrapped
 * OkHttpFactory, which is created when this proxy is created.
 */
package com.lorbetro.app.common.resttemplate;

import java.io.IOException;
import java.net.URI;

import org.springframework.http.HttpMethod;
import org.springframework.http.client.ClientHttpRequest;
import org.springframework.http.client.ClientHttpRequestFactory;

public class HttpFactoryProxy implements ClientHttpRequestFactory {
    private ClientHttpRequestFactory factory = new OkHttpFactory();


    @Override
    public ClientHttpRequest createRequest(URI uri, HttpMethod httpMethod) throws IOException {
        return factory.createRequest(uri, httpMethod);
    }
}
