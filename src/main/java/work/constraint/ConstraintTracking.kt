package work.constraint

import androidx.work.Logger
import androidx.work.impl.utils.futures.a_2
import androidx.work.j_2

/**
 * Log tag for this file, built with the WorkManager logger prefix.
 */
private val TAG = Logger.tagWithPrefix("ConstraintTrkngWrkr")

private fun hasConnected(future: a_2<j_2.a_2>): Boolean {
    return future.o(j_2.a_2.a())
}

private fun hasNotRoaming(future: a_2<j_2.a_2>): Boolean {
    return future.o(j_2.a_2.b())
}
