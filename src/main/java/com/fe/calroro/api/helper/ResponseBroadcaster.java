/*
 * Builds Intents on the shared action "com.fe.calroro.allActivityReceiver" to tell screens about
 * API outcomes, and pulls readable text out of error objects. The error and system broadcasts go
 * through Context.sendBroadcast. The model broadcast goes through LocalBroadcastManager, so only
 * receivers registered with the local manager get it. Error and model intents both set the
 * response extra to 2 and carry the show-response and exit-current-step flags.
 */
package com.fe.calroro.api.helper;

import android.content.Context;
import android.content.Intent;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fe.calroro.api.ApiException;
import com.fe.calroro.api.data.GenericResponsePayload;
import com.fe.calroro.model.BaseModel;

public class ResponseBroadcaster {

    public static void sendErrorBroadcast(Context context, boolean showApiResponse, boolean exitCurrentStep, String message) {
        Intent intent = new Intent();
        intent.setAction("com.fe.calroro.allActivityReceiver");
        intent.putExtra("com.fe.calroro.apiresponse", 2);
        intent.putExtra("com.fe.calroro.showresponse", showApiResponse);
        intent.putExtra("com.fe.calroro.apiErrorMessage", message);
        intent.putExtra("com.fe.calroro.apiExitCurrentStep", exitCurrentStep);
        context.sendBroadcast(intent);
    }

    public static void sendModelBroadcast(Context context, BaseModel model, boolean showApiResponse, boolean exitCurrentStep) {
        Intent intent = new Intent();
        intent.setAction("com.fe.calroro.allActivityReceiver");
        intent.putExtra("com.fe.calroro.apiresponse", 2);
        intent.putExtra("com.fe.calroro.showresponse", showApiResponse);
        intent.putExtra("com.fe.calroro.apiExitCurrentStep", exitCurrentStep);
        if (model != null) {
            // The data extra is left out when model is null, so receivers must handle it being
            // absent.
            intent.putExtra("com.fe.calroro.data", model);
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void sendSystemBroadcast(Context context) {
        Intent intent = new Intent();
        intent.setAction("com.fe.calroro.allActivityReceiver");
        // The system broadcast carries only the "SYSTEM_BROADCAST" extra, set to 4, and none of
        // the response extras.
        intent.putExtra("SYSTEM_BROADCAST", 4);
        context.sendBroadcast(intent);
    }

    /**
     * Returns "" for any other type, including null. For an Error or ApiException it returns that
     * object's message, which may itself be null.
     */
    public static String getErrorMessage(Object error) {
        String errorMessage = "";

        if (error instanceof Error) {
            errorMessage = ((Error) error).getMessage();
        }
        else if (error instanceof ApiException) {
            errorMessage = ((ApiException) error).getErrorMessage();
        }

        return errorMessage;
    }

    /**
     * Joins the error code, UI message and expression, each followed by a newline. Returns "" when
     * the error is not an ApiException or has no error result. The error result must be a
     * GenericResponsePayload for the cast to succeed.
     */
    public static String getErrorDetails(Throwable error) {
        if (error instanceof ApiException) {
            ApiException exception = (ApiException) error;
            if (exception.getErrorResult() != null) {
                GenericResponsePayload payload = (GenericResponsePayload) exception.getErrorResult();
                if (payload != null) {

                    StringBuilder builder = new StringBuilder();
                    builder.append(payload.getErrorCode()).append("\n");
                    builder.append(payload.getErrorUiMessage()).append("\n");
                    builder.append(payload.getExpression()).append("\n");
                    return builder.toString();
                }
            }
        }

        return "";
    }
}
