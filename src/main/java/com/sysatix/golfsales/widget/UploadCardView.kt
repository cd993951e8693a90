/*
 * A horizontal LinearLayout that rebuilds all its children from the images list whenever the list,
 * the ratio or the maximum changes. Each photo becomes a frame holding the photo and a delete
 * mark. An add tile follows while fewer than maxNum photos are held, and blank views fill the
 * remaining cells, so every cell is 1/maxNum of the width. Taps never change the list themselves:
 * they only reach the listeners, which must call addImage or removeImage.
 */
package com.sysatix.golfsales.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import com.sysatix.golfsales.imageloader.ImageLoader
import com.sysatix.golfsales.model.CardBean

/**
 * A row of card photos (three unless set otherwise), each with a delete mark, followed by an add tile while there is
 * room for another. The photos are local file paths (a new client or notice) or the client's
 * stored cards (id and picture url).
 */
class UploadCardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    /**
     * The list that render draws from. gridImages returns this same object, so callers see later
     * changes to it.
     */
    private val images = ArrayList<CardBean>()
    private var ratio = 0.6f
    private var maxNum = 3
    private var selectPhotoListener: View.OnClickListener? = null
    private var photoDeleteListener: OnPhotoDeleteListener? = null

    /** The photos shown, in order; local paths carry id 0. */
    val gridImages: List<CardBean>
        get() = images

    init {
        orientation = HORIZONTAL
        // Rendering at creation shows the add tile on its own before any photo is set.
        render()
    }

    /** Height of each photo as a share of its width. */
    fun setRatio(ratio: Float) {
        this.ratio = ratio
        render()
    }

    /** How many photos the row takes before the add tile goes away (3 unless set). */
    fun setMaxNum(maxNum: Int) {
        this.maxNum = maxNum
        render()
    }

    fun setOnSelectPhotoListener(listener: View.OnClickListener) {
        selectPhotoListener = listener
    }

    fun setOnPhotoDeleteListener(listener: OnPhotoDeleteListener) {
        photoDeleteListener = listener
    }

    /** Shows local image files, replacing what was shown. */
    fun setImages(paths: List<String>) {
        images.clear()
        paths.forEach { images.add(CardBean(0, it)) }
        render()
    }

    /** Shows the client's stored cards, replacing what was shown. */
    @JvmName("setCards")
    fun setImages(cards: List<CardBean>) {
        // Both overloads take a List, which is the same type on the JVM, so Java callers see this
        // one as setCards.
        images.clear()
        images.addAll(cards)
        render()
    }

    fun addImage(card: CardBean) {
        images.add(card)
        render()
    }

    fun removeImage(position: Int) {
        // removeAt throws for a position outside the list. Valid positions come from the delete
        // marks of the last render.
        images.removeAt(position)
        render()
    }

    private fun render() {
        // Every call rebuilds every cell, so each photo is loaded into a new view.
        removeAllViews()
        images.forEachIndexed { position, card ->
            val cell = FrameLayout(context)
            val image = RatioImageView(context)
            image.setRatio(ratio)
            image.scaleType = ImageView.ScaleType.CENTER_CROP
            ImageLoader.getInstance().load(card.pic, image)
            cell.addView(image, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT))
            val delete = ImageView(context)
            delete.setImageResource(android.R.drawable.ic_delete)
            // position is the index at this render. Every list change renders again, so it still
            // matches the list when the mark is tapped.
            delete.setOnClickListener { photoDeleteListener?.onPhotoDelete(position) }
            cell.addView(delete, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.END))
            addView(cell, cellParams())
        }
        // Example with maxNum 3: one photo gives the photo, the add tile and one blank. Three
        // photos give the three photos and nothing else.
        if (images.size < maxNum) {
            val add = RatioImageView(context)
            add.setRatio(ratio)
            add.scaleType = ImageView.ScaleType.CENTER
            add.setBackgroundColor(Color.parseColor("#F5F5F5"))
            add.setImageResource(android.R.drawable.ic_input_add)
            add.setOnClickListener { v -> selectPhotoListener?.onClick(v) }
            addView(add, cellParams())
        }
        // Empty cells keep every photo at the same width whatever the count.
        for (i in images.size + 1 until maxNum) {
            addView(View(context), cellParams())
        }
    }

    private fun cellParams(): LayoutParams {
        val margin = (4 * resources.displayMetrics.density).toInt()
        // A width of 0 with weight 1 splits the row into equal cells. The 4dp margin is converted
        // to pixels with the display density.
        return LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f).apply { setMargins(margin, margin, margin, margin) }
    }

    fun interface OnPhotoDeleteListener {
        fun onPhotoDelete(position: Int)
    }
}
