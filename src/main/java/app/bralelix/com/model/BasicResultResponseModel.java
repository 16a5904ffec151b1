package app.bralelix.com.model;

/**
 * The result flag and message that every answer of the backend carries.
 */
public class BasicResultResponseModel {
    private boolean result;
    private String message;

    public boolean isResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }
}
