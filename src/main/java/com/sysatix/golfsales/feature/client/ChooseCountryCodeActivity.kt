/*
 * Shows a country-code picker grouped by initial, with a side index bar, and returns the tapped
 * entry to the caller as an activity result. The data is one ordered map from initial to country
 * list, read from the key-value cache or else fetched from the network. That same map builds both
 * the sections and the index bar, so their orders match. A row tap puts the bean under
 * "countryBean" with RESULT_OK and finishes.
 */
package com.sysatix.golfsales.feature.client

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.sysatix.golfsales.R
import com.sysatix.golfsales.core.BaseKActivity
import com.sysatix.golfsales.model.CountryCodeBean
import com.sysatix.golfsales.utils.KeyValueStore
import com.sysatix.golfsales.utils.ListUtils

import io.github.luizgrp.sectionedrecyclerviewadapter.Section
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter

import kotlinx.android.synthetic.main.activity_choose_country_code.*

import presenter.BasePresenter
import app.helper.SimpleViewHolder
import app.helper.addDividerDecoration
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters

class ChooseCountryCodeActivity : BaseKActivity() {

    private lateinit var mAdapter: SectionedRecyclerViewAdapter

    companion object {
        /**
         * The caller gets the bean back in onActivityResult under this requestCode; setResult is
         * only called on a row tap, so leaving the screen any other way returns no bean.
         */
        fun start(activity: AppCompatActivity, requestCode: Int) {
            val intent = Intent(activity, ChooseCountryCodeActivity::class.java)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    override fun getPageTitle(): String {
        return "选择国家和地区"
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_choose_country_code
    }

    override fun initView() {
        super.initView()
        mAdapter = SectionedRecyclerViewAdapter()

        lv_list.adapter = mAdapter
        lv_list.addDividerDecoration(this)

        loadCountryCodes()
    }

    /**
     * Subclassing TypeToken keeps the full generic type at runtime, so Gson rebuilds a
     * LinkedHashMap of CountryCodeBean lists in the stored key order rather than generic maps.
     */
    private class CountryCodeMapType : TypeToken<LinkedHashMap<String, ArrayList<CountryCodeBean>>>()

    private fun saveCountryCodes(data: LinkedHashMap<String, ArrayList<CountryCodeBean>>) {
        val gson = GsonBuilder().create()
        val json = gson.toJson(data)
        /**
         * Written under the same "country_code" key that loadCountryCodes reads, so later openings
         * skip the network request.
         */
        KeyValueStore.putString("country_code", json)
    }

    // Uses the cached list when present; otherwise fetches it and caches the result.
    private fun loadCountryCodes() {
        val json = KeyValueStore.getString("country_code")
        // A missing or empty value counts as no cache; a non-empty value is used as is and is
        // never refreshed here.
        if (TextUtils.isEmpty(json)) {
            requestWithCallback(golfApi.countryCode, object :
                BasePresenter<LinkedHashMap<String, ArrayList<CountryCodeBean>>?>(this) {
                override fun onResult(res: LinkedHashMap<String, ArrayList<CountryCodeBean>>?, msg: String) {
                    // A null response leaves the list empty and writes no cache, so the next
                    // opening requests again.
                    res?.let {
                        populateSections(it)
                        setupSideBar(it.keys.toList())
                        // Saved after the screen is filled and from the same map, so the cache
                        // holds exactly what was shown.
                        saveCountryCodes(it)
                    }
                }
            })
        } else {
            val type = CountryCodeMapType().type
            val data = GsonBuilder().create().fromJson<LinkedHashMap<String, ArrayList<CountryCodeBean>>>(json, type)
            populateSections(data)
            setupSideBar(data.keys.toList())
        }
    }

    private fun populateSections(data: LinkedHashMap<String, ArrayList<CountryCodeBean>>) {
        // Each map key becomes both the section tag and its header text; scrollToSection finds
        // sections by that tag, so tags must equal the side bar items.
        data.forEach { (initial, countries) ->
            mAdapter.addSection(initial, CountryCodeSection(initial, countries) { countryBean ->
                val intent = Intent()
                intent.putExtra("countryBean", countryBean)
                setResult(Activity.RESULT_OK, intent)
                finish()
            })
        }
        // A full refresh is needed because the sections are added after the adapter was attached
        // in initView.
        mAdapter.notifyDataSetChanged()
    }

    private fun setupSideBar(items: List<String>) {
        view_slide_bar.setIndexItems(items)
        view_slide_bar.setOnSelectIndexItemListener { item ->
            scrollToSection(item)
        }
    }

    /**
     * Puts the section's header at the top of the list with offset 0. For example, if section "A"
     * holds 3 countries, its header is at position 0 and its rows at 1 to 3, so choosing "B"
     * scrolls to position 4.
     */
    private fun scrollToSection(section: String) {
        val layoutManager = lv_list.layoutManager as LinearLayoutManager
        // 重点在于使用recyclerview的layoutmanager
        layoutManager.scrollToPositionWithOffset(mAdapter.getAdapterForSection(section).getHeaderPosition(), 0)
    }

    class CountryCodeSection(
        private var initial: String,
        private var items: ArrayList<CountryCodeBean>,
        private var itemClientListener: (CountryCodeBean) -> Unit,
    ) : Section(
        SectionParameters.builder()
            .itemResourceId(R.layout.item_country_code)
            .headerResourceId(R.layout.item_section_initial_header)
            .build()
    ) {
        override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder?) {
            super.onBindHeaderViewHolder(holder)
            holder?.itemView?.findViewById<TextView>(R.id.tv_section_initial)?.text = initial
        }

        override fun getItemViewHolder(view: View?): RecyclerView.ViewHolder = SimpleViewHolder(view!!)

        @SuppressLint("SetTextI18n")
        override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
            if (holder is SimpleViewHolder) {
                val countryCodeBean = items[position]
                val itemView = holder.itemView
                // The listener is set again on every bind, so a recycled row always reports the
                // bean now at this position.
                itemView.setOnClickListener { itemClientListener(countryCodeBean) }

                itemView.findViewById<TextView>(R.id.tv_name)?.text = countryCodeBean.name

                // Prefixes the dialling code with a plus sign, so code 86 shows as "+86".
                itemView.findViewById<TextView>(R.id.tv_code_num)?.text = "+" + countryCodeBean.code
            }
        }

        override fun getContentItemsTotal(): Int {
            return ListUtils.size(items)
        }

        override fun getHeaderViewHolder(view: View?): RecyclerView.ViewHolder = SimpleViewHolder(view!!)
    }
}
