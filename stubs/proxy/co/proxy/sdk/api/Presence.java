// Stand-in for the Proxy SDK (co.proxy.sdk): a Proxy reader the scanner sees. The stand-in's scanner
// is told of no readers, so it reports none.
package co.proxy.sdk.api;

public final class Presence {
    private Presence() {
    }
}
