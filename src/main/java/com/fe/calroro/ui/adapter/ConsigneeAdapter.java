/*
 * Renders saved consignees as cards on top of ApiListAdapter, which supplies the items, the
 * edit-mode flag and the two callbacks, listener and dataSource. getItemView reuses or inflates a
 * row, lets the holder fill in name, phone and address, labels the row with namePrefix plus a
 * 1-based number, and tags the clickable views with the consignee. Taps on the row text hand that
 * consignee to listener; taps on the delete icon hand it to dataSource. Checkbox styling is chosen
 * once per inflated row from showCheckbox.
 */
package com.fe.calroro.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fe.calroro.model.Address;
import com.fe.calroro.model.Consignee;
import com.fe.calroro.util.UiHelper;
import com.calroro.mobileapp.R;

public class ConsigneeAdapter extends ApiListAdapter<Consignee> {
    private Context context = null;
    private boolean showCheckbox = false;
    /**
     * Label text placed before the row number; it starts as a string resource and can be replaced
     * through setNamePrefix.
     */
    private String namePrefix = "";

    /**
     * Gap in pixels between the checkbox drawable and the row text, read once from a dimension
     * resource.
     */
    int checkboxPadding = 0;

    public ConsigneeAdapter(Context context) {
        this.context = context;
        namePrefix = context.getString(R.string.receiver_addr1);
        checkboxPadding = context.getResources().getDimensionPixelOffset(R.dimen.dp5);
    }

    /**
     * Only rows inflated after this call pick up the change; recycled rows keep the checkbox state
     * they were created with.
     */
    public void setShowCheckbox(boolean showCheckbox) {
        this.showCheckbox = showCheckbox;
    }

    public void setNamePrefix(String namePrefix) {
        this.namePrefix = namePrefix;
    }

    @Override
    public View getItemView(int position, View convertView) {
        View result;
        ConsigneeViewHolder holder;

        if (convertView != null) {
            result = convertView;
            holder = (ConsigneeViewHolder) result.getTag();
        }
        else {
            result = View.inflate(context, R.layout.item_consignee, null);
            holder = createHolder(result);

            // Runs only on inflation, so the drawable choice stays with the view for its whole
            // lifetime.
            if(showCheckbox) {
                holder.rowText.setCompoundDrawablePadding(checkboxPadding);
                holder.rowText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_checkbox, 0, 0, 0);
            } else {
                holder.rowText.setCompoundDrawablePadding(0);
                holder.rowText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        }

        result.setTag(holder);

        Consignee consignee = getItem(position);
        holder.bind(consignee);
        // Numbering follows the list position; for example, position 0 with prefix "X" shows "X1".
        holder.rowText.setText(namePrefix + (position + 1));
        // The tag carries the consignee to itemClickListener, which reads it back at tap time
        // instead of holding on to the position.
        holder.rowText.setTag(consignee);
        holder.rowText.setOnClickListener(itemClickListener);

        holder.deleteButton.setTag(consignee);
        // The delete icon shows only in edit mode and otherwise takes no space.
        holder.deleteButton.setVisibility(isEditMode() ? View.VISIBLE : View.GONE);
        holder.deleteButton.setOnClickListener(moreClickListener);

        return result;
    }

    private ConsigneeViewHolder createHolder(View view) {
        TextView btndetail = view.findViewById(R.id.tvRow);
        ImageView btnDelete = view.findViewById(R.id.btnDelete);
        TextView nameView = view.findViewById(R.id.tvName);
        TextView phoneView = view.findViewById(R.id.tvPhone);
        TextView addressView = view.findViewById(R.id.tvAddress);
        ImageView moreView = view.findViewById(R.id.receiverItemMore);
        return new ConsigneeViewHolder(btndetail, btnDelete, nameView, phoneView, addressView, moreView);
    }

    private static class ConsigneeViewHolder {
        public final TextView rowText;
        public final ImageView deleteButton;
        public final TextView nameView;
        public final TextView phoneView;
        public final TextView addressView;
        public final ImageView moreButton;

        public ConsigneeViewHolder(TextView rowText, ImageView deleteButton, TextView nameView, TextView phoneView, TextView addressView, ImageView moreButton) {
            this.rowText = rowText;
            this.deleteButton = deleteButton;
            this.nameView = nameView;
            this.phoneView = phoneView;
            this.addressView = addressView;
            this.moreButton = moreButton;
        }

        /**
         * A null consignee leaves every view as it was. Each text is written only when it is
         * non-empty, and an empty value hides its view instead. The phone text joins mobile and
         * telephone with "/" through UiHelper.
         */
        public void bind(Consignee consignee) {
            if (consignee != null) {
                String name = consignee.getName();
                String mobile = consignee.getPhone();
                String telePhone = consignee.getTelephone();
                Address address = consignee.getAddress();
                String phone = UiHelper.joinNonEmpty(mobile, telePhone, "/");
                String addr = UiHelper.joinAddress(address);

                boolean visibleName = !TextUtils.isEmpty(name);
                boolean visiblePhone = !TextUtils.isEmpty(phone);
                boolean visibleAddress = !TextUtils.isEmpty(addr);

                if (visibleName)
                    nameView.setText(name);
                if (visiblePhone)
                    phoneView.setText(phone);
                if (visibleAddress)
                    addressView.setText(addr);

                int visibility = visibleName ? View.VISIBLE : View.GONE;
                setVisibilityIfChanged(nameView, visibility);

                visibility = visiblePhone ? View.VISIBLE : View.GONE;
                setVisibilityIfChanged(phoneView, visibility);

                visibility = visibleAddress ? View.VISIBLE : View.GONE;
                setVisibilityIfChanged(addressView, visibility);
            }
        }

        /**
         * Skips setVisibility when the view already has the wanted state.
         */
        private void setVisibilityIfChanged(View nameView, int visibility) {
            if (nameView.getVisibility() != visibility) {
                nameView.setVisibility(visibility);
            }
        }
    }


    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Ignores the tap when there is no callback or the view has no tag; otherwise the tag
            // is cast back to the Consignee set in getItemView.
            if (listener != null && view.getTag() != null) {
                Consignee consignee = (Consignee) view.getTag();
                listener.accept(consignee);
            }
        }
    };


    private View.OnClickListener moreClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Reached from the delete icon; the consignee goes to dataSource rather than to
            // listener.
            if (dataSource != null && v.getTag() != null) {
                Consignee consignee = (Consignee) v.getTag();
                dataSource.accept(consignee);
            }
        }
    };
}
