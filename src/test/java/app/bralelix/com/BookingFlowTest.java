/*
 * Walks the booking screens against the test backend: the business lists with and without a
 * log-in, the drawer lists, choosing services with a running total, coupons, date and time,
 * placing an order, then following, calling and cancelling it. Lists load asynchronously, so each
 * test waits for a row count before touching rows. The rows are then laid out by hand so their
 * views exist. Expected values such as row counts, names and prices are the ones the backend
 * serves.
 */
package app.bralelix.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.TimePicker;

import app.bralelix.com.activity.BookingDetailActivity;
import app.bralelix.com.activity.BusinessServiceActivity;
import app.bralelix.com.activity.ChooseLocationActivity;
import app.bralelix.com.activity.HomeActivity;
import app.bralelix.com.activity.LoginActivity;
import app.bralelix.com.activity.PlaceOrderActivity;
import app.bralelix.com.activity.ServiceDetailActivity;
import app.bralelix.com.activity.WelcomePage;
import app.bralelix.com.adapter.BusinessServiceAdapter;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class BookingFlowTest extends AppTestBase {

    private static final String PHONE = "9876543210";

    private static RecyclerView list(Activity screen, int id) {
        return (RecyclerView) screen.findViewById(id);
    }

    /**
     * Gives -1 while the list or its adapter is not there yet, so a waitFor on a row count stays
     * false until the data has loaded.
     */
    private static int rows(Activity screen, int id) {
        RecyclerView recycler = list(screen, id);
        return recycler == null || recycler.getAdapter() == null ? -1 : recycler.getAdapter().getItemCount();
    }

    private static View row(Activity screen, int id, int position) {
        RecyclerView recycler = list(screen, id);
        // The list is measured and laid out at a fixed 1080 by 1920 size, so it creates view
        // holders. Otherwise findViewHolderForAdapterPosition finds nothing for the position.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 1920);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void showDrawerItem(Activity home, int item) {
        ((NavigationView) home.findViewById(R.id.home_navigation)).getMenu().performIdentifierAction(item, 0);
    }

    @Test
    public void loggedOutTheBusinessesShowAndATapOpensItsServices() {
        WelcomePage welcome = start(WelcomePage.class, null);
        assertEquals(string(R.string.title_welcome), text(welcome, R.id.titleText));
        // Logged out, the welcome list is expected to show three businesses. Tapping the second
        // one must open its services with "2" as the passed data.
        waitFor(() -> rows(welcome, R.id.welcome_list) == 3);
        row(welcome, R.id.welcome_list, 1).performClick();
        Intent services = nextStarted(welcome);
        assertEquals(BusinessServiceActivity.class.getName(), services.getComponent().getClassName());
        assertEquals("2", services.getStringExtra("intent_data"));
    }

    @Test
    public void homeDrawerShowsEachListWithItsTitle() throws Exception {
        registerVerified(PHONE, "secret1", "Female");
        Activity home = logIn(PHONE, "secret1");
        assertEquals(string(R.string.nav_book_an_appointment), text(home, R.id.titleText));
        // Female: the women's salon and the unisex studio, not the men's barber
        waitFor(() -> rows(home, R.id.book_list_recycler) == 2);
        // Tapping the first business opens its services with "1". The location menu item opens
        // ChooseLocationActivity.
        row(home, R.id.book_list_recycler, 0).performClick();
        assertEquals("1", nextStarted(home).getStringExtra("intent_data"));
        shadowOf(home).clickMenuItem(R.id.action_location);
        assertEquals(ChooseLocationActivity.class.getName(), nextStarted(home).getComponent().getClassName());

        showDrawerItem(home, R.id.nav_expert_advice);
        waitFor(() -> rows(home, R.id.expert_recycler) == 2);
        assertEquals(string(R.string.nav_expert_advice), text(home, R.id.titleText));
        showDrawerItem(home, R.id.nav_career);
        waitFor(() -> rows(home, R.id.carrier_recycler) == 2);
        assertEquals("Hair stylist", ((android.widget.TextView) row(home, R.id.carrier_recycler, 0).findViewById(R.id.info_title)).getText().toString());
        showDrawerItem(home, R.id.nav_gallery);
        GridView[] grid = new GridView[1];
        // The grid is looked up on every poll, because it exists only after the gallery view is
        // shown and its adapter is set.
        waitFor(() -> (grid[0] = (GridView) home.findViewById(R.id.gallery_grid)) != null && grid[0].getAdapter() != null);
        assertEquals(3, grid[0].getAdapter().getCount());
        View first = grid[0].getAdapter().getView(0, null, grid[0]);
        assertEquals("Bridal make-up", ((android.widget.TextView) first.findViewById(R.id.gallery_text)).getText().toString());
        // Passing the first row's view back in for position 2 checks that a reused view gets its
        // text replaced.
        View recycled = grid[0].getAdapter().getView(2, first, grid[0]);
        assertEquals("Nail art", ((android.widget.TextView) recycled.findViewById(R.id.gallery_text)).getText().toString());
        assertEquals(string(R.string.nav_gallery), text(home, R.id.titleText));
    }

    @Test
    public void pickServicesPlaceTheOrderFollowAndCancelIt() throws Exception {
        registerVerified(PHONE, "secret1", "Female");
        logIn(PHONE, "secret1");
        BusinessServiceActivity services = start(BusinessServiceActivity.class, "1");
        // BusinessServiceActivity is started directly with "1". It fetches three services.
        waitFor(() -> rows(services, R.id.service_recycler) == 3);
        click(services, R.id.add_to_card);
        // With nothing selected, the add button opens no screen.
        assertNull(nextStarted(services));

        ((CheckBox) row(services, R.id.service_recycler, 0).findViewById(R.id.service_select_button)).setChecked(true);
        ((CheckBox) row(services, R.id.service_recycler, 1).findViewById(R.id.service_select_button)).setChecked(true);
        // Rows 0 and 1 give 1100, and dropping row 0 leaves 800, so row 0 costs 300 and row 1
        // costs 800. Adding row 2 makes 1250, so row 2 costs 450.
        assertEquals("\u20b91100", text(services, R.id.total_price));
        ((CheckBox) row(services, R.id.service_recycler, 0).findViewById(R.id.service_select_button)).setChecked(false);
        assertEquals("\u20b9800", text(services, R.id.total_price));
        ((CheckBox) row(services, R.id.service_recycler, 2).findViewById(R.id.service_select_button)).setChecked(true);
        assertEquals("\u20b91250", text(services, R.id.total_price));
        click(services, R.id.add_to_card);
        PlaceOrderActivity order = follow(services, PlaceOrderActivity.class);
        // The data passed on begins with the 1250 total shown on the services screen.
        assertEquals("1250@102,103@1", order.getIntent().getStringExtra("intent_data"));

        click(order, R.id.apply_coupon);
        // An empty code is refused locally by a snackbar. An unknown code goes to the backend and
        // comes back as the status text.
        assertEquals(string(R.string.invalid_coupon), snackbarText(order));
        type(order, R.id.coupon_code, "BOGUS");
        click(order, R.id.apply_coupon);
        waitFor(() -> text(order, R.id.coupon_status).equals("Invalid coupon code"));
        type(order, R.id.coupon_code, "SAVE10");
        click(order, R.id.apply_coupon);
        // SAVE10 takes 125 off the 1250 total, leaving 1125.0.
        waitFor(() -> text(order, R.id.coupon_status).endsWith("Value after discount is \u20b91125.0"));

        // No date and time is chosen yet, so placing the order is refused with this toast.
        clickForToast(order, R.id.place_order, "Please choose time atleast after 20 mins.");

        // Two hours ahead is well past the required 20 minutes. The pickers are filled from this
        // same Calendar so the formatted text can be predicted.
        Calendar later = Calendar.getInstance();
        later.add(Calendar.HOUR_OF_DAY, 2);
        click(order, R.id.date_time);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        DatePicker datePicker = find(dialog.getWindow().getDecorView(), DatePicker.class);
        TimePicker timePicker = find(dialog.getWindow().getDecorView(), TimePicker.class);
        assertTrue(timePicker.is24HourView());
        datePicker.updateDate(later.get(Calendar.YEAR), later.get(Calendar.MONTH), later.get(Calendar.DAY_OF_MONTH));
        timePicker.setHour(later.get(Calendar.HOUR_OF_DAY));
        timePicker.setMinute(later.get(Calendar.MINUTE));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idles the looper so the picked time is written to the field before it is read.
        nextStarted(order);
        String chosen = new SimpleDateFormat("dd-MM-yyyy HH:mm").format(later.getTime());
        // The field shows the date, hours and minutes chosen, and seconds are always ":00".
        assertEquals(chosen + ":00", text(order, R.id.date_time));
        click(order, R.id.homeService);
        // One order is placed straight through the API first. My bookings then expects two rows,
        // with the app's own order, CART1002, in row 0.
        api().placeOrder("1", "201", "01-01-2020", "09:00:00", "0", "shop", "", "2").execute();
        click(order, R.id.place_order);
        Activity home = follow(order, HomeActivity.class);

        showDrawerItem(home, R.id.nav_my_bookings);
        waitFor(() -> rows(home, R.id.my_booking_recycler) == 2);
        View newest = row(home, R.id.my_booking_recycler, 0);
        assertEquals("CART1002", ((android.widget.TextView) newest.findViewById(R.id.booking_saloon_name)).getText().toString());
        assertEquals("Pending", ((android.widget.TextView) newest.findViewById(R.id.booking_status)).getText().toString());
        newest.performClick();
        ServiceDetailActivity detail = follow(home, ServiceDetailActivity.class);
        assertEquals("CART1002", text(detail, R.id.booking_id));
        assertEquals("Glow Salon", text(detail, R.id.booking_name));
        // Payable 1125 and discount 125 carry the SAVE10 result through to the detail screen.
        assertEquals("\u20b91125", text(detail, R.id.amount_payable));
        assertEquals("\u20b9125", text(detail, R.id.discount));

        click(detail, R.id.booking_call);
        // The first tap on call only asks for the CALL_PHONE permission.
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(detail).getLastRequestedPermission().requestedPermissions[0]);
        // Takes away any intent already started, so the next one read is the call.
        nextStarted(detail);
        shadowOf(detail.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // The granted result is delivered by calling the callback directly. The screen then places
        // the call to the business's number.
        detail.onRequestPermissionsResult(1002, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = nextStarted(detail);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:9810000001", call.getDataString());
        click(detail, R.id.booking_sms);
        assertEquals("sms:9810000001", nextStarted(detail).getDataString());

        click(detail, R.id.cancel_service);
        // Cancelling ends with the screen finishing, so waiting for that means the cancel answer
        // has arrived.
        waitFor(detail::isFinishing);
        String cancelled = api().getOrders(PHONE).execute().body().string();
        // The raw orders answer must show CART1002 with status "3" after the cancel.
        assertTrue(cancelled, cancelled.contains("\"cart_id\":\"CART1002\"") && cancelled.contains("\"status\":\"3\""));

        JsonArray orders = JsonParser.parseString(cancelled).getAsJsonObject().getAsJsonArray("orders");
        // The second entry of the refetched orders is opened directly from its JSON. It is
        // expected to show as cancelled.
        ServiceDetailActivity done = start(ServiceDetailActivity.class, orders.get(1).toString());
        assertEquals("Cancelled", text(done, R.id.booking_status));
        assertEquals(View.GONE, done.findViewById(R.id.cancel_service).getVisibility());
        // The hidden button still runs its handler when clicked in code, and cancelling an already
        // cancelled order only shows the no-cancellation snackbar.
        done.findViewById(R.id.cancel_service).performClick();
        assertEquals(string(R.string.no_cancellation), snackbarText(done));
    }

    @Test
    public void aServiceRowKeepsItsServiceAfterAnEarlierRowIsDeleted() {
        BusinessServiceActivity services = start(BusinessServiceActivity.class, "1");
        waitFor(() -> rows(services, R.id.service_recycler) == 3);
        // Lays out the holders first, so the deletion happens on a list that already bound its
        // rows.
        row(services, R.id.service_recycler, 0);
        ((BusinessServiceAdapter) list(services, R.id.service_recycler).getAdapter()).deleteItem(0);
        ((CheckBox) row(services, R.id.service_recycler, 0).findViewById(R.id.service_select_button)).setChecked(true);
        // After row 0 (300) is deleted, the new row 0 is the 800 service. A total of 800 shows the
        // holder selects the service now at its position, not the deleted one.
        assertEquals("\u20b9800", text(services, R.id.total_price));
    }

    @Test
    public void loggedOutPlacingAnOrderAsksForLogin() {
        // Logged out, placing an order opens LoginActivity instead of sending anything.
        PlaceOrderActivity order = start(PlaceOrderActivity.class, "300@101@1");
        click(order, R.id.place_order);
        assertEquals(LoginActivity.class.getName(), nextStarted(order).getComponent().getClassName());
    }

    @Test
    public void bookingDetailOpensWithItsLayout() {
        BookingDetailActivity detail = start(BookingDetailActivity.class, null);
        assertEquals(string(R.string.title_service_detail), text(detail, R.id.titleText));
        assertTrue(detail.findViewById(R.id.booking_call).isShown());
    }

    /**
     * Depth-first search of the view tree. Gives the first view of the type, checking the root
     * itself first, or null when none is found.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
