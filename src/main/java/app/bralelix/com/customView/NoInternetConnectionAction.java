/*
 * Shows a Snackbar on the given view that stays until acted on, with a retry action that calls
 * back the supplied NoInternetManager. The stored Context is used only to read the message and
 * button strings.
 */
package app.bralelix.com.customView;

import android.content.Context;
import android.graphics.Color;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.TextView;

import app.bralelix.com.R;
import app.bralelix.com.uniInterface.NoInternetManager;

public class NoInternetConnectionAction {

    private Context context;

    public NoInternetConnectionAction(Context context) {
        this.context = context;
    }

    public void noInternetConnectionHandler(View v, final NoInternetManager noInternetManager) {
        Snackbar snackbar = Snackbar
                .make(v, context.getResources().getString(R.string.no_internet_snackbar), Snackbar.LENGTH_INDEFINITE)
                .setAction(context.getResources().getString(R.string.retry), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        noInternetManager.onRetry();
                    }
                });

        snackbar.setActionTextColor(Color.RED);
        View sbView = snackbar.getView();
        // The message TextView is found by the design library's own id so its color can be set;
        // setActionTextColor only colors the retry button.
        TextView textView = (TextView) sbView.findViewById(android.support.design.R.id.snackbar_text);
        textView.setTextColor(Color.YELLOW);
        snackbar.show();
    }
}
