/*
 * Runs a three-row filter header (category, mall, store) that opens and closes a shared panel
 * holding two lists. A tap on a row goes through selectStep, which records the chosen row in
 * selectedStep, highlights it, and then toggles the panel through expand or collapse.
 * setSelectedTitle is called after a choice is made; it shows the mall and store rows and their
 * next arrows. reset, dismiss and the category tap bring the header back to its first state, and
 * only a category tap on an already chosen step calls CategoryFilterListener.onReset.
 */
package com.fe.calroro.ui.viewholder;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calroro.mobileapp.R;

public class CategoryFilterViewHolder extends BaseViewHolder {

    private LinearLayout categoryFilterLayout;
    private LinearLayout mallFilterLayout;
    private LinearLayout storeFilterLayout;

    private TextView categoryTitle;
    private TextView mallTitle;
    private TextView storeTitle;

    private ImageView categoryTriangle;
    private ImageView categoryNext;
    private ImageView mallNext;

    private View rootView;
    private ListView categoryList;
    private ListView mallList;
    private View panelView;

    private CategoryFilterListener listener;

    /**
     * True while the panel and one of its lists are shown; selectStep reads it to decide whether
     * to open or close.
     */
    private boolean expanded;
    /**
     * 0 means no row is chosen; 1, 2 and 3 are set by the category, mall and store taps. Any value
     * other than 1 to 3 that is passed to selectStep is stored as 0.
     */
    private int selectedStep;

    public CategoryFilterViewHolder(View itemView, ListView categoryListView, ListView mallListView, View panel, CategoryFilterListener listener) {
        super(itemView);

        expanded = false;
        selectedStep = 0;

        rootView = getView();

        this.listener = listener;
        categoryList = categoryListView;
        mallList = mallListView;
        panelView = panel;

        // The list and panel fields are assigned above this call because resetTitles sets their
        // visibility; calling initViews first would throw a NullPointerException.
        initViews();
    }

    @Override
    protected void initViews() {
        categoryFilterLayout = getView().findViewById(R.id.category_filter_layout);
        mallFilterLayout = getView().findViewById(R.id.mall_filter_layout);
        storeFilterLayout = getView().findViewById(R.id.store_filter_layout);

        categoryTitle = getView().findViewById(R.id.category_filter_title);
        mallTitle = getView().findViewById(R.id.mall_filter_title);
        storeTitle = getView().findViewById(R.id.store_filter_title);

        categoryTriangle = getView().findViewById(R.id.category_filter_triangle_down);
        categoryNext = getView().findViewById(R.id.category_filter_next);
        mallNext = getView().findViewById(R.id.mall_filter_next);

        resetTitles();
        bindClicks();
    }

    /**
     * In step 3 the title goes to the store row and the mall title is left alone. In any other
     * step the title goes to the mall row and the store row shows the select prompt string.
     */
    public void setSelectedTitle(String title) {
        String storeTitleText = isStoreSelected() ? title :
            getContext().getResources().getString(R.string.select_category_filter);

        if(!isStoreSelected()) {
            mallTitle.setText(title);
        }

        storeTitle.setText(storeTitleText);

        // After a choice both lower rows and their next arrows become visible, and the category
        // row drops its triangle and shows the all-category text.
        mallFilterLayout.setVisibility(View.VISIBLE);
        storeFilterLayout.setVisibility(View.VISIBLE);

        mallNext.setVisibility(View.VISIBLE);
        categoryNext.setVisibility(View.VISIBLE);

        categoryTriangle.setVisibility(View.INVISIBLE);
        categoryTitle.setText(getContext().getResources().getString(R.string.all_category));
    }

    public void expand() {
        expanded = true;

        // The two lists never show together. Step 3 opens the mall list, while steps 0, 1 and 2
        // open the category list; for example, a store tap shows mallList.
        int categoryListVisibility = isStoreSelected() ? View.GONE : View.VISIBLE;
        int mallListVisibility = isStoreSelected() ? View.VISIBLE : View.GONE;
        categoryList.setVisibility(categoryListVisibility);
        mallList.setVisibility(mallListVisibility);

        panelView.setVisibility(View.VISIBLE);
        // The arrows are hidden only when the mall row is visible, which happens after
        // setSelectedTitle. Before that they are already GONE, and hiding them here would be
        // pointless.
        if (View.GONE != mallFilterLayout.getVisibility()) {
            mallNext.setVisibility(View.INVISIBLE);
            categoryNext.setVisibility(View.INVISIBLE);
        }
    }

