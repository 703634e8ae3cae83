/*
 * Shows the legal_notices.txt asset in a scrollable text view, reading it on Dispatchers.IO and
 * setting the text back on the main thread.
 */
package com.evvania.additional.gui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.evvania.KisMainIntents
import com.evvania.LayoutIds
import com.evvania.ViewIds
import com.evvania.resources.ResourceProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ThirdCodeAboutFragment : Fragment() {
    lateinit var resourceProvider: ResourceProvider

    override fun onAttach(context: Context) {
        resourceProvider = KisMainIntents.appComponent.resourceProvider.get()
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View = inflater.inflate(LayoutIds.about_scrollable_text, container, false)
        // lifecycleScope follows the fragment, not its view, and the coroutine writes into the
        // view inflated in this call; until the read finishes, the layout's own text is shown.
        lifecycleScope.launch(Dispatchers.IO) {
            val text: String = resourceProvider.readAssetAsString("legal_notices.txt")
            withContext(Dispatchers.Main) {
                view.requireViewById<TextView>(ViewIds.text).text = text
            }
        }
        return view
    }
}
