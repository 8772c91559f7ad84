package k9

/** A home channel page that reloads its content for the site now stored in the preferences. */
interface LandingAiView {
    fun reloadSite()
}
