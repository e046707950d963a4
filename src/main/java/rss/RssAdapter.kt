/*
 * RecyclerView adapter that shows a replaceable list of feed items as cards and turns card taps
 * into a stream of clicked items.
 */
package rss

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralmetia.loans.client.R

import app.loans2.RedirectImageLoader

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

import newsmodel.ContentModel

class RssAdapter(context: Context, private val picassoUtils: RedirectImageLoader) : RecyclerView.Adapter<RssViewHolder>() {
    /**
     * This stays null until setItems is called, and getItemCount then reports 0.
     */
    private var items: List<ContentModel>? = null
    private val inflater = LayoutInflater.from(context)
    private val clickSubject = PublishSubject.create<ContentModel>()

    fun clickEvents(): Observable<ContentModel> {
        // hide() stops callers from pushing their own items into the click subject.
        return clickSubject.hide()
    }

    override fun onBindViewHolder(holder: RssViewHolder, position: Int) {
        // Each bind installs a fresh lambda that forwards the tapped item to subscribers.
        holder.bind(items?.get(position), { clickSubject.onNext(it) })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RssViewHolder {
        return RssViewHolder(inflater.inflate(R.layout.rss_item_card, parent, false), picassoUtils)
    }

    fun setItems(list: List<ContentModel>?) {
        items = list
        // Every row is rebound, because the list is replaced wholesale without diffing.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }
}
