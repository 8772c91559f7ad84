/*
 * Shows one payment option row: its name, a per-period amount when positive, and a selection mark.
 * initViews looks up the views and must have run before bindPayType, getTitle or setSelected,
 * which would otherwise throw on an uninitialized lateinit field.
 */
package app.elveno

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.fe.calroro.model.NewPayType
import com.fe.calroro.util.ViewUtils
import com.calroro.mobileapp.R

class PaymentTypeHolder(view: View): BaseViewHolder(view) {
    private lateinit var periodLayout: ViewGroup
    private lateinit var imgSelection: ImageView

    private lateinit var textTitle: TextView
    private lateinit var textAmount: TextView

    override fun initViews() {
        periodLayout = itemView.findViewById(R.id.period_layout)
        imgSelection = itemView.findViewById(R.id.select_payment_method_button)

        textTitle = itemView.findViewById(R.id.payment_title)
        textAmount = itemView.findViewById(R.id.payment_amount)
    }

    override fun bind(data: Any?) {
        bindPayType(data as NewPayType?)
    }

    fun bindPayType(type: NewPayType?) {
        // A missing type or amount counts as 0, which hides the amount. An amount of 300 shows
        // formatDollars(300) inside the format string.
        val amount = type?.eachPeriodCash ?: 0
        val title = type?.name ?: ""

        textTitle.text = title
        if (amount > 0) {
            textAmount.text = context.getString(
                R.string.ptransport_card_format,
                ViewUtils.formatDollars(amount.toLong())
            )
            textAmount.visibility = View.VISIBLE
        } else {
            textAmount.visibility = View.GONE
        }
    }

    /**
     * Reads back the last bound name, which is "" for a null type or name.
     */
    fun getTitle(): String {
        return textTitle.text.toString()
    }

    fun setSelected(selected: Boolean) {
        imgSelection.isSelected = selected
    }
}
