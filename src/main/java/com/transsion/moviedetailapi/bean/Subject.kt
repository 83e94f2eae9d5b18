package com.transsion.moviedetailapi.bean

import java.io.Serializable

/** A film or series: the short-TV screen gets it in its intent. */
data class Subject(val subjectId: String?, val title: String?) : Serializable
