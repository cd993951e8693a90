/*
 * Lists estate cities grouped by initial with a side index bar, and returns the tapped city name
 * to the caller as an activity result. loadData starts the city request. Each item in the
 * response, in order, becomes one section tagged by its initial, and the same initials feed the
 * index bar, so tapping a letter scrolls to the header with that tag. Once the sections are added,
 * the page switches between its content and empty states. A row tap sets RESULT_OK with the
 * "cityName" extra and finishes.
 */
package com.sysatix.golfsales.feature.client

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.sysatix.golfsales.R
import com.sysatix.golfsales.core.BaseKActivity
import com.sysatix.golfsales.model.EstateCityBean
import com.sysatix.golfsales.model.EstateCityResBody
import com.sysatix.golfsales.utils.ListUtils

import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration

import io.github.luizgrp.sectionedrecyclerviewadapter.Section
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter

import kotlinx.android.synthetic.main.activity_choose_estate_city.*

import presenter.BasePresenter
import app.helper.SimpleViewHolder
import com.orhanobut.logger.Logger
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters

class ChooseEstateCityActivity : BaseKActivity() {

    companion object {
    }

    private lateinit var estateCityAdapter: SectionedRecyclerViewAdapter

    override fun getPageTitle(): String {
        return "选择所属城市"
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_choose_estate_city
    }

    override fun initView() {
        super.initView()
        // Set as a LinearLayoutManager here because scrollToCity casts to that type.
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.addItemDecoration(
            HorizontalDividerItemDecoration.Builder(this)
                .build()
        )

        // The adapter is attached empty; sections only arrive when the request in loadCities
        // returns.
        estateCityAdapter = SectionedRecyclerViewAdapter()

        recyclerView.adapter = estateCityAdapter
    }

    override fun loadData() {
        super.loadData()
        loadCities()
    }

    private fun loadCities() {
        requestWithCallback(golfApi.estateCity, object : BasePresenter<EstateCityResBody?>(null, this) {
            override fun onResult(res: EstateCityResBody?, msg: String) {
                // A null response adds no sections and calls neither showContent nor showEmpty.
                res?.let {
                    // Collected in response order, so the side bar lists initials in the same
                    // order as the sections.
                    val citiesInitialList = ArrayList<String>()
                    it.items.forEach { cityItem ->
                        citiesInitialList.add(cityItem.initial)
                        estateCityAdapter.addSection(cityItem.initial, CitySection(
                            cityItem.initial,
                            cityItem.cities,
                            { cityName ->
                                val intent = Intent()
                                intent.putExtra("cityName", cityName)
                                setResult(Activity.RESULT_OK, intent)
                                finish()
                            }
                        ))
                    }
                    // The adapter's count includes each section's header row, so showEmpty is
                    // reached only when the response added no section at all.
                    if (estateCityAdapter.itemCount > 0) {
                        showContent()
                    } else {
                        showEmpty()
                    }
                    // Needed because the sections were added after the adapter was attached in
                    // initView.
                    estateCityAdapter.notifyDataSetChanged()

                    Logger.d(estateCityAdapter.getCopyOfSectionsMap())

                    setupSideBar(citiesInitialList)
                }
            }
        })
    }

    private fun setupSideBar(items: List<String>) {
        slide_bar.setIndexItems(items)
        slide_bar.setOnSelectIndexItemListener { index ->
            scrollToCity(index)
        }
    }

    /**
     * Puts the section's header at the top of the list. For example, if section "A" holds 2
     * cities, its header is at position 0 and its rows at 1 and 2, so choosing "B" scrolls to
     * position 3.
     */
    private fun scrollToCity(initial: String) {
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        // 重点在于使用recyclerview的layoutmanager
        layoutManager.scrollToPositionWithOffset(estateCityAdapter.getAdapterForSection(initial).getHeaderPosition(), 0)
    }

    /**
     * Each row shows and returns only the city string of its EstateCityBean, not the bean itself.
     */
    class CitySection(
        private var initial: String,
        private var items: ArrayList<EstateCityBean>,
        private var itemClientListener: (String) -> Unit,
    ) : Section(
        SectionParameters.builder()
            .itemResourceId(R.layout.item_estate_city)
            .headerResourceId(R.layout.item_section_initial_header)
            .build()
    ) {
        override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder?) {
            super.onBindHeaderViewHolder(holder)
            holder?.itemView?.findViewById<TextView>(R.id.tv_section_initial)?.text = initial
        }

        override fun getItemViewHolder(view: View?): RecyclerView.ViewHolder = SimpleViewHolder(view!!)

        override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
            if (holder is SimpleViewHolder) {
                val cityBean = items[position]
                val itemView = holder.itemView
                // Set again on every bind, so a recycled row returns the city now at this
                // position.
                itemView.setOnClickListener { itemClientListener(cityBean.city) }

                itemView.findViewById<TextView>(R.id.tv_city)?.text = cityBean.city
            }
        }

        override fun getContentItemsTotal(): Int {
            return ListUtils.size(items)
        }

        override fun getHeaderViewHolder(view: View?): RecyclerView.ViewHolder = SimpleViewHolder(view!!)
    }
}