    public void collapse() {
        expanded = false;

        categoryList.setVisibility(View.GONE);
        mallList.setVisibility(View.GONE);
        panelView.setVisibility(View.GONE);

        if (View.GONE != mallFilterLayout.getVisibility()) {
            mallNext.setVisibility(View.VISIBLE);
            categoryNext.setVisibility(View.VISIBLE);
        }

        // Clearing these backgrounds removes the white row highlight and the root colour that
        // selectStep applied.
        categoryFilterLayout.setBackgroundColor(Color.TRANSPARENT);
        mallFilterLayout.setBackgroundColor(Color.TRANSPARENT);
        storeFilterLayout.setBackgroundColor(Color.TRANSPARENT);
        rootView.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * This returns to step 0 and the initial layout but leaves the expanded flag unchanged, even
     * though resetTitles hides the panel.
     */
    public void reset() {
        selectedStep = 0;
        resetTitles();
    }

    public boolean isExpanded(){
        return expanded;
    }

    public void dismiss(){
        // Moving step 1 back to 0 makes the next category tap open the list again instead of
        // resetting. Steps 2 and 3 are kept so that setSelectedTitle still knows whether the store
        // row is active.
        if(1 == selectedStep){
            selectedStep = 0;
        }
        collapse();
    }

    /**
     * Restores the initial look: the lists, panel, mall and store rows and the arrows are hidden,
     * the triangle is shown, and the product-category text is set.
     */
    private void resetTitles() {
        categoryTriangle.setVisibility(View.VISIBLE);
        categoryList.setVisibility(View.GONE);
        mallList.setVisibility(View.GONE);
        panelView.setVisibility(View.GONE);

        categoryTitle.setText(getContext().getResources().getString(R.string.product_category));
        mallFilterLayout.setVisibility(View.GONE);
        storeFilterLayout.setVisibility(View.GONE);
        categoryNext.setVisibility(View.GONE);
        mallNext.setVisibility(View.GONE);
    }

    private void bindClicks() {
        categoryFilterLayout.setOnClickListener(categoryClick);
        mallFilterLayout.setOnClickListener(mallClick);
        storeFilterLayout.setOnClickListener(storeClick);
    }

    private boolean isStoreSelected() {
        return 3 == selectedStep;
    }

    /**
     * Stores the step, paints the chosen row white and the root gray, and then toggles the panel
     * based on the current expanded flag.
     */
    private void selectStep(final int step) {
        int resetColor = Color.TRANSPARENT;

        switch (step) {
            default:
                selectedStep = 0;

                resetColor = getContext().getResources().getColor(R.color.white);
                // Setting expanded to true forces the toggle below to collapse, so a reset always
                // closes the panel.
                expanded = true;
                resetTitles();

                listener.onReset();
                break;
            case 1:
                selectedStep = 1;
                categoryFilterLayout.setBackgroundColor(getContext().getResources().getColor(R.color.white));
                resetColor = getContext().getResources().getColor(R.color.gray_f4f4f4);
                break;
            case 2:
                selectedStep = 2;
                mallFilterLayout.setBackgroundColor(getContext().getResources().getColor(R.color.white));
                resetColor = getContext().getResources().getColor(R.color.gray_f4f4f4);
                break;
            case 3:
                selectedStep = 3;
                storeFilterLayout.setBackgroundColor(getContext().getResources().getColor(R.color.white));
                resetColor = getContext().getResources().getColor(R.color.gray_f4f4f4);
                break;
        }

        // When the panel was open, collapse overwrites these colours and the row highlight with
        // transparent. When it was closed, expand keeps them.
        rootView.setBackgroundColor(resetColor);
        if (expanded) {
            collapse();
        } else {
            expand();
        }
    }

    private final View.OnClickListener categoryClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        // When nothing is chosen, a tap selects step 1 and opens the category list. When any step
        // from 1 to 3 is chosen, a tap resets everything and calls onReset.
        if(1 <= selectedStep) {
            selectStep(0);
        } else {
            selectStep(1);
        }
        }
    };

    private final View.OnClickListener mallClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            selectStep(2);
        }
    };

    private final View.OnClickListener storeClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            selectStep(3);
        }
    };

    /**
     * onReset is called only from the step 0 branch of selectStep, after the titles and lists have
     * been reset.
     */
    public interface CategoryFilterListener {
        void onReset();
    }
}
