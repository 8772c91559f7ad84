package com.ec.essential.provider.discount;

/**
 * A discount a member holds (welfare points, HappyGo points, coupons); it reports the end of its
 * loading through CompletionListener.
 */
public interface IDiscount {

    interface CompletionListener {
        enum Error {
            None,
            InvalidParam,
            EmptyMember,
            EmptyCart,
            AssetNotFound,
            Unavailable
        }

        void onComplete(boolean success, Error error);
    }
}
