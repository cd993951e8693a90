/*
 * Formats price strings with DecimalFormat, either as plain text or as a SpannableStringBuilder.
 * In the spannable form the prefix, the integer part and the fraction plus suffix get separate
 * size proportions and optional bold. Both entry points return the input unchanged when it
 * contains a minus sign; otherwise they convert it through CheckUtils.toDecimal and apply the
 * pattern.
 */
package com.sysatix.golfsales.utils

import android.text.SpannableStringBuilder
import java.math.BigDecimal
import java.text.DecimalFormat

object PriceFormatter {

    /**
     * 格式化金额，如果不满足过滤条件则返回原始值
     *
     * @param formatPatter 保留小数位数：#.####（保留四位小数）
     */
    fun formatPrice(price: String, formatPatter: String = "#.##"): String {
        // A "-" anywhere in the text, such as in a negative value, skips formatting entirely.
        if (price.contains("-")) {
            return price
        }
        val priceDecimal = CheckUtils.toDecimal(price)
        val format = DecimalFormat(formatPatter)
        // With the default "#.##", 12.5 becomes "12.5" and 3.00 becomes "3", and rounding follows
        // DecimalFormat's default HALF_EVEN mode.
        return format.format(priceDecimal)
    }

    /**
     * 格式化金额并且返回SpannableStringBuilder，如果不满足过滤条件则返回原始值
     *
     * @param price  金额
     * @param formatPatter 保留小数位数：#.####（保留四位小数）
     * @param pre 前缀，如：￥
     * @param preProportion 前缀的相对比例
     * @param suffix 后缀，如：元
     * @param suffixProportion 小数部分和后缀的相对比例
     * @param isBold 整数部分、小数部分是否需要加粗
     */
    fun formatSpannablePrice(price: String, formatPatter: String = "#.##",
                             pre: String = "¥ ", preProportion: Float = 0.75f, suffix: String = "",
                             suffixProportion: Float = 0.75f, isBold: Boolean = true): SpannableStringBuilder {
        if (price.contains("-")) {
            return SpannableStringBuilder(price)
        }
        val priceDecimal = CheckUtils.toDecimal(price)
        return buildSpannablePrice(priceDecimal, formatPatter, pre, preProportion, suffix, suffixProportion, isBold)
    }

    fun buildSpannablePrice(price: BigDecimal, formatPatter: String,
                            pre: String, preProportion: Float, suffix: String,
                            suffixProportion: Float, isBold: Boolean): SpannableStringBuilder {
        val format = DecimalFormat(formatPatter)
        val resultPrice = format.format(price)
        // 分别获取整数部分和小数部分
        var pInt = ""
        var pFloat = ""
        // Splits the formatted text at '.'. For example, "12.5" gives pInt "12" and pFloat ".5",
        // while "3" gives pInt "3" and an empty pFloat.
        if (resultPrice.contains(".")) {
            pInt = resultPrice.split(".")[0]
            pFloat = "." + resultPrice.split(".")[1]
        } else {
            pInt = resultPrice
        }

        // The prefix is scaled by preProportion and the integer part keeps full size. The fraction
        // and the suffix each take suffixProportion, and bold applies only to the integer and
        // fraction parts.
        val spanUtils = SpanUtils()
                .append(pre)
                .setProportion(preProportion)
                .append(pInt)
        if (isBold) {
            spanUtils.setBold()
        }
        spanUtils.append(pFloat)
                .setProportion(suffixProportion)
        if (isBold) {
            spanUtils.setBold()
        }
        spanUtils.append(suffix)
                .setProportion(suffixProportion)
        return spanUtils.create()
    }
}
