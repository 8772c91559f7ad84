package com.fe.calroro.model

/**
 * Payment split between cash and wallet.
 */
data class WalletPayment(var cash:Float?, var wallet:Float?)
