/*
 * Wraps a CardSelectionViewHolder whose two buttons, selectCardButton and selectOtherButton, act
 * as a pair of toggles. It reports each button's selected state and routes clicks on both to one
 * listener. It also sets either selection through the view holder and restores state from a
 * Bundle.
 */
package app.checkout;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.fe.calroro.ui.viewholder.CardSelectionViewHolder;

public class DualToggleBinder extends ViewHolderBinder {
    private Context context;

    public DualToggleBinder(Context context, CardSelectionViewHolder viewHolder) {
        super(viewHolder);
        this.context = context;
    }

    @Override
    public void restoreState(Object object) {
        // Anything other than a Bundle, null included, is ignored.
        if (object instanceof Bundle)
            ((CardSelectionViewHolder) viewHolder).bindBundle((Bundle)object);
    }

    public boolean isFirstSelected()
    {
        return ((CardSelectionViewHolder) viewHolder).selectCardButton.isSelected();
    }

    public boolean isSecondSelected()
    {
        return ((CardSelectionViewHolder) viewHolder).selectOtherButton.isSelected();
    }

    public void setClickListener(View.OnClickListener listener)
    {
        ((CardSelectionViewHolder) viewHolder).selectCardButton.setOnClickListener(listener);
        ((CardSelectionViewHolder) viewHolder).selectOtherButton.setOnClickListener(listener);
    }

    public void setFirstEnabled(boolean enabled)
    {
        ((CardSelectionViewHolder) viewHolder).setCardSelected(enabled);
    }

    public void setSecondEnabled(boolean enabled)
    {
        ((CardSelectionViewHolder) viewHolder).setOtherSelected(enabled);
    }
}
