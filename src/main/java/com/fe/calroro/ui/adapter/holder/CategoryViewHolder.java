/*
 * Renders one category row in one of three styles and routes taps to a category listener.
 * bindCategory derives flags from the category: title rows are "big", rows whose URL passes
 * UrlUtil.isHashOnly are "sub", and the rest are root rows. These flags drive the helpers for the
 * icon, name style, background, lazy icon and "more" button. A single clickListener serves both
 * the row and the "more" icon, tells them apart by view id, and reports the category from the last
 * bind to the constructor's callback.
 */
package com.fe.calroro.ui.adapter.holder;

import android.graphics.Typeface;
import androidx.core.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fe.calroro.model.CategoryResult;
import com.fe.calroro.provider.ImageLoader;
import com.fe.calroro.ui.adapter.CategoryAdapter;
import com.fe.calroro.util.UiHelper;
import com.fe.calroro.util.UrlUtil;
import com.calroro.mobileapp.R;

public class CategoryViewHolder extends ContextHolder<CategoryResult.CategoryData.Category> {
    private RelativeLayout itemLayout;
    private ImageView storeIcon;
    private ImageView lazyIcon;
    private ImageView moreIcon;
    private TextView nameText;
    /**
     * Holds the category of the latest bind, which clickListener reads when a tap arrives.
     */
    private CategoryResult.CategoryData.Category category;
    private CategoryAdapter.OnCategoryActionListener callback;

    public CategoryViewHolder(View itemView, CategoryAdapter.OnCategoryActionListener callback) {
        super(itemView);
        this.callback = callback;
    }

    @Override
    protected void bindViews(View view) {
        nameText = view.findViewById(R.id.name);
        storeIcon = view.findViewById(R.id.store_icon);
        lazyIcon = view.findViewById(R.id.lazy_icon);
        moreIcon = view.findViewById(R.id.more);
        itemLayout = view.findViewById(R.id.category_item);
    }

    public void bindCategory(CategoryResult.CategoryData.Category category) {
        // Init category data.
        this.category = category;

        // How to decide category type.
        boolean isBigItem = this.category.isTitle();
        boolean isBottom = this.category.isBottom();
        boolean isCart = this.category.isCart();
        // isSub is true when UrlUtil.isHashOnly accepts the category's URL.
        boolean isSub = hasUrl(this.category);

        // Adjust value by rules.
        boolean isRootCategory = !isBigItem && !isSub;
        // Only root rows (neither title nor sub) take row clicks. The "more" button also requires
        // that the row is not a bottom row. For example, a root row with isBottom true is
        // clickable but hides its "more" icon.
        boolean isMoreButtonVisible = !isBottom && !isBigItem && !isSub;

        // Compute all view visibility.
        int visibility = computeVisibility(isBigItem, isSub, isCart);

        // Bind views.
        loadIcon(isBigItem, category.getIconUrl());
        // Title rows get white text on an ltorange1 background (set in bindBackground). Other rows
        // get ltorange1 text, in bold only for sub rows.
        bindName(isBigItem, isSub, category.getName());
        bindBackground(isBigItem, isSub);
        // The clickListener field is assigned by its initializer during construction, so it is
        // non-null by the time any bind runs, even though it is declared further down.
        bindClickListeners(isRootCategory, isMoreButtonVisible, clickListener);
        lazyIcon.setVisibility(visibility);
        moreIcon.setVisibility(isMoreButtonVisible ? View.VISIBLE : View.GONE);
    }

    private void loadIcon(boolean isBigItem, String iconUrl) {
        // Load icon.
        int visibility = isBigItem ? View.VISIBLE : View.GONE;
        // Only title rows load an icon. All other rows hide storeIcon with GONE, so it takes no
        // space.
        if (isBigItem) {
            ImageLoader.getInstance().loadImageWithPlaceholder(iconUrl, R.drawable.default_ic_glide, storeIcon);
        }
        storeIcon.setVisibility(visibility);
    }

    private void bindName(boolean isBigItem, boolean isSub, String name) {
        // Set color.
        int colorId = isBigItem ? R.color.white : R.color.ltorange1;
        // Set font style.
        Typeface style = isSub ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT;
        // Bind.
        nameText.setText(name);
        nameText.setTypeface(style);
        nameText.setTextColor(ContextCompat.getColor(getContext(), colorId));
    }

    private void bindBackground(boolean isBigItem, boolean isSub) {
        // A title row gets a flat color. Other rows get a drawable: plain white for sub rows, the
        // list-item selector for root rows.
        if (isBigItem) {
            itemLayout.setBackgroundColor(getColor(R.color.ltorange1));
        } else {
            // Set background.
            int res = isSub ? R.drawable.ic_bg_white : R.drawable.selector_listitem_noline;
            itemLayout.setBackground(getDrawable(res));
        }
    }

    private boolean hasUrl(CategoryResult.CategoryData.Category category) {
        return UrlUtil.isHashOnly(category.getUrl());
    }

    private int computeVisibility(boolean isBigItem, boolean isSub, boolean isCart) {
        boolean isSmallItem = !isBigItem && !isSub;
        // Root rows show the lazy icon when isCart is true and otherwise use INVISIBLE, which
        // keeps its space so names stay aligned. Title and sub rows use GONE. Example: a root row
        // with isCart false gives INVISIBLE.
        return (isSmallItem) ? (isCart ? View.VISIBLE : View.INVISIBLE) : View.GONE;
    }

    private void bindClickListeners(boolean isClickAllowed, boolean isMoreButtonVisible, View.OnClickListener listener) {
        // Passing null removes any listener left by a previous bind of a reused holder, so a row
        // that changes type stops reporting taps.
        View.OnClickListener clickListener = (isClickAllowed) ? listener : null;
        View.OnClickListener moreClickListener = (isMoreButtonVisible) ? listener : null;
        itemLayout.setOnClickListener(clickListener);
        moreIcon.setOnClickListener(moreClickListener);
    }

    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Taps are ignored while UiHelper.isClickAllowed returns false. View ids other than
            // more and category_item do nothing.
            if (UiHelper.isClickAllowed()) {
                int id = view.getId();
                switch (id) {
                    case R.id.more:
                        callback.onCategoryAction(category);
                        break;
                    case R.id.category_item:
                        callback.onCategoryClick(category);
                        break;
                }
            }
        }
    };

}
