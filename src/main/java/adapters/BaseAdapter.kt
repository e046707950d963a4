package adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralmetia.loans.client.R

/** A list of label and value rows; subclasses give the count and bind each row. */
abstract class BaseAdapter(private val inflater: LayoutInflater) : RecyclerView.Adapter<BaseViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder =
        BaseViewHolder(inflater.inflate(R.layout.ob_detail_line, parent, false))
}
