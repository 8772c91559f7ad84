/*
 * Presents Credit cards as a stack of card views inside a FrameLayout, alongside the usual
 * BaseAdapter contract. getView builds or reuses a row, fills it with bindCard and wires its
 * buttons to a CreditCardListener. getChildItemView adds these rows to the FrameLayout as needed.
 * adjustItemsLayout stacks them from the bottom, lifts the selected card to the top and slides
 * each one into place with staggered animations. selectedPosition, expandedPosition and the
 * expanded flag decide which card is open and whether delete markers show.
 */
package com.fe.calroro.ui.adapter;

import android.content.Context;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fe.calroro.App;
import com.fe.calroro.model.Credit;
import com.fe.calroro.ui.customview.LockableScrollView;
import com.fe.calroro.util.MaskedCharSequence;
import com.calroro.mobileapp.R;

import java.util.List;

public class CreditCardAdapter extends BaseAdapter {

    /**
     * Views of one card row, found once in createHolder and stored as the row view's tag so reused
     * rows skip the lookups.
     */
    public static class CreditViewHolder {
        public final TextView cardName;
        public final Button nameButton;
        public final TextView deleteText;
        public final ImageView lineImage;
        public final Button saveButton;
        public final EditText number1Edit;
        public final EditText number2Edit;
        public final EditText number3Edit;
        public final EditText number4Edit;
        public final Button limitButton;
        public final EditText holderNameEdit;
        public final TextView agreeText;
        public final Button clearButton;
        public final View spaceView;
        public final View layoutView;
        public final LockableScrollView scrollView;


        public CreditViewHolder(TextView cardName, Button nameButton, TextView deleteText, ImageView lineImage, Button saveButton, EditText number1Edit, EditText number2Edit, EditText number3Edit, EditText number4Edit, Button limitButton, EditText holderNameEdit, TextView agreeText, Button clearButton, View spaceView, View layoutView, LockableScrollView scrollView) {
            this.cardName = cardName;
            this.nameButton = nameButton;
            this.deleteText = deleteText;
            this.lineImage = lineImage;
            this.saveButton = saveButton;
            this.number1Edit = number1Edit;
            this.number2Edit = number2Edit;
            this.number3Edit = number3Edit;
            this.number4Edit = number4Edit;
            this.limitButton = limitButton;
            this.holderNameEdit = holderNameEdit;
            this.agreeText = agreeText;
            this.clearButton = clearButton;
            this.spaceView = spaceView;
            this.layoutView = layoutView;
            this.scrollView = scrollView;
        }
    }


    /**
     * Callbacks for the host screen. The click handlers in getView call them only while a listener
     * is set.
     */
    public static interface CreditCardListener {
        public void onNameClick(CreditViewHolder holder, int position);

        public void onDeleteClick(int position);

        void onLimitClick(CreditViewHolder holder, int year, int month);

        void onDeleteTextClick(CreditViewHolder holder, Credit card);

        void onSaveClick(CreditViewHolder holder, Credit card);
    }

    private Context context = null;
    private List<Credit> cards = null;
    /**
     * Index of the card to open; the constructor sets it to 0 when any card exists, and -1 means
     * none.
     */
    private int selectedPosition = -1;
    /**
     * Set by setConfirmVisible; when true, getView relabels the save button with confirmText.
     */
    private boolean showConfirm = false;
    private String confirmText = "";
    /**
     * Flipped by toggleExpanded; adjustItemsLayout shows each card's delete text only while this
     * is true.
     */
    private boolean expanded = false;

    @Override
    public Object getItem(int position) {
        return getCard(position);
    }

    public CreditCardAdapter(Context context, List<Credit> cards) {
        this.context = context;
        this.cards = cards;
        // adjustItemsLayout uses this margin to derive the card height as twelve times its value.
        itemMargin = context.getResources().getDimensionPixelSize(R.dimen.dp5);

        // cards.size() is called here, so the constructor needs a non-null list even though
        // getCount tolerates null later.
        if (cards.size() > 0) {
            selectedPosition = 0;
        }
    }

