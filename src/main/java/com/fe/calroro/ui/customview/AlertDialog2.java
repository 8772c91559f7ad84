/*
 * Builds a reusable alert dialog from one layout in which the title, message, text input, three
 * list styles and three buttons all start hidden. Callers configure it piece by piece: each setter
 * fills its view and makes it visible, so only the parts that were set appear. The two string
 * lists and the recycler view exclude one another, since showing any one hides the other two. Taps
 * on string-list items go through ItemSelectListener, whose boolean result decides whether the
 * dialog closes, while button taps close it according to dismissOnClick.
 */
package com.fe.calroro.ui.customview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.fe.calroro.ui.adapter.BaseRecyclerAdapter;
import com.calroro.mobileapp.R;

import java.util.ArrayList;
import java.util.HashMap;

public class AlertDialog2 {

    /**
     * Returning true from onItemSelected dismisses the dialog after a list tap; returning false
     * keeps it open.
     */
    public interface ItemSelectListener {
        boolean onItemSelected(int index, String title);
    }

    private Dialog dialog;

    /**
     * Read when a button is clicked, not when it is bound, so changing it after setLeftButton and
     * its siblings still affects those buttons; it has no effect on list taps.
     */
    private boolean dismissOnClick = true;

    private TextView titleView;
    private ImageView titleUnderline;

    private TextView contentView;
    private EditText inputView;
    private ListView listView;
    private ListView flexibleListView;
    private RecyclerView recyclerView;
    private ImageView buttonRowLine;
    private Button leftButton, centerButton, rightButton;

    public AlertDialog2(Context context, int theme) {
        this.dialog = new Dialog(context, theme);
        initViews();
    }

    public void setDismissOnClick(boolean dismissOnClick) {
        this.dismissOnClick = dismissOnClick;
    }

    public Dialog getDialog() {
        return dialog;
    }

    /**
     * Sizes the window to 80% of the screen width with wrapped height, e.g. a 1080 px wide display
     * gives 864 px, then looks up every view and hides each optional section so a freshly built
     * dialog shows nothing until setters run.
     */
    private void initViews() {
        int width = (int) (dialog.getContext().getResources().getDisplayMetrics().widthPixels * 0.8F);
        dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setContentView(R.layout.dialog_alert);

        titleView = dialog.findViewById(R.id.tvTitle);
        titleUnderline = dialog.findViewById(R.id.titleUnderline);

        contentView = dialog.findViewById(R.id.tvContent);
        inputView = dialog.findViewById(R.id.etInput);
        listView = dialog.findViewById(R.id.list);
        flexibleListView = dialog.findViewById(R.id.flexible_list);
        recyclerView = dialog.findViewById(R.id.recycler_view);
        buttonRowLine = dialog.findViewById(R.id.btnRowline);
        leftButton = dialog.findViewById(R.id.btnLeft);
        centerButton = dialog.findViewById(R.id.btnCenter);
        rightButton = dialog.findViewById(R.id.btnRight);

        titleView.setVisibility(View.GONE);
        titleUnderline.setVisibility(View.GONE);

        contentView.setVisibility(View.GONE);
        inputView.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        flexibleListView.setVisibility(View.GONE);
        buttonRowLine.setVisibility(View.GONE);
        leftButton.setVisibility(View.GONE);
        centerButton.setVisibility(View.GONE);
        rightButton.setVisibility(View.GONE);

        // The recycler needs a layout manager before an adapter can lay out rows, so a vertical
        // linear one is attached once here.
        recyclerView.setLayoutManager(new LinearLayoutManager(dialog.getContext()));
        recyclerView.setVisibility(View.GONE);
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }

    /**
     * A null argument is ignored, leaving any earlier listener in place rather than clearing it.
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        if (onDismissListener != null) {
            dialog.setOnDismissListener(onDismissListener);
        }
    }

    /**
     * Fills the plain list with the decimal strings from start up to end inclusive, e.g. start 1
     * and end 3 give count 3 and items "1", "2", "3"; the listener receives the position and that
     * string.
     */
    public void showNumberList(int start, int end, final ItemSelectListener listener) {
        int count = Math.abs(end - start + 1);
        String[] items = new String[count];
        for (int i = 0; i < items.length; i++, start++) {
            items[i] = start + "";
        }
        showList(items, listener);
    }

