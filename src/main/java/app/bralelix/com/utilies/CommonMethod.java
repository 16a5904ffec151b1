/*
 * Lazily created singleton holding one string helper.
 */
package app.bralelix.com.utilies;

public class CommonMethod {
    private static CommonMethod commonInstance = null;

    private CommonMethod() {
    }

    public static CommonMethod getInstance() {
        if (commonInstance == null)
            commonInstance = new CommonMethod();
        return commonInstance;
    }

    public String removeWhiteSpace(String input) {
        // Every run of whitespace is removed, so " 98 76 " becomes "9876". A null input throws.
        return input.replaceAll("\\s+", "");
    }
}
