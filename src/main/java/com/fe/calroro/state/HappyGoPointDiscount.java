/*
 * Supplies the HappyGo point discount. initialize resets the title, status and reduction bounds,
 * then requests the asset with request code 1043, expecting a HappyGoPoint. setResult copies the
 * points into maxReduction and adds one AppDiscount asset holding them. That asset and the
 * discount are marked available unless the status code is 70505. When a request fails, markUnknown
 * sets the status to Invalid if the error code is one of the HgDataErrors names.
 */
package com.fe.calroro.state;

import android.content.Context;

import com.ec.essential.provider.discount.BaseAsset;
import com.ec.essential.provider.discount.DiscountScope;
import com.ec.essential.provider.discount.DiscountTarget;
import com.ec.essential.provider.discount.IDiscount;
import com.fe.calroro.App;
import com.fe.calroro.api.ApiErrorCode;
import com.fe.calroro.api.ApiException;
import com.fe.calroro.api.helper.ErrorMessageChecker;
import com.fe.calroro.model.HappyGoPoint;
import com.calroro.mobileapp.R;

public class HappyGoPointDiscount extends AppBasicDiscount {
    private final String tag = getClass().getSimpleName();

    public HappyGoPointDiscount(Context context) {
        super(context);
    }

    @Override
    public Type getType() {
        return Type.HappyGo;
    }

    @Override
    public void initialize(DiscountTarget target, DiscountScope scope, IDiscount.CompletionListener listener) {
        super.initialize(target, scope, listener);
        title = context.getString(R.string.odetail_happygo);
        status = BaseAsset.Status.Unknown;
        minReduction = 0;
        reductionTotal = 0;
        // Status stays Unknown and both reductions stay 0 until setResult receives a HappyGoPoint.
        requestAsset(1043, null, HappyGoPoint.class);
    }

    @Override
    protected void setResult(Object resultData) {
        super.setResult(resultData);
        // A null result, or one of another type, leaves the values set in initialize and adds no
        // asset.
        if (resultData != null && resultData instanceof HappyGoPoint) {
            HappyGoPoint happyGoPoint = (HappyGoPoint) resultData;
            App.logInfo(tag, happyGoPoint.toString());
            int value = happyGoPoint.getPoints();
            int statusInt = happyGoPoint.getStatus();
            // Example: a status of 70505 with 500 points gives maxReduction 500 but leaves both
            // the discount and its asset Unknown; any other status marks both Available.
            boolean isPointValid = 70505 != statusInt;

            maxReduction = value;
            status = isPointValid ? BaseAsset.Status.Available : BaseAsset.Status.Unknown;
            // Once a HappyGoPoint arrives, the minimum and total reductions become 1, while the
            // maximum equals the point count.
            minReduction = 1;
            reductionTotal = 1;

            AppDiscount asset = new AppDiscount(
                    title,
                    "",
                    value,
                    isPointValid ? BaseAsset.Status.Available : BaseAsset.Status.Unknown);

            getAssets().add(asset);
        }
    }

    @Override
    protected void markUnknown(ApiException error) {
        super.markUnknown(error);
        if (error != null) {
            // Only error codes that match an HgDataErrors enum name become Invalid; any other
            // error keeps the status that super.markUnknown left.
            if (ErrorMessageChecker.isInErrorList(
                    error.getErrorCodeString(),
                    ApiErrorCode.getEnumNames(ApiErrorCode.HgDataErrors.class))) {
                status = BaseAsset.Status.Invalid;
            }
        }
    }
}
