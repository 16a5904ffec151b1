package app.bralelix.com.customView;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

/**
 * A spinner without a frame, over the screen, while a request is under way.
 */
public class TransparentProgressDialogView {
    private Context context;

    public TransparentProgressDialogView(Context context) {
        this.context = context;
    }

    public ProgressDialog getTransparentDialog() {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return progressDialog;
    }
}
