package annotations

/**
 * Marks a static method that builds an instance of its class (for example BSite.fromSiteId).
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.SOURCE)
annotation class StaticFactory
