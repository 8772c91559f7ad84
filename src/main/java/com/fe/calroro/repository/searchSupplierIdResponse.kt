/*
 * Fetches supplier products, passing the repo user token as pseudoId; a null service yields null.
 */
package com.fe.calroro.repository

import api.ShopApiService

internal suspend fun searchSupplierIdResponse(service: ShopApiService?, supplierId: String?, repo: SearchRepo) =
        service?.getSupplierProducts(supplierId, pseudoId = repo.getUserToken())
