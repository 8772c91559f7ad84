/*
 * Lists convenience-store pickup stores grouped by chain; one item can carry a group header, a
 * store card, or both. getItemView reuses or inflates a row, then bindTitle sets up the header and
 * bindStore the card, and the holder returned from that chain becomes the row's tag. A tap on a
 * store name sends the store to listener, and a tap on the delete icon sends it to dataSource. A
 * tap on a header sends RSI for SEVEN_ELEVEN, or CVS for any other group, to groupSelectListener.
 * listener, dataSource, isEditMode and isDefaultId come from ApiListAdapter.
 */
package com.fe.calroro.ui.adapter;

import android.content.Context;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import com.fe.calroro.model.CvsStore;
import com.fe.calroro.ui.CvsSelectActivity;
import com.fe.calroro.ui.callback.ValueCallback;
import com.calroro.mobileapp.R;

public class CvsStoreAdapter extends ApiListAdapter<CvsStore> {
    private Context context = null;
    private boolean showButtons = false;  // 是否要顯示那個 Checkbox
    /**
     * Receives which chain's selection screen a header tap asks for; when null, header taps do
     * nothing.
     */
    protected ValueCallback<CvsSelectActivity.NowFunction> groupSelectListener;

    public CvsStoreAdapter(Context context) {
        this.context = context;
    }

    /**
     * Read only when a row is inflated, so rows that already exist keep their previous checkbox
     * look.
     */
    public void setShowButtons(boolean showButtons) {
        this.showButtons = showButtons;
    }

    public void setGroupSelectListener(ValueCallback<CvsSelectActivity.NowFunction> groupSelectListener) {
        this.groupSelectListener = groupSelectListener;
    }

    @Override
    public View getItemView(int position, View convertView) {
        View result;
        CvsStoreAdapter.CvsStoreViewHolder holder;
        CvsStore cvsStore = getItem(position);

        if (convertView != null) {
            result = convertView;
            holder = (CvsStoreAdapter.CvsStoreViewHolder) result.getTag();
        }
        else {
            result = View.inflate(context, R.layout.item_convenience_mng, null);
            holder = createHolder(result);

            // In checkbox mode the name gets a checkbox drawable on its left, and the click icon
            // is INVISIBLE, so it keeps its space.
            if (showButtons) {
                holder.nameView.setCompoundDrawablePadding(context.getResources().getDimensionPixelOffset(R.dimen.dp5));
                holder.nameView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_checkbox, 0, 0, 0);
                holder.visualClickIcon.setVisibility(View.INVISIBLE);
            } else {
                holder.nameView.setCompoundDrawablePadding(0);
                holder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                holder.visualClickIcon.setVisibility(View.GONE);
            }
        }

        // bindTitle runs before bindStore and each returns the same holder, so the tag is always
        // the holder built for this view.
        result.setTag(bindStore(bindTitle(holder, cvsStore), cvsStore));

