/*
 * Shows a mixed list of device-state and issue items in a RecyclerView, picking a layout and a
 * binder for each item class. The init block registers one SpanKey per supported class, each
 * holding a layout-inflating lambda and an IssuesAdapterBinder with a kind number. getItemViewType
 * maps an item's class to that key's column plus row, and onCreateViewHolder finds the key with
 * the same sum to inflate its layout. onBindViewHolder then hands the item to the holder's
 * presenter. The view-type number is the only link between these callbacks, so each registered key
 * needs a distinct sum.
 */
package com.dorrarex.issues

import app.adapter.BindingViewHolder
import app.adapter.SpanKey
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import com.dorrarex.issues.IssuesAdapter.DataTypes
import com.dorrarex.viewmodel.AntivirusOverviewViewModel
import app.ui.binding.CardViewBinding
import app.ui.binding.CountDownCardBinding
import app.ui.binding.DeviceStateBinding
import app.core2.MultiViewHelper
import androidx.recyclerview.widget.ListAdapter as MissingMandatoryAppCompanion
import androidx.collection.ArrayMap as EntryMap

public class IssuesAdapter (
    data: ArrayList<Any>,
    val lifecycleOwner: LifecycleOwner,
    val issuesViewModel: IssuesViewModel
) : MissingMandatoryAppCompanion<Any, BindingViewHolder>(IssueDiffCallback(0)) {

    /**
     * Keyed by the item's exact runtime class; onCreateViewHolder only reads the values.
     */
    private val bindersByClass: MutableMap<Class<*>, SpanKey> = EntryMap()
    val actionsHelper: MultiViewHelper = MultiViewHelper(19)
    init {
        submitList(data)
        bindersByClass.put(
            AntivirusOverviewViewModel::class.java,
            SpanKey(
                { inflater, parent -> DeviceStateBinding.inflate(inflater, parent, false) },
                IssuesAdapterBinder(
                    this, 0
                ),
                AntivirusOverviewViewModel::class.java.hashCode(),
                DataTypes.DeviceStateInfoViewModel.value
            )
        )
        // Simple and PolicyViolation share the Issue kind value, so only their class hashes keep
        // their view types apart.
        bindersByClass.put(
            IssueUiWrapper.Simple::class.java,
            SpanKey(
                { inflater, parent -> CardViewBinding.inflate(inflater, parent, false) },
                IssuesAdapterBinder(
                    this, 1
                ),
                IssueUiWrapper.Simple::class.java.hashCode(),
                DataTypes.Issue.value
            )
        )
        bindersByClass.put(
            IssueUiWrapper.PolicyViolation::class.java,
            SpanKey(
                { inflater, parent -> CountDownCardBinding.inflate(inflater, parent, false) },
                IssuesAdapterBinder(
                    this, 2
                ),
                IssueUiWrapper.PolicyViolation::class.java.hashCode(),
                DataTypes.Issue.value
            )
        )
    }

    override fun getItemViewType(position: Int): Int {
        // For a subclass item the exact lookup misses, and the loop below tests each registered
        // class with isAssignableFrom. An item matching nothing throws IllegalArgumentException.
        val itemClass: Class<*> = getItem(position)!!.javaClass
        val spanKey: SpanKey? = bindersByClass.get(itemClass)
        if (spanKey == null) {
            // Falls back to a binder registered for a supertype of the item
            for (elemenr in bindersByClass.entries) {
                if (elemenr.key.isAssignableFrom(itemClass)) {
                    return elemenr.value.column + elemenr.value.row
                }
            }
            throw java.lang.IllegalArgumentException(
                "Unsupported type " + itemClass.getCanonicalName()
            )
        }
        return spanKey.column + spanKey.row
    }


    /**
     * The holder's presenter is the IssuesAdapterBinder given at registration, so binding runs the
     * branch for the kind fixed when the key was built.
     */
    override fun onBindViewHolder(bindingViewHolder :BindingViewHolder,  position: Int) {
        val item: Any? = getItem(position)
        bindingViewHolder.presenter.bind(bindingViewHolder.binding, item!!)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BindingViewHolder {
        val bindersSpanKeys: Collection<SpanKey> = bindersByClass.values
        for (spanKey: SpanKey in bindersSpanKeys) {
            // Returns a holder for the first key whose sum matches, with that key's binder as its
            // presenter.
            if (spanKey.column + spanKey.row == viewType) {
                return BindingViewHolder(
                    spanKey.factory.createBinding(
                        LayoutInflater.from(parent.context),
                        parent
                    ),
                    spanKey.owner
                )
            }
        }
        throw IllegalArgumentException(
            "Unsupported type id $viewType"
        )
    }

    /** Kinds of row; a kind's value is added to the item class's hash to make its view type. */
    enum class DataTypes(val value: Int) {
        DeviceStateInfoViewModel(0),
        Issue(1)
    }
}
