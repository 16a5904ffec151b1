/*
 * onCreate installs the toolbar as the action bar before setVars, because the drawer toggle is
 * built against that toolbar. initVars must run before setVars, since setVars uses the drawer and
 * the navigation view that initVars finds. On a first start the booking item is checked and
 * selected by hand so a fragment appears at once. Each drawer pick closes the drawer and swaps one
 * fragment into home_container, except for the password item, which opens its own screen.
 */
package app.bralelix.com.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import app.bralelix.com.R;
import app.bralelix.com.fragments.BookAnAppointmentFragment;
import app.bralelix.com.fragments.CarrierOptionFragment;
import app.bralelix.com.fragments.ExpertAdviceForPGFragment;
import app.bralelix.com.fragments.GalleryFragment;
import app.bralelix.com.fragments.MyBookingFragment;

/**
 * The logged-in home: a drawer whose items show their fragment under the toolbar, Book an
 * appointment first.
 */
public class HomeActivity extends BralelixActivity implements NavigationView.OnNavigationItemSelectedListener {

    private Toolbar toolbar;
    private DrawerLayout drawer;
    private NavigationView navigationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        toolbar = (Toolbar) findViewById(R.id.home_toolbar);
        setSupportActionBar(toolbar);
        initVars();
        setVars();
        // A non-null state means the fragment manager is restoring the fragment it held, and
        // selecting the default again would replace it.
        if (savedInstanceState == null) {
            navigationView.setCheckedItem(R.id.nav_book_an_appointment);
            onNavigationItemSelected(navigationView.getMenu().findItem(R.id.nav_book_an_appointment));
        }
    }

    @Override
    protected void initVars() {
        drawer = (DrawerLayout) findViewById(R.id.home_drawer);
        navigationView = (NavigationView) findViewById(R.id.home_navigation);
    }

    @Override
    protected void setVars() {
        // syncState makes the toolbar's drawer icon match the drawer's current open or closed
        // state; the same toggle, registered as a listener, keeps it in step afterwards.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        navigationView.setNavigationItemSelectedListener(this);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // The drawer closes for every pick, including the password item that leaves this screen.
        drawer.closeDrawer(GravityCompat.START);
        Fragment fragment;
        switch (item.getItemId()) {
            case R.id.nav_my_bookings:
                fragment = new MyBookingFragment();
                break;
            case R.id.nav_gallery:
                fragment = new GalleryFragment();
                break;
            case R.id.nav_expert_advice:
                fragment = new ExpertAdviceForPGFragment();
                break;
            case R.id.nav_career:
                fragment = new CarrierOptionFragment();
                break;
            // Returning false leaves the checked item as it was, and the current fragment and
            // title stay in place.
            case R.id.nav_change_password:
                goToActivity(this, UpdatePasswordActivity.class, false, null);
                return false;
            // The booking item and any id not matched above both land here.
            default:
                fragment = new BookAnAppointmentFragment();
                break;
        }
        // The title comes from the picked menu item, so it always matches the drawer label.
        setTitlebarInCenter(item.getTitle().toString());
        // replace drops whatever fragment the container held; nothing goes on the back stack, so
        // Back leaves the activity rather than returning to the previous fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.home_container, fragment).commit();
        return true;
    }
}
