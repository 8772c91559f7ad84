/*
 * Shows a list of messages, either passed in through fragment arguments or fetched from the view
 * model, and turns a tap on a message into navigation, a store visit, a toast or a callback to the
 * host activity. MessageClickListener receives adapter clicks, routes each action type and reports
 * opens to MessageFragmentViewModel. A product-detail tap takes two steps: the tapped message is
 * kept in pendingMessage while the view model fetches a discount, and onAiPromotionUpdated later
 * opens either the discounted product or the pending message's product. The binding is usable only
 * between onCreateView and onDestroyView, and the host is reached only if it implements Listener.
 */
package com.fe.calroro.ui.fragment

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.MessageListBinding
import com.fe.calroro.App
import com.fe.calroro.helper.ProductViewLauncher
import com.fe.calroro.model.AiPromotionProducts
import com.fe.calroro.model.BSite
import com.fe.calroro.model.Message
import com.fe.calroro.model.MessageActionType
import com.fe.calroro.model.MessageUiObj
import com.fe.calroro.state.UserSessionManager
import com.fe.calroro.ui.activity.ActivityFactory
import com.fe.calroro.ui.adapter.MessageAdapter
import com.fe.calroro.util.TrackingEvents
import com.fe.calroro.viewmodel.MessageFragmentViewModel
import com.calroro.mobileapp.R
import decoration.SpacingItemDecoration
import util.showToast
import util.dpToPx
import app.launcher.ConsigneeLauncher
import java.io.Serializable

class MessageFragment : Fragment() {

    private val logTag = MessageFragment::class.java.simpleName

    /**
     * Created lazily, but forced by registerResultObserver in onCreate, when requireActivity()
     * already has an attached activity.
     */
    private val resultObserver by lazy { createResultObserver() }
    /**
     * Built on first use from the fragment's context, falling back to the view's context through
     * the binding only when the fragment has no context.
     */
    private val navigator by lazy { createNavigator() }
    private val adapter by lazy { createAdapter() }
    private val viewModel: MessageFragmentViewModel by viewModels()

    /**
     * Set in onCreateView and cleared in onDestroyView, so the fragment does not hold the view
     * hierarchy after the view is gone.
     */
    private var binding: MessageListBinding? = null
    private var messages: List<MessageUiObj>? = null
    private var listener: Listener? = null
    /**
     * Holds the last product-detail message that was tapped, so the discount callback can still
     * open its product when no discounted product comes back.
     */
    private var pendingMessage: Message? = null

    /**
     * Gives non-null access to the binding; calling it before onCreateView or after onDestroyView
     * throws.
     */
    private val b get() = binding!!


