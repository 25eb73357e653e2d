// Stand-in for the Proxy SDK (co.proxy.sdk): the answer to one request, given on the main thread.
package co.proxy.sdk.api.http;

public interface ApiCallback<T> {
    void onSuccess(T result);

    void onFailure(Throwable error);
}
