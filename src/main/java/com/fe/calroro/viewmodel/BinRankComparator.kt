package com.fe.calroro.viewmodel

import kotlin.Pair

/** Orders by rank, descending. */
private val BinRankComparator = Comparator<Pair<String, Double>> { a, b ->
    b.second.compareTo(a.second)
}
