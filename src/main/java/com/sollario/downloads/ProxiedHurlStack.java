/*
 * Opens each Volley HTTP connection through a proxy chosen by the JVM's default ProxySelector for
 * that URL. If the URL can't become a URI, or the selector fails or returns nothing, the error is
 * printed and the connection is opened with no explicit proxy.
 */
package com.sollario.downloads;

import com.android.volley.toolbox.HurlStack;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.URI;
import java.net.URL;
import java.util.List;

import javax.net.ssl.SSLSocketFactory;

public class ProxiedHurlStack extends HurlStack {

    public ProxiedHurlStack() {
        super();
    }

    public ProxiedHurlStack(UrlRewriter rewriter) {
        super(rewriter);
    }

    public ProxiedHurlStack(UrlRewriter rewriter, SSLSocketFactory sslSocketFactory) {
        super(rewriter, sslSocketFactory);
    }

    @Override
    protected HttpURLConnection createConnection(URL url) throws IOException {
        Proxy proxyForConnection = null;
        URI target;
        try {
            // Use the first proxy the system selector picks for this URL
            target = url.toURI();
            List<Proxy> proxies = ProxySelector.getDefault().select(target);
            // An empty list throws IndexOutOfBoundsException here, and the catch leaves the proxy
            // null, so the direct branch below is used.
            proxyForConnection = proxies.get(0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (proxyForConnection == null) {
            return (HttpURLConnection) url.openConnection();
        } else {
            // Proxy.NO_PROXY is not null and lands here, which still connects directly.
            return (HttpURLConnection) url.openConnection(proxyForConnection);
        }
    }

}
