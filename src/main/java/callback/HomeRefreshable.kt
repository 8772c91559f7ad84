package callback

/** A screen part that reloads its content when the home screen refreshes. */
interface HomeRefreshable {
    fun onHomeRefresh()
}
