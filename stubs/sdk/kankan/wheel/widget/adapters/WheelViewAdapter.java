// Stand-in for the android-wheel widget's adapter interface (kankan.wheel, no artifact in any
// registry here).
package kankan.wheel.widget.adapters;

import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {
    int getItemsCount();

    View getItem(int index, View convertView, ViewGroup parent);
}
