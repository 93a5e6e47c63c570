/*
 * List fragment for consent items. newInstance stores the list in the arguments, onCreate reads it
 * back, and onCreateView binds it to an OptionAdapter; refresh lets the host redraw the rows.
 */
package com.torrora.android.sdk.dma

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import androidx.fragment.app.Fragment
import com.torrora.android.sdk.R
import model.ConsentItem

class OptionFragment: Fragment() {

    private var adapter: OptionAdapter? = null
    private var dataList: ArrayList<ConsentItem>? = null

    fun refresh() {
        // Does nothing until onCreateView has built the adapter.
        adapter?.notifyDataSetChanged()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.arguments?.let {
            dataList = it.getParcelableArrayList<ConsentItem>("data_list")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.hw_dma_fragment_option, container, false)
        val list = view.findViewById<ListView>(R.id.lv_option)
        // The adapter is made only when the fragment is attached and has a list; otherwise the
        // ListView stays empty.
        activity?.let{ act ->
            dataList?.let {
                adapter = OptionAdapter(act, it)
                list.adapter = adapter
            }
        }
        return view
    }

    companion object FragmentFactory {
        fun newInstance(consents: ArrayList<ConsentItem>): OptionFragment {
            val fragment = OptionFragment()
            // Passing the list through the arguments lets the fragment manager rebuild the
            // fragment with the same items after recreation.
            val args = Bundle().apply {
                putParcelableArrayList("data_list", consents);
            }
            fragment.arguments = args
            return fragment
        }
    }
}