    /**
     * Works only for adapters whose rows are String maps keyed by "title", which is the shape
     * showList and showFlexibleList build for their SimpleAdapter.
     */
    public String getItemTitle(AdapterView<?> parent, int position) {
        HashMap<String, String> item = (HashMap<String, String>) parent.getItemAtPosition(position);
        String title = item.get("title");
        return title;
    }

    /**
     * Same data and click handling as showList but on the flexible_list view; each string becomes
     * a one-entry map bound to tvTitle in item_dialoglist1, and the other two list views are
     * hidden.
     */
    public void showFlexibleList(String[] items, final ItemSelectListener listener) {
        ArrayList<HashMap<String, String>> listData = new ArrayList<HashMap<String, String>>();
        for (String item : items) {
            HashMap<String, String> _item = new HashMap<String, String>();
            _item.put("title", item);
            listData.add(_item);
        }

        SimpleAdapter adapter = new SimpleAdapter(dialog.getContext(), listData, R.layout.item_dialoglist1,
                new String[] { "title" }, new int[] { R.id.tvTitle });
        flexibleListView.setAdapter(adapter);
        flexibleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener.onItemSelected(position, getItemTitle(parent, position))) {
                    getDialog().dismiss();
                }
            }
        });

        flexibleListView.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
    }

    /**
     * Wraps each string in a map under "title" so SimpleAdapter can bind it to the row's tvTitle,
     * then makes this list the only visible one of the three.
     */
    public void showList(String[] items, final ItemSelectListener listener) {
        ArrayList<HashMap<String, String>> listData = new ArrayList<HashMap<String, String>>();
        for (String item : items) {
            HashMap<String, String> _item = new HashMap<String, String>();
            _item.put("title", item);
            listData.add(_item);
        }

        SimpleAdapter adapter = new SimpleAdapter(dialog.getContext(), listData, R.layout.item_dialoglist1,
                new String[] { "title" }, new int[] { R.id.tvTitle });
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener.onItemSelected(position, getItemTitle(parent, position))) {
                    getDialog().dismiss();
                }
            }
        });
        listView.setVisibility(View.VISIBLE);
        flexibleListView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
    }

    /**
     * Switches to the recycler view and hides both string lists; no ItemSelectListener or
     * dismissal is wired here for the adapter's rows.
     */
    public void setAdapter(BaseRecyclerAdapter adapter) {
        recyclerView.setAdapter(adapter);
        listView.setVisibility(View.GONE);
        flexibleListView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * The underline is shown together with the title, so a dialog without a title has neither.
     */
    public void setTitle(String title) {
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
        titleUnderline.setVisibility(View.VISIBLE);
    }

    public void setContent(String content) {
        contentView.setText(content);
        contentView.setVisibility(View.VISIBLE);
    }

    public void setInputHint(String hint) {
        inputView.setHint(hint);
        inputView.setVisibility(View.VISIBLE);
    }

    /**
     * Replaces every existing input filter with a single length filter. This does not show the
     * input field; setInputHint does.
     */
    public void setInputMaxLength(int maxLength) {
        inputView.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(maxLength)
        });
    }

    public void setInputType(int type) {
        inputView.setInputType(type);
    }

    /**
     * Can be read from a button's listener, since bindButton calls that listener before dismissing
     * the dialog.
     */
    public String getInputText() {
        return inputView.getText().toString();
    }

    public void setLeftButton(String text, View.OnClickListener listener) {
        bindButton(leftButton, text, listener);
    }

    public void setCenterButton(String text, View.OnClickListener listener) {
        bindButton(centerButton, text, listener);
    }

    public void setRightButton(String text, View.OnClickListener listener) {
        bindButton(rightButton, text, listener);
    }

    /**
     * Binding any button also reveals the button-row line. The caller's listener runs first, then
     * the dialog closes if dismissOnClick is set, so a null listener gives a button that only
     * dismisses.
     */
    private void bindButton(Button button, String text, final View.OnClickListener listener) {
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                if (dismissOnClick) {
                    dialog.dismiss();
                }
            }
        });
        button.setVisibility(View.VISIBLE);
        buttonRowLine.setVisibility(View.VISIBLE);
    }
}
