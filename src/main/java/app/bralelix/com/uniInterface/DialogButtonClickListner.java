/*
 * Single-method callback that passes an EditText to its implementer.
 */
package app.bralelix.com.uniInterface;

import android.widget.EditText;

public interface DialogButtonClickListner {
    void onDialogButtonClick(EditText editText);
}
