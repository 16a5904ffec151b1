/*
 * Keeps shared constants plus mutable static customer city and area strings read across screens.
 */
package app.bralelix.com.constant;

public class BasicConstant {
    public static final int SPLASH_TIMER = 3000; // 3 Seconds
    public static final String DATA_TRANSFER = "intent_data";
    public static String CUSTOMER_CITY = "";
    public static String CUSTOMER_AREA = "";
}
