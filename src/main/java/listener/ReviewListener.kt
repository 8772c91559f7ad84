package listener

/**
 * Hears the outcome of a review upload (ReviewsRepo.uploadReview): the type is the HTTP status
 * or response code of a failure.
 */
interface ReviewListener {
    fun onFinish()

    fun onError(type: String?, msg: String?)
}
