/*
 * Shows one feed's items in a pull-to-refresh list, with data coming from the activity-scoped view
 * model and keyed by the content type passed in the arguments. onCreateView reads that type and
 * inflates the binding. onViewCreated depends on that type and wires adapter clicks, swipe
 * refresh, and observers for items, errors and loading state. Item clicks open either a detail
 * screen or a custom tab, depending on which links the item carries. Loading changes are debounced
 * before they toggle the spinner and the host activity's rssLog, which relies on the host being an
 * AbstractRssActivity.
 */
package com.ralmetia.rss.controllers

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.di.ScreenVisitor
import app.ext.LiveDataUtils
import app.ext.StringUtils
import app.ext.connectivityMessage
import app.ext.isConnected
import app.ext.openCustomTab
import app.ext.showErrorDialog
import app.ext.showShortToast
import app.loans2.RedirectImageLoader
import databinding.FragmentRssFeedBinding
import com.ralmetia.core.controllers.SNFragment
import newsmodel.ContentModel
import newsmodel.ContentType
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import rss.RssAdapter
import rss.RssViewModel

class RssFeedFragment : SNFragment() {

    @Inject
    lateinit var picassoUtils: RedirectImageLoader

    private lateinit var type: ContentType

    private lateinit var customTabService: Observable<Boolean>
    private lateinit var binding: FragmentRssFeedBinding

    /**
     * Scoped to the host activity, so every fragment in it shares one view model and reads its own
     * slice by type.
     */
    private val viewModel: RssViewModel by activityViewModels()

    override fun injectComponent(appComponent: ScreenVisitor) {
        appComponent.visitRssFeedFragment(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // A missing argument gives valueOf a name that matches no constant, so instances should
        // come from newInstance.
        type = ContentType.valueOf(arguments?.getString(FEED_TYPE) ?: "")
        binding = FragmentRssFeedBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Created once per view; onItemClicked subscribes to it on each link click and passes the
        // emitted value to openCustomTab.
        customTabService = observeConnectivity()
        val context = requireContext()
        val adapter = RssAdapter(context, picassoUtils)

        addDisposable(adapter.clickEvents().subscribe {
            onItemClicked(it)
        })

        binding.recyclerView.layoutManager = LinearLayoutManager(this.context).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        binding.recyclerView.adapter = adapter

        binding.swipeRefresh.setOnRefreshListener {
            onRefreshRequested(this@RssFeedFragment)
        }

        viewModel.getLiveData(type).observe(viewLifecycleOwner) {
            showItems(it)
        }

        viewModel.getErrors(type).observe(viewLifecycleOwner) { error: Throwable? ->
            showError(error)
        }

        // startWith(false) seeds a hidden state and distinctUntilChanged drops repeats. Debounce
        // emits only after 500 ms of quiet, so a true followed by false 300 ms later emits just
        // false. Debounce delivers off the main thread, so observeOn brings the result back before
        // views are touched.
        LiveDataUtils.toObservable(viewModel.getLoading(type), this).startWith(false)
                .distinctUntilChanged()
                .debounce(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    onTabStateChanged(this@RssFeedFragment, it)
                }
    }

    override fun showError(e: Throwable?) {
        binding.swipeRefresh.isRefreshing = false
        context?.showErrorDialog(logUtils, e)
    }

    /**
     * A forced refresh runs only when online. Offline, no load will clear the spinner the swipe
     * started, so it is stopped here.
     */
    private fun onRefreshRequested(fragment: RssFeedFragment) {
        val context = fragment.context ?: return

        if (context.isConnected()) {
            fragment.viewModel.refresh(type, force = true)
        } else {
            binding.swipeRefresh.isRefreshing = false
            context.showShortToast(context.connectivityMessage())
        }
    }

    /**
     * The swipe spinner is always cleared, while the loading view and rssLog follow the flag. Any
     * exception, such as a failed cast of the host activity, is printed and swallowed.
     */
    private fun onTabStateChanged(fragment: RssFeedFragment, loading: Boolean) {
        try {
            fragment.binding.swipeRefresh.isRefreshing = false
            if (loading) {
                (fragment.activity as AbstractRssActivity).rssLog.showLoading()
                fragment.binding.loadingView.visibility = View.VISIBLE
            } else {
                fragment.binding.loadingView.visibility = View.GONE
                (fragment.activity as AbstractRssActivity).rssLog.hideLoading()
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    private fun openDetail(item: ContentModel) {
        context?.apply {
            val intent = Intent(this, RssDetailActivity::class.java)
            intent.putExtra("RSS_ITEM", item)
            startActivity(intent)
        }
    }

    /**
     * An item with a meaningful deepLink opens the detail screen. Otherwise a webLink opens a
     * custom tab, falling back to the detail screen if that throws. An item with neither link also
     * opens the detail screen.
     */
    private fun onItemClicked(item: ContentModel) {
        activity?.apply {
            val link = item.webLink
            when {
                StringUtils.isMeaningful(item.deepLink) -> openDetail(item)
                link != null -> {
                    customTabService.subscribe({
                        try {
                            openCustomTab(link, null, it)
                        } catch (e: Exception) {
                            openDetail(item)
                        }
                    }, {
                        it.printStackTrace()
                    })
                }
                else -> openDetail(item)
            }
        }
    }

    private fun showItems(list: List<ContentModel>?) {
        (activity as AbstractRssActivity).rssLog.showLoading()
        if (binding.swipeRefresh.isRefreshing) {
            binding.swipeRefresh.isRefreshing = false
        }


        when {
            // A null or empty list shows the empty view once a fetch has started; before that, it
            // triggers a first non-forced refresh instead. The adapter receives the list in every
            // branch.
            !list.isNullOrEmpty() -> {
                binding.emptyView.visibility = View.GONE
            }
            viewModel.isFetchStarted() -> {
                binding.emptyView.visibility = View.VISIBLE
            }
            else -> {
                viewModel.refresh(type, force = false)
            }
        }
        (binding.recyclerView.adapter as? RssAdapter)?.setItems(list)
        (activity as AbstractRssActivity).rssLog.hideLoading()
    }

    /**
     * Stores the type's name so that onCreateView can rebuild it with valueOf.
     */
    companion object FragmentFactory {
        private const val FEED_TYPE = "FEED_TYPE"
        fun newInstance(type: ContentType) =
            RssFeedFragment().apply {
                arguments = Bundle().apply {
                    putString(FEED_TYPE, type.name)
                }
            }
    }
}
