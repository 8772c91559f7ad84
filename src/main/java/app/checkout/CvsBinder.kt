/*
 * Chooses which checkout store card to show for the current CVS info and payment settings, then
 * puts that card inside the bound result view holder. bind works out a state: 0 means no info, 1 a
 * supported and valid store, 2 a supported store that is not valid, and 3 an unsupported store
 * type. Each state has its own child view holder. A child is inflated only the first time its
 * state is needed and is reused on later binds. Every child view holder gets the inner click
 * listener.
 */
package app.checkout

import android.view.LayoutInflater
import android.view.View
import com.fe.calroro.api.data.CvsInfo
import com.fe.calroro.helper.CvsBitMaskHelper
import com.fe.calroro.model.CvsBitMask
import com.fe.calroro.model.PayInfo
import com.fe.calroro.ui.viewholder.BaseViewHolder
import com.fe.calroro.ui.viewholder.CvsAddViewHolder
import com.fe.calroro.ui.viewholder.CvsChangeViewHolder
import com.fe.calroro.ui.viewholder.CvsInfoViewHolder
import com.fe.calroro.ui.viewholder.CvsResultViewHolder
import com.calroro.mobileapp.R

class CvsBinder(viewHolder: CvsResultViewHolder, onClickListener: View.OnClickListener): ViewHolderBinder(viewHolder)
{
    /**
     * Read-only view of the last non-null info given to bind; a later bind(null) leaves it
     * unchanged.
     */
    val cvsInfo get() = _cvsInfo
    private var _cvsInfo: CvsInfo? = null
    private val clickListener: View.OnClickListener
    /**
     * Set up lazily by bind; the isInitialized checks guarantee each one is inflated at most once
     * per binder.
     */
    private lateinit var cvsAddViewHolder: BaseViewHolder
    private lateinit var cvsValidViewHolder: BaseViewHolder
    private lateinit var cvsExpiredViewHolder: BaseViewHolder
    private lateinit var cvsNotAllowViewHolder: BaseViewHolder


    init
    {
        clickListener = onClickListener
    }


    // Attaches the current CVS info to the "change" view before forwarding the click.
    private val innerClickListener = View.OnClickListener()
    {
        // Only the change button is tagged, so the receiver can read the info from the view; all
        // other clicks are passed on untouched.
        if (it != null && it.id == R.id.text_change)
        {
            it.setTag(R.id.cvs_info, _cvsInfo)
        }

        clickListener.onClick(it)
    }


    /**
     * Checks the store's type against a bit mask. A null or empty storeTypeList falls back to the
     * default mask; otherwise the listed types are merged into one mask.
     */
    private fun isStoreTypeSupported(cvsInfo: CvsInfo, payInfo: PayInfo?): Boolean
    {
        val storeType = cvsInfo.storeType
        val storeTypeList = payInfo?.storeTypeList
        val bitMask = if (storeTypeList != null)
        {
            if (storeTypeList.isEmpty())
                CvsBitMask.defaultCvsBitMask
            else
                CvsBitMaskHelper.instance.combineBitMask(storeTypeList)
        }
        else
            CvsBitMask.defaultCvsBitMask

        return CvsBitMaskHelper.instance.isCvsStoreEnabled(storeType, bitMask)
    }

    fun bind(cvsInfo: CvsInfo?, payInfo: PayInfo?)
    {
        // The order of checks matters: support is tested before validity, so an expired store of
        // an unsupported type becomes state 3, not state 2.
        val state = if (cvsInfo != null)
        {
            this._cvsInfo = cvsInfo
            val storeTypeSupported = isStoreTypeSupported(cvsInfo, payInfo)
            if (storeTypeSupported)
            {
                if (cvsInfo.isCvsValid())
                    1
                else
                    2
            }
            else
                3
        }
        else
            0

        val viewHolder: BaseViewHolder
        when (state)
        {
            0 ->
            {
                // Each branch follows the same pattern: inflate without a parent, wrap the view,
                // cache it, then reuse it.
                if (!::cvsAddViewHolder.isInitialized)
                {
                    val view: View =
                        LayoutInflater.from((this.boundViewHolder as CvsResultViewHolder).context).inflate(
                            R.layout.component_checkout_cvs_add, null
                        )
                    cvsAddViewHolder = CvsAddViewHolder(view, innerClickListener)
                }
                viewHolder = cvsAddViewHolder
            }
            1 ->
            {
                if (!::cvsValidViewHolder.isInitialized)
                {
                    val view: View =
                        LayoutInflater.from((this.boundViewHolder as CvsResultViewHolder).context).inflate(
                            R.layout.component_checkout_cvs_valid, null
                        )
                    cvsValidViewHolder = CvsInfoViewHolder(view, innerClickListener)
                }
                viewHolder = cvsValidViewHolder
            }
            2 ->
            {
                if (!::cvsExpiredViewHolder.isInitialized)
                {
                    val view: View =
                        LayoutInflater.from((this.boundViewHolder as CvsResultViewHolder).context).inflate(
                            R.layout.component_checkout_cvs_expired, null
                        )
                    cvsExpiredViewHolder = CvsChangeViewHolder(view, innerClickListener)
                }
                viewHolder = cvsExpiredViewHolder
            }
            3 ->
            {
                if (!::cvsNotAllowViewHolder.isInitialized)
                {
                    val view: View =
                        LayoutInflater.from((this.boundViewHolder as CvsResultViewHolder).context).inflate(
                            R.layout.component_checkout_cvs_not_allow, null
                        )
                    cvsNotAllowViewHolder = CvsInfoViewHolder(view, innerClickListener)
                }
                viewHolder = cvsNotAllowViewHolder
            }
            else ->
            {
                if (!::cvsAddViewHolder.isInitialized)
                {
                    val view: View =
                        LayoutInflater.from((this.boundViewHolder as CvsResultViewHolder).context).inflate(
                            R.layout.component_checkout_cvs_add, null
                        )
                    cvsAddViewHolder = CvsAddViewHolder(view, innerClickListener)
                }
                viewHolder = cvsAddViewHolder
            }
        }

        // In state 0 this passes null, so the add view holder is given no info.
        viewHolder.setData(cvsInfo)
        (this.boundViewHolder as CvsResultViewHolder).setContent(viewHolder.view)
    }

}
