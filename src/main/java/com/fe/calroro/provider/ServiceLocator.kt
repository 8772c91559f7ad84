package com.fe.calroro.provider

abstract class ServiceLocator : ListenerRegistry() {
    companion object {
        private var service: ListenerRegistry? = null

        @JvmStatic
        fun getApiService(): RequestLauncher? {
            // The first call creates a CheckoutDataProvider, and every caller shares it as
            // RequestLauncher.
            synchronized(this) {
                if (service == null) {
                    service = CheckoutDataProvider()
                }
            }
            return service
        }
    }
}