    public void toggleExpanded() {
        expanded = !expanded;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setConfirmVisible(boolean show) {
        showConfirm = show;
        confirmText = context.getString(R.string.dialog_alert_button_confirm);
    }

    private CreditCardListener listener = null;

    /**
     * Upper bound used by hasRoom and by adjustItemsLayout when sizing the spacer.
     */
    int maxCards = 5;

    public void setMaxCards(int maxCards) {
        this.maxCards = maxCards;
    }

    public boolean hasRoom() {
        // With the default of 5, four cards leave room and five do not.
        return cards.size() < maxCards;
    }

    public void setCards(List<Credit> cards) {
        // Does not notify; call adjustItemsLayout or refresh the list after replacing cards.
        this.cards = cards;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getCount() {
        return cards == null ? 0 : cards.size();
    }

    public Credit getCard(int index) {
        // An index at or past the end gives null; negative indexes are not checked.
        return (cards != null && index < cards.size()) ? cards.get(index) : null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    /**
     * Switches a number field between clear and masked display as focus enters or leaves it, so
     * the digits show only while being edited.
     */
    View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                ((EditText) v).setTransformationMethod(visiblePasswordMethod);
            } else {
                ((EditText) v).setTransformationMethod(hiddenPasswordMethod);
            }
        }
    };

    /**
     * Returns the text unchanged, so a focused field shows what was typed while still holding a
     * PasswordTransformationMethod.
     */
    PasswordTransformationMethod visiblePasswordMethod = new PasswordTransformationMethod() {

        @Override
        public CharSequence getTransformation(CharSequence source, View view) {
            return source;
        }
    };

    /**
     * Wraps the text in MaskedCharSequence; what is shown comes from that class.
     */
    PasswordTransformationMethod hiddenPasswordMethod = new PasswordTransformationMethod() {

        @Override
        public CharSequence getTransformation(CharSequence source, View view) {
            return new MaskedCharSequence(source);
        }
    };

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v;
        final Credit card = getCard(position);

