/*
 * Runs an action by creating a config provider, registering itself as its listener and requesting
 * the session, then switching itself off. When the provider reports a change, it shows an alert
 * titled with the action's code and showing its message. Once that dialog is dismissed, it reports
 * completion through finish(true, null).
 */
package com.fe.calroro.state;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.fe.calroro.App;
import com.fe.calroro.provider.AppConfigProvider;

public class ActionDialogAction extends ActionRunner implements AppConfigProvider.ConfigListener {

    private final String tag = ActionDialogAction.class.getSimpleName();

    private AppConfigProvider configStore;
    private Context context3;

    public ActionDialogAction(Context context) {
        this.context3 = context;
    }

    @Override
    protected boolean runAction2() {
        App.logDebug(tag, "runAction() id:" + this.code + ", action:" + this.message);

        // A fresh provider is made on every run, and this action becomes its listener, so the
        // provider's change callback lands in onChanged below.
        configStore = new AppConfigProvider(context3);
        configStore.setListener(this);
        configStore.getSession();

        setEnabled(false);

        // Returns whatever isEnabled() reports right after the action has been disabled.
        return isEnabled();
    }

    //    Config Store Listener callback..
    @Override
    public void onChanged() {
        App.logDebug(tag, "onConfigSynced() ");
        AlertDialog.Builder alertb = new AlertDialog.Builder(context3);
        alertb.setTitle("index:" + String.valueOf(code)).setMessage(this.message + " .onConfigSynced()")
            .setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    finish(true, null);
                }
            });
        alertb.show();
    }
}
