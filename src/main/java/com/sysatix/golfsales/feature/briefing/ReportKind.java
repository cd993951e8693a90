/*
 * Maps the daily, weekly and monthly report kinds to their label string resource and to the
 * integer codes 1, 2 and 3 that identify them.
 */
package com.sysatix.golfsales.feature.briefing;

import androidx.annotation.StringRes;

import com.sysatix.golfsales.R;

public enum ReportKind {
  /** 日报 */
  DAILY(R.string.report_kind_label_daily, 1),

  /** 周报 */
  WEEK(R.string.report_kind_label_week, 2),

  /** 月报 */
  MONTH(R.string.report_kind_label_month, 3);

  @StringRes
  public final int titleRes;

  public final int value;

  ReportKind(@StringRes int titleRes, int value) {
    this.titleRes = titleRes;
    this.value = value;
  }

  /**
   * Unlike titleResFromValue, an unknown code such as 4 throws here instead of returning a
   * fallback.
   */
  public static ReportKind getReportKindByValue(int reportKindValue) {
    for (ReportKind reportKind : ReportKind.values()) {
      if (reportKindValue == reportKind.value) {
        return reportKind;
      }
    }
    throw new IllegalArgumentException("ReportKind reportKindValue 有误！");
  }

  /**
   * Returns 0, which is not a valid resource id, for an unknown code; for 2 it returns the weekly
   * label.
   */
  public static @StringRes int titleResFromValue(int reportKindValue) {
    for (ReportKind reportKind : ReportKind.values()) {
      if (reportKindValue == reportKind.value) {
        return reportKind.titleRes;
      }
    }
    return 0;
  }
}
