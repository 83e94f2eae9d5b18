package com.transsion.baselib.report

/** Marks a screen whose page views are reported. */
interface PageReportable
