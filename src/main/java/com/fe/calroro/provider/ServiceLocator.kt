package com.fe.calroro.provider

abstract class ServiceLocator : ListenerRegistry() {
    companion object {
        private var service: ListenerRegistry? = null

        @JvmStatic
        fun getInstance(): ServiceApi? {
            // The first call creates a CheckoutDataProvider, and every caller shares it as
            // ServiceApi.
            synchronized(Semaphore) {
                if (service == null) {
                    service = CheckoutDataProvider()
                }
            }
            return service as ServiceApi?
        }
    }
}
