/*
 * Single-method callback that carries an item position and a View.
 */
package app.bralelix.com.uniInterface;

import android.view.View;

public interface MyClickListener {
    void onItemClick(int position, View v);
}