    private fun setupRecyclerView() {
        b.rvMessage.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@MessageFragment.adapter
            addItemDecoration(SpacingItemDecoration(5.dpToPx(), 5.dpToPx(), 5.dpToPx(), 15.dpToPx()))
        }
    }

    private fun createAdapter(): MessageAdapter {
        return MessageAdapter().apply {
            setListener(MessageClickListener(this@MessageFragment))
        }
    }

    private fun createNavigator() : ProductViewLauncher {
        val ctx = context ?: b.root.context
        return ProductViewLauncher(ctx)
    }

    private fun removeResultObserver() {
        lifecycle.removeObserver(resultObserver)
    }

    private fun createResultObserver() : ConsigneeLauncher {
        return ConsigneeLauncher(requireActivity().activityResultRegistry)
    }

    private fun registerResultObserver() {
        lifecycle.addObserver(resultObserver)
    }

    private fun observeViewModel() {
        viewModel.messages.observe(viewLifecycleOwner) { onServerMessagesUpdated(it) }
        viewModel.discount.observe(viewLifecycleOwner) { onAiPromotionUpdated(it) }
    }

    /**
     * Null and empty lists are handled alike: both hide the list and show an empty-state text
     * chosen by login state, so an empty list for a logged-out user shows the not-logged-in text.
     * The host is notified in either case.
     */
    private fun onServerMessagesUpdated(messages: List<MessageUiObj>?) {
        val messagesNoNull = messages?.takeIf { it.isNotEmpty() }

        if (messagesNoNull != null) {
            b.tvEmpty.visibility = View.GONE
            adapter.submitList(messagesNoNull)
            b.rvMessage.visibility = View.VISIBLE
        } else {
            if (UserSessionManager.getInstance().isLoggedIn2)
                b.tvEmpty.text = getString(R.string.notification_empty)
            else
                b.tvEmpty.text = getString(R.string.notification_not_login)
            b.rvMessage.visibility = View.GONE
            b.tvEmpty.visibility = View.VISIBLE
        }
        listener?.onMessagesUpdated()
    }

    /**
     * Runs when the discount requested by a product-detail tap arrives. Only the first product of
     * the promotion is used. When the promotion has no products, or there is no promotion, it
     * opens the product id of pendingMessage instead.
     */
    private fun onAiPromotionUpdated(promotion: AiPromotionProducts?) {
        if (promotion != null) {
            val product = if (!promotion.products.isNullOrEmpty()) promotion.products?.get(0) else null

            if (product != null) {
                navigator.startProductView(
                    product.pid,
                    doComparePrice = product.doComparePrice,
                    extras = Bundle().apply {
                        putSerializable("aiDiscountSource", "HOURLY_DISCOUNT")
                    }
                )
            } else {
                navigator.openProduct(pendingMessage?.toMessagePayload()?.pid)
            }
        } else {
            navigator.openProduct(pendingMessage?.toMessagePayload()?.pid)
        }

        // The host gets onMessagesUpdated here, after the onNoMessages call made when the
        // product-detail tap started the fetch.
        listener?.onMessagesUpdated()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // If the host activity does not implement Listener, this stays null and every host
        // callback does nothing.
        listener = activity as? Listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering here and removing in onDestroy ties the result launcher to the fragment's
        // lifecycle, not to the view's.
        registerResultObserver()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return MessageListBinding.inflate(inflater, container, false).let {
            binding = it
            it.root
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        removeResultObserver()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupRecyclerView()
        observeViewModel()

        // The cast is unchecked, so a bundle value that is not a List yields null and leads to the
        // server fetch below.
        messages = arguments?.getSerializable(subMessageListKey) as? List<MessageUiObj>?

        if (!messages.isNullOrEmpty()) {
            adapter.submitList(messages!!)
            return
        }
        // Reached only when no list came in the arguments: the host is told there is nothing yet,
        // then messages are fetched and marked read.
        listener?.onNoMessages()
        viewModel.fetchMessage()
        viewModel.sendReadMessage()
    }

    /**
     * Callbacks to the host activity. Every call site uses a safe call, so a host that is missing
     * or does not implement this receives nothing.
     */
    interface Listener {
        fun onKeywordSearchRequested(subject: String?, keywords: String, marketPids: List<String>?)
        fun onBSiteRequested(bSite: BSite)
        fun onNoMessages()
        fun onMessagesUpdated()
        fun onMessageGroupSelected(title: String?, messages: List<MessageUiObj>)
    }

    /**
     * Reads the fragment's private viewModel, listener and pendingMessage directly. Its
     * requireContext calls throw if a click arrives while the fragment is detached.
     */
    class MessageClickListener(private val fragment: MessageFragment) :  com.fe.calroro.ui.adapter.MessageAdapter.MessageListener
    {
        override fun onMessageClick(msg: Message) {
            // Messages without an action are ignored, before any tracking happens.
            val action = msg.action ?: return

            App.logDebug(fragment.logTag, "action: " + action + ", payload: " + msg.payload)

            val payload = msg.toMessagePayload()

            // Click tracking runs for every action type, but only when the notification id is
            // present and non-empty.
            payload?.notificationId?.let { id ->
                id.takeIf { it.isNotEmpty() }?.let {
                    TrackingEvents.trackClickEvent("click_message", id)
                }
            }

            when (MessageActionType.toActionType(action)) {

                MessageActionType.GO_TO_PRODUCT_DETAIL -> {
                    payload?.notificationId?.let { id ->
                        fragment.viewModel.sendMessageOpened(id)
                    }

                    fragment.listener?.onNoMessages()
                    // This must be set before the fetch, so the discount callback can fall back to
                    // this message's product id.
                    fragment.pendingMessage = msg

                    fragment.viewModel.fetchProductDiscount(
                        payload?.pid, payload?.siteId
                    )
                }

                MessageActionType.GO_TO_BSITE -> {
                    payload?.notificationId?.let { id ->
                        fragment.viewModel.sendMessageOpened(id)
                    }

                    // A null or empty site id leads to no navigation, even though the open was
                    // already reported.
                    payload?.siteId?.takeIf { it.isNotEmpty() }?.let {
                        fragment.listener?.onBSiteRequested(BSite(payload.siteId))
                    }
                }

                MessageActionType.GO_TO_IN_APP_WEB -> {
                    payload?.notificationId?.let { id ->
                        fragment.viewModel.sendMessageOpened(id)
                    }

                    // Nothing opens without a url. The page title can be null if the fragment has
                    // lost its context.
                    payload?.url?.let {
                        val pageName = fragment.context?.getString(R.string.page_title_campaign)
                        val i = ActivityFactory.getLaunchIntent(
                            fragment.requireContext(), ActivityFactory.Target.Web
                        ).apply {
                            putExtra("com.fe.calroro.pagename", pageName)
                            putExtra("com.fe.calroro.weburl", payload.url)
                        }

                        fragment.startActivity(i)
                    }
                }

                MessageActionType.APP_UPGRADE -> {
                    val p = msg.toAppVersionPayload()

                    p?.notificationId?.let { id -> fragment.viewModel.sendMessageOpened(id) }

                    // Only a revision strictly above the built-in number opens the store. A
                    // revision of 956 or lower shows the already-updated toast instead.
                    p?.androidVersion?.let { ver ->
                        // 956 is the revision of this build
                        if (956 < ver.revision) {
                            // App upgrade needed. Go upgrade hence.
                            val packageName = fragment.context?.packageName ?: return@let
                            // The market scheme needs a store app. Without one,
                            // ActivityNotFoundException falls back to the web listing for the same
                            // package name.
                            try {
                                val uri = Uri.parse("market://details?id=$packageName")
                                val i = Intent(Intent.ACTION_VIEW, uri)
                                fragment.startActivity(i)
                            } catch (e: ActivityNotFoundException) {
                                val url = Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
                                val i = Intent(Intent.ACTION_VIEW, url)
                                fragment.startActivity(i)
                            }
                        } else {
                            val s = fragment.getString(R.string.toast_updated_info)

                            fragment.showToast(s)
                        }
                    }
                }

                // Unlike the other actions, this one reports no open to the view model and reads
                // no payload.
                MessageActionType.GO_TO_VOUCHER_PAGE ->
                    fragment.startActivity(
                       ActivityFactory.getLaunchIntent(fragment.requireContext(), ActivityFactory.Target.Voucher)
                    )

                MessageActionType.GO_TO_PRODUCT_LIST -> {
                    payload?.notificationId?.let { id ->
                        fragment.viewModel.sendMessageOpened(id)
                    }

                    // Each keyword is followed by a comma, so a list of a and b reaches the host
                    // as "a,b,".
                    payload?.keywords?.takeIf { it.isNotEmpty() }?.let { list ->
                        var keywords = ""
                        for (kw in list)
                            keywords += kw + ","
                        fragment.listener?.onKeywordSearchRequested(msg.title, keywords, payload.marketPids)
                    }
                }

                else -> {}
            }
        }

        override fun onGroupClick(groupType: String, title: String) {
            // The group's messages come from the view model, and the host decides how to show them
            // under the given title.
            val messages = fragment.viewModel.getMessagesByGroup(groupType)
            fragment.listener?.onMessageGroupSelected(title, messages)
        }
    }

    companion object {
        /**
         * Bundle key shared by newInstance and onViewCreated.
         */
        val subMessageListKey = "subMessageList"

        /**
         * A non-null list must implement Serializable, or the cast throws. Passing null stores
         * null, which makes the new fragment fetch messages from the server.
         */
        fun newInstance(messages: List<MessageUiObj>?): MessageFragment {
            return MessageFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(subMessageListKey, messages as Serializable?)
                }
            }
        }
    }
}
