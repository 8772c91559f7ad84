package callback;

/**
 * The listener a provider request is answered on (CheckoutDataProvider, ListenerRegistry and the
 * repositories that report to it): a for a failure without data, b for an error with its code and
 * data, c for the result. The repositories' names for the same three answers delegate to them.
 */
public interface InvoiceErrorListener {

    void a(int serviceId);

    void b(int errCode, int serviceId, Object error);

    void c(int serviceId, Object input);

    default void onSuccess(int serviceId, Object data) {
        c(serviceId, data);
    }

    default void onResult(int serviceId, Object data) {
        c(serviceId, data);
    }

    default void onFailure(int serviceId) {
        a(serviceId);
    }

    default void onFail(int serviceId) {
        a(serviceId);
    }

    default void onError(int serviceId) {
        a(serviceId);
    }

    default void onError(int serviceId, int errCode, Object error) {
        b(errCode, serviceId, error);
    }
}
