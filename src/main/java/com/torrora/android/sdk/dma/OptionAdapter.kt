/*
 * Fills a list with one row per consent item, reusing a recycled row view when one is offered and
 * inflating the item layout otherwise. The state text comes from
 * DMAOptionUI2ConfigActivity.getConsentState(), which takes no per-item argument, so the row's
 * item does not affect it.
 */
package com.torrora.android.sdk.dma

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.torrora.android.sdk.R
import model.ConsentItem

/** Lists the consent items, each with the allow state chosen on DMAOptionUI2ConfigActivity. */
class OptionAdapter(private val activity: Activity, private val items: ArrayList<ConsentItem>) : BaseAdapter() {

    override fun getCount() = items.size

    override fun getItem(position: Int) = items[position]

    override fun getItemId(position: Int) = items[position].id.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view = convertView ?: activity.layoutInflater.inflate(R.layout.center_item_consent, parent, false)
        val item = items[position]
        view.findViewById<TextView>(R.id.tv_consent_name).text = item.name
        // With an empty extra the row shows just the description; otherwise the extra goes on its
        // own line beneath it.
        view.findViewById<TextView>(R.id.tv_consent_desc).text =
            if (item.extra.isEmpty()) item.desc else item.desc + "\n" + item.extra
        // Only a state of exactly 1 reads as allowed; any other value shows denied.
        view.findViewById<TextView>(R.id.tv_consent_state).setText(
            if (DMAOptionUI2ConfigActivity.getConsentState() == 1) R.string.center_consent_allowed
            else R.string.center_consent_denied
        )
        return view
    }
}
