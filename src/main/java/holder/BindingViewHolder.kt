package holder

import android.view.View
import app.elveno.BaseViewHolder

/**
 * A home list row built over a view binding's root. pauseBanner stops whatever the row scrolls on
 * its own; rows without such a view keep this empty one.
 */
open class BindingViewHolder(itemView: View) : BaseViewHolder(itemView) {
    open fun pauseBanner() {
    }
}
