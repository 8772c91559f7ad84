package contract

/** A home channel page that fetches and shows its content when loadData is called. */
interface LandingAiView {
    fun loadData()
}