        final CreditViewHolder holder;
        // A reused view already carries its holder as a tag. A new view is inflated and its holder
        // built once.
        if (convertView != null) {
            v = convertView;
            holder = (CreditViewHolder) v.getTag();
        } else {
            v = View.inflate(context, R.layout.item_creditcard, null);
            holder = createHolder(v);
        }
        // The holder tag is also read by adjustItemsLayout through child.getTag().
        v.setTag(holder);
        // bindCard dereferences card, so position must be within the list, because getCard returns
        // null past the end.
        bindCard(holder, card);
        // The position goes into the tag and is read back when clicked, so a reused row reports
        // the position of its latest bind. All listeners below are replaced on each bind, so the
        // captured card and holder belong to that bind.
        holder.nameButton.setTag(position);
        holder.nameButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View vv) {
                if (listener != null) {
                    // Converts the tag back through its string form to get the int position set
                    // above.
                    Integer pos = Integer.valueOf(vv.getTag().toString());
                    listener.onNameClick(holder, pos.intValue());
                }
            }
        });
        holder.agreeText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View vv) {
                // Flips the agree mark and writes it straight into the card object, so the model
                // changes without the listener being told.
                vv.setSelected(!vv.isSelected());
                vv.requestLayout();
                card.setAcceptCalroroUse(vv.isSelected());
            }
        });
        holder.limitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Passes the card's current year and month, presumably so a picker can open on
                    // them.
                    listener.onLimitClick(holder, card.getLimitYYYY(), card.getLimitMM());
                }
            }
        });
        holder.saveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSaveClick(holder, card);
                }
            }
        });

        // default status
        holder.clearButton.setVisibility(View.GONE);
        // Collapsed look by default; adjustItemsLayout later shows the name button and line for
        // the selected card.
        holder.cardName.setVisibility(View.VISIBLE);
        holder.lineImage.setVisibility(View.GONE);
        holder.nameButton.setVisibility(View.GONE);

        if (showConfirm) {
            holder.saveButton.setText(confirmText);
        }

        holder.deleteText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Toggles its own selected state before calling the listener, so the listener can
                // read the new state through holder.deleteText.
                holder.deleteText.setSelected(!holder.deleteText.isSelected());
                if (listener != null)
                    listener.onDeleteTextClick(holder, card);
            }
        });

        // Tapping the whole card layout reports onDeleteClick with the position stored in its tag.
        holder.layoutView.setTag(position);
        holder.layoutView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    Integer pos = Integer.valueOf(v.getTag().toString());
                    listener.onDeleteClick(pos.intValue());
                }
            }
        });

        return v;
    }

    /**
     * Numbers 2 and 3 always start masked through MaskedCharSequence. focusListener reveals them
     * only while they have focus.
     */
    public void bindCard(CreditViewHolder holder, Credit card) {
        // The name goes to both nameButton and cardName, since only one of the two is visible
        // depending on whether the card is open.
        holder.nameButton.setText(card.getCardName());
        holder.cardName.setText(card.getCardName());
        holder.agreeText.setSelected(card.isAcceptCalroroUse());
        holder.number1Edit.setText(card.getcNumber1());
        holder.number2Edit.setText(card.getcNumber2());
        holder.number3Edit.setText(card.getcNumber3());
        holder.number4Edit.setText(card.getcNumber4());
        holder.holderNameEdit.setText(card.getHolderName());

        holder.number2Edit.setTransformationMethod(hiddenPasswordMethod);
        holder.number3Edit.setTransformationMethod(hiddenPasswordMethod);

        holder.number2Edit.setOnFocusChangeListener(focusListener);
        holder.number3Edit.setOnFocusChangeListener(focusListener);

        // Year and month are joined without padding: values 25 and 3 show as "25/3".
        holder.limitButton.setText(card.getLimitYYYY() + "/" + card.getLimitMM());
    }

    /**
     * The default of 50 is replaced by itemMargin times 12 once adjustItemsLayout runs with
     * children present.
     */
    private int itemHeight = 50;
    private int itemMargin = 0;

    /**
     * Returns the child already at this index, else builds one with getView and adds it. Child
     * index and adapter position must match, so children are expected to be added in order.
     */
    public View getChildItemView(int position, FrameLayout parent) {
        View child = parent.getChildAt(position);
        if (child == null) {
            child = getView(position, null, parent);
            try {
                // A new card gets the parent's full size and a top margin equal to the parent's
                // height, so it starts just below the visible area and the next adjustItemsLayout
                // slides it up.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(parent.getWidth(), parent.getHeight());
                params.topMargin = parent.getHeight();
                child.setLayoutParams(params);
                child.requestLayout();
                log("card[" + position + "]" + " width=[" + params.width + "] height=[" + params.height + "] marginTop=[" + params.topMargin + "]");
                parent.addView(child, params);
            } catch (Exception e) {
                App.recordContextException(context, e);
                parent.addView(child, position);
            }
        }
        return child;
    }

    private void log(String msg) {
        App.logInfo("adapter", msg);
    }

    public void ensureChildView(int position, FrameLayout parent) {
        // Call for each position before adjustItemsLayout, which loops only over children already
        // in the parent.
        getChildItemView(position, parent);
    }

    /**
     * Duration and per-card start delay in milliseconds: card 3 starts 300 ms after card 0.
     */
    int animDuration = 600;
    int animStepOffset = 100;

    public void adjustItemsLayout(FrameLayout parent, boolean doAnimation) {
        int fromYDelta;

        log("in adjustItemsLayout, now select[" + selectedPosition + "]");
        log("in adjustItemsLayout, parent height=[" + parent.getHeight() + "], childCount=[" + parent.getChildCount() + "]");

        // With no children nothing is laid out, and itemHeight keeps its earlier value.
        if (parent.getChildCount() > 0) {
            // For example, an itemMargin of 10 px gives cards 120 px tall.
            itemHeight = itemMargin * 12;

            // The spacer fills what maxCards cards leave: a 1000 px parent with 120 px cards and 5
            // slots leaves 400 px.
            int lastSpaceHeight = parent.getHeight() - (itemHeight * maxCards);

            for (int index = 0; index < parent.getChildCount(); index++) {
                log("adjust position=[" + index + "]");
                View child = getChildItemView(index, parent);
                try {
                    CreditViewHolder holder = (CreditViewHolder) child.getTag();
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) child.getLayoutParams();
                    int oldTop = params.topMargin;

                    // Cards stack from the bottom. With a 1000 px parent, 3 children and 120 px
                    // cards, index 0 gets 640 and index 2 gets 880, so the last card sits at the
                    // bottom.
                    int marginTop = parent.getHeight() - (itemHeight * (parent.getChildCount() - index));

                    holder.deleteText.setVisibility(isExpanded() ? View.VISIBLE : View.GONE);

                    // Animated pass: the card that was open closes and clears expandedPosition,
                    // the selected card opens, enables scrolling and moves to the top, and all
                    // others close. The open-card check comes first, so a selected card that is
                    // already open closes instead of staying open.
                    if (doAnimation) {
                        if (index == expandedPosition) {
                            holder.scrollView.scrollTo(0, 0);
                            holder.scrollView.setScrollingEnabled(false);
                            holder.cardName.setVisibility(View.VISIBLE);
                            holder.lineImage.setVisibility(View.GONE);
                            holder.nameButton.setVisibility(View.GONE);

                            expandedPosition = -1;
                        } else if (index == selectedPosition) {
                            holder.scrollView.setScrollingEnabled(true);
                            holder.cardName.setVisibility(View.GONE);
                            holder.lineImage.setVisibility(View.VISIBLE);
                            holder.nameButton.setVisibility(View.VISIBLE);

                            expandedPosition = index;

                            marginTop = 0;
                        } else {
                            holder.scrollView.scrollTo(0, 0);
                            holder.scrollView.setScrollingEnabled(false);
                            holder.cardName.setVisibility(View.VISIBLE);
                            holder.lineImage.setVisibility(View.GONE);
                            holder.nameButton.setVisibility(View.GONE);
                        }
                    } else {
                        // Plain pass: the open card still closes, but the selected card's views
                        // are left as they are and it keeps its stacked margin rather than moving
                        // to the top.
                        if (index == expandedPosition) {
                            holder.scrollView.scrollTo(0, 0);
                            holder.scrollView.setScrollingEnabled(false);
                            holder.cardName.setVisibility(View.VISIBLE);
                            holder.lineImage.setVisibility(View.GONE);
                            holder.nameButton.setVisibility(View.GONE);

                            expandedPosition = -1;
                        } else if (index == selectedPosition) {
                        } else {
                            holder.scrollView.scrollTo(0, 0);
                            holder.scrollView.setScrollingEnabled(false);
                            holder.cardName.setVisibility(View.VISIBLE);
                            holder.lineImage.setVisibility(View.GONE);
                            holder.nameButton.setVisibility(View.GONE);
                        }
                    }

                    params.topMargin = marginTop;
                    // A vertical offset: it starts the card at its old
                    // top and slides it to the new one.
                    fromYDelta = oldTop - marginTop;
                    log("marginTop old=[" + oldTop + "] new=[" + params.topMargin + "] fromXDelta=[" + fromYDelta + "] parent.getHeight()=[" + parent.getHeight() + "]");

                    child.setLayoutParams(params);

                    // the spacer takes the height left over below the stacked cards
                    LinearLayout.LayoutParams spaceParams = (LinearLayout.LayoutParams) holder.spaceView.getLayoutParams();
                    // Every card's spacer gets the same leftover height computed before the loop.
                    spaceParams.height = lastSpaceHeight;
                    holder.spaceView.setLayoutParams(spaceParams);

                    // The child is already laid out at its new margin, and the animation starts it
                    // offset by old minus new. An old top of 1000 and a new top of 640 start it
                    // 360 px lower and slide it up. This runs whatever doAnimation is; an
                    // unchanged margin gives no movement.
                    TranslateAnimation animation = new TranslateAnimation(0, 0, fromYDelta, 0);
                    animation.setInterpolator(new AccelerateInterpolator());
                    animation.setDuration(animDuration);
                    // Staggered by index, so cards move one after another from the first child.
                    animation.setStartOffset(animStepOffset * index);
                    child.startAnimation(animation);
                } catch (Exception e) {
                    // A failure on one card is recorded and the loop goes on with the next.
                    App.recordContextException(context, e);
                }
            }
        }
    }

    public void setListener(CreditCardListener listener) {
        this.listener = listener;
    }

    /**
     * The argument order must match the CreditViewHolder constructor; each findViewById result
     * takes its type from the matching parameter.
     */
    private CreditViewHolder createHolder(View v) {
        return new CreditViewHolder(
                v.findViewById(R.id.tvName),
                v.findViewById(R.id.btnName),
                v.findViewById(R.id.tvSelectDelete),
                v.findViewById(R.id.ivLine),
                v.findViewById(R.id.btnSave),
                v.findViewById(R.id.etNumber1),
                v.findViewById(R.id.etNumber2),
                v.findViewById(R.id.etNumber3),
                v.findViewById(R.id.etNumber4),
                v.findViewById(R.id.btnTimeLimit),
                v.findViewById(R.id.etHolderName),
                v.findViewById(R.id.tvAgreeCheck1),
                v.findViewById(R.id.btnClear),
                v.findViewById(R.id.tvSpace),
                v.findViewById(R.id.ll),
                v.findViewById(R.id.scroll)
        );
    }

    // position of the card currently shown expanded
    private int expandedPosition = -1;

}