        return result;
    }

    private CvsStoreAdapter.CvsStoreViewHolder bindStore(CvsStoreViewHolder holder, CvsStore cvsStore) {
        String name = cvsStore.getName();

        // An item with a null or empty name shows no card; this is how header-only items appear.
        if(name == null || name.length() == 0) {
            holder.contentRow.setVisibility(View.GONE);
        } else {
            holder.contentRow.setVisibility(View.VISIBLE);
            // The name is marked selected when isDefaultId accepts this store's srvNo.
            holder.nameView.setSelected(isDefaultId(cvsStore.getSrvNo()));

            holder.nameView.setTag(cvsStore);
            holder.nameView.setOnClickListener(storeClickListener);
            holder.nameView.setText(name);

            // City, region and address are joined with no separator, and null parts become empty.
            // For example, city "A", region null and address "B" give "AB".
            String region = cvsStore.getCity() == null ? "" : cvsStore.getCity();
            String district =  cvsStore.getRegion() == null ? "" :cvsStore.getRegion();
            String address =  cvsStore.getAddress() == null ? "" :cvsStore.getAddress();
            String cvsAddress = region + district + address;

            holder.addressView.setText(cvsAddress);
            holder.deleteIcon.setTag(cvsStore);
            // The delete icon shows only in edit mode and otherwise takes no space.
            holder.deleteIcon.setVisibility(isEditMode() ? View.VISIBLE : View.GONE);
            holder.deleteIcon.setOnClickListener(storeMoreListener);
        }

        return holder;
    }

    private CvsStoreAdapter.CvsStoreViewHolder bindTitle(CvsStoreViewHolder holder, CvsStore cvsStore) {
        // Non-title items hide the header, so a recycled header row does not keep showing it.
        boolean isTitle = cvsStore.isTitleOrNot();

        if(isTitle) {
            holder.categoryLayout.setVisibility(View.VISIBLE);
            holder.categoryLayout.setOnClickListener(groupClickListener);
            CvsStore.GroupType group = cvsStore.getGroup();
            // groupClickListener reads this group tag back to pick the function.
            holder.categoryLayout.setTag(group);

            if(group == CvsStore.GroupType.SEVEN_ELEVEN) {
                holder.convenienceText.setText(context.getString(R.string.convenience_rsi));
            } else {
                holder.convenienceText.setText(context.getString(R.string.convenience_cvs));
            }
        } else {
            holder.categoryLayout.setVisibility(View.GONE);
        }

        return holder;
    }

    /**
     * Looks up every child view once per inflated row; the holder keeps them in final fields.
     */
    private CvsStoreAdapter.CvsStoreViewHolder createHolder(View view) {
        ConstraintLayout categoryLayout = view.findViewById(R.id.cl_category_title);
        TextView convenienceText = view.findViewById(R.id.tv_convenience);
        TableRow contentRow = view.findViewById(R.id.tr_item_content);
        ImageView visualClickIcon = view.findViewById(R.id.iv_visual_click);
        ImageView deleteIcon = view.findViewById(R.id.btnDelete);
        TextView nameView = view.findViewById(R.id.tvName);
        TextView itemAddress = view.findViewById(R.id.tvAddress);
        ImageView moreIcon = view.findViewById(R.id.ivItemMore);

        return new CvsStoreAdapter.CvsStoreViewHolder(categoryLayout, convenienceText, contentRow, visualClickIcon, deleteIcon, nameView, itemAddress, moreIcon);
    }

    private View.OnClickListener storeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The tag is the CvsStore set in bindStore; taps on untagged views, or with no
            // listener set, are ignored.
            if (listener != null && view.getTag() != null) {
                CvsStore store = (CvsStore) view.getTag();
                listener.accept(store);
            }
        }
    };

    private View.OnClickListener storeMoreListener = new View.OnClickListener() {
        public void onClick(View v) {
            // Attached to the delete icon, so a delete tap reports the store to dataSource.
            if (dataSource != null && v.getTag() != null) {
                CvsStore store = (CvsStore) v.getTag();
                dataSource.accept(store);
            }
        }
    };


    private View.OnClickListener groupClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The tag is read before the null check; a tap on a header without a group tag does
            // nothing.
            CvsStore.GroupType group = (CvsStore.GroupType) view.getTag();
            if (groupSelectListener != null && group != null) {

                if(group == CvsStore.GroupType.SEVEN_ELEVEN) {
                    groupSelectListener.accept(CvsSelectActivity.NowFunction.RSI);
                } else {
                    groupSelectListener.accept(CvsSelectActivity.NowFunction.CVS);
                }
            }
        }
    };


    private static class CvsStoreViewHolder {
        public final ConstraintLayout categoryLayout;   // 卡片上方 類型資訊
        public final TextView convenienceText;      // 標注類型
        public final TableRow contentRow;           // 卡片本體
        public final ImageView visualClickIcon;    // Checkbox 模式下設為 INVISIBLE，否則 GONE
        public final ImageView deleteIcon;         // 卡片上的刪除圖示
        public final TextView nameView;
        public final TextView addressView;
        public final ImageView moreIcon;

        public CvsStoreViewHolder(ConstraintLayout categoryLayout
                , TextView convenienceText
                , TableRow contentRow
                , ImageView visualClickIcon
                , ImageView deleteIcon
                , TextView nameView
                , TextView addressView
                , ImageView moreIcon) {
            this.categoryLayout = categoryLayout;
            this.convenienceText = convenienceText;
            this.contentRow = contentRow;
            this.visualClickIcon = visualClickIcon;
            this.deleteIcon = deleteIcon;
            this.nameView = nameView;
            this.addressView = addressView;
            this.moreIcon = moreIcon;
        }
    }
}
