package callback;

/**
 * A screen part that may take the back press itself.
 */
public interface BackPressHandler {

    /**
     * @return true when the back press was handled and goes no further
     */
    boolean onBackPressed();
}
