/*
 * Hostname verifier that returns whatever the platform's default HttpsURLConnection verifier
 * decides for the given host and TLS session, adding no rules of its own.
 */
package com.ixvenor.xcfc.net;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class MyHostnameVerifier implements HostnameVerifier {  
    @Override  
    public boolean verify(String hostname, SSLSession session) {
        // Delegate to the platform's standard hostname check
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }  
}
