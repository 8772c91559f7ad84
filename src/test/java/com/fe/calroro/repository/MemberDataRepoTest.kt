package com.fe.calroro.repository

import android.app.Application
import com.fe.calroro.StandInServer
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MemberDataRepoTest {
    @get:Rule val standIn = StandInServer()

    @Test
    fun memberDetailIsParsedFromTheServerTheSettingNames() = runBlocking {
        val detail = MemberDataRepo().fetchMemberDetailWithToken("seed-token-900001")?.data

        assertEquals("900001", detail?.memberId)
        assertEquals("Test Member", detail?.name)
        assertEquals(listOf("GET /ec/api/member/data"), standIn.requests().map { it.method() + " " + it.path() })
    }
}
