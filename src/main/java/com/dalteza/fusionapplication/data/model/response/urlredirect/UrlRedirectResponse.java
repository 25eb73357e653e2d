/*
 * Holds the single web view address the server returns for a redirect.
 */
package com.dalteza.fusionapplication.data.model.response.urlredirect;

public class UrlRedirectResponse {
    public String webviewUrl;
}
