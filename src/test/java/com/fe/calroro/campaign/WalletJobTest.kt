/*
 * Walks the wallet flow through three view models and a paging source that all share one
 * StandInServer state: the balance, adding a bank account, reading it back, withdrawing twice,
 * then the transaction history. The order matters because the account added must exist before
 * WalletApplyDrawViewModel fetches it. The second withdrawal is refused only because the first has
 * already used the balance.
 */
package com.fe.calroro.campaign

import androidx.paging.PagingSource
import com.fe.calroro.StandInServer
import com.fe.calroro.model.WalletBankAccountBody
import com.fe.calroro.paging.WalletTransactionPagingSource
import com.fe.calroro.viewmodel.WalletApplyDrawViewModel
import com.fe.calroro.viewmodel.WalletBankInfoViewModel
import com.fe.calroro.viewmodel.WalletViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** I6: balance, a bank account (a number of the wrong length refused), a withdrawal, then a second one the balance no longer covers. */
@RunWith(RobolectricTestRunner::class)
class WalletJobTest {
    @get:Rule val server = StandInServer()

    /**
     * Account bodies differ only in the number, so the length rule is the one thing the two add
     * calls vary.
     */
    private fun account(number: String) = WalletBankAccountBody("812", "Test Bank", "0012", "Taipei Branch", number, "Test Member")

    @Test
    fun balanceBankAccountAndWithdrawal() {
        val wallet = WalletViewModel()
        assertEquals(500, wallet.walletInfo.after { wallet.fetchWalletInfo() }?.data?.balance)

        val banks = WalletBankInfoViewModel()
        // A 5-digit number is below the 10 to 16 range and is refused; the 12-digit number below
        // falls inside it.
        val short = banks.actionResult.after { banks.addBankAccount(account("12345")) }
        assertEquals(false to "The account number must have 10 to 16 digits", short.success to short.message)
        assertEquals(true, banks.actionResult.after { banks.addBankAccount(account("001234567890")) }.success)

        val draw = WalletApplyDrawViewModel()
        // The last four digits of 001234567890 are 7890, which shows the account just added is the
        // one read back.
        assertEquals("7890", draw.getBankAccountLiveData().after { draw.fetchWalletBankAccounts() }?.accountNumberLast4)
        assertEquals(true, draw.getWithdrawResultLiveData().after { draw.requestWithdrawal() }?.success)
        assertEquals(false, draw.getWithdrawResultLiveData().after { draw.requestWithdrawal() }?.success)

        // A Refresh with a null key asks for the first page of up to 20 items; the cast below
        // fails the test if an Error comes back instead of a Page.
        val page = runBlocking { WalletTransactionPagingSource().load(PagingSource.LoadParams.Refresh(null, 20, false)) }
        assertEquals(listOf("WITHDRAWAL", "REWARD"), (page as PagingSource.LoadResult.Page).data.map { it.type })
    }
}
