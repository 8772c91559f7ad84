/*
 * Runs SearchRepo's keyword search for "Aurora" under Robolectric against the StandInServer rule
 * and checks that the products returned include at least P1001 and P1002.
 */
package com.fe.calroro.repository

import android.app.Application
import com.fe.calroro.StandInServer
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SearchRepoTest {
    @get:Rule val standIn = StandInServer()

    @Test
    fun keywordSearchFindsTheMatchingProducts() = runBlocking {
        val result = SearchRepo().searchAiKeyword("Aurora", null, null, false)

        // A null result or null product list becomes an empty list, so a miss fails the assert
        // below with the list printed rather than with a NullPointerException.
        val pids = result?.products?.map { it.pid }.orEmpty()
        assertTrue(pids.toString(), pids.containsAll(listOf("P1001", "P1002")))
    }
}
