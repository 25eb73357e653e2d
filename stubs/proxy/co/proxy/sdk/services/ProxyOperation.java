// Stand-in for the Proxy SDK (co.proxy.sdk): the kinds of scanner events and errors. The stand-in's
// scanner meets no reader, so it has none to report.
package co.proxy.sdk.services;

public final class ProxyOperation {
    private ProxyOperation() {
    }

    public enum OperationEvent {
    }

    public enum OperationErrorCode {
    }

    public enum OperationErrorType {
        ;

        private final String description;

        OperationErrorType(String description) {
            this.description = description;
        }

        public String getDescription() {
            return description;
        }
    }
}
