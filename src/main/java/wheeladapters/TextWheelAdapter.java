package wheeladapters;

import android.content.Context;
import android.widget.TextView;

import kankan.wheel.widget.adapters.ArrayWheelAdapter;

/**
 * Wheel items as text, with the padding around each item's text set by the picker.
 */
public class TextWheelAdapter extends ArrayWheelAdapter<String> {

    private int textPadding;

    public TextWheelAdapter(Context context, String[] items) {
        super(context, items);
    }

    public void setTextPadding(int textPadding) {
        this.textPadding = textPadding;
    }

    @Override
    protected void configureTextView(TextView view) {
        super.configureTextView(view);
        view.setPadding(0, textPadding, 0, textPadding);
    }
}
