/*
 * Launches activities with an in-memory payload and returns results the same way. The data goes
 * into DataStore under a random identifier, and only that identifier travels in an Intent extra.
 * The caller builds an IntentHelper for its activity and calls startWithData. The started activity
 * rebuilds its input with InDataWrapper.fromIntent and finishes with setResultAndFinish, which
 * swaps the input for output under the same identifier. The caller then reads the output from the
 * result Intent with OutDataWrapper.fromIntent.
 */
package com.valneto.tambolagenerator.Core;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

public final class IntentHelper {

    public static final Companion Companion = new Companion();
    /**
     * Extra key shared by outgoing and result Intents; getIdentifier reads it back.
     */
    private static String intentIdKey = "sg_intent_id";
    private boolean usesFragment;
    private androidx.fragment.app.Fragment fragment;
    private Activity activity;

    public IntentHelper(Activity activity) {
        this.activity = activity;
        this.usesFragment = false;
    }

    private Intent newIntent(String identifier, Class<?> cls) {
        Intent intent = new Intent(this.activity, cls);
        // Without an identifier the Intent carries no extra, and fromIntent on the receiving side
        // returns null.
        if (identifier != null) {
            intent.putExtra(intentIdKey, identifier);
        }

        return intent;
    }

    private Intent createResultIntent(String identifier) {
        if (identifier != null) {
            Intent intent = new Intent();
            intent.putExtra(intentIdKey, identifier);
            return intent;
        } else {
            return null;
        }
    }

    public final <T extends InData> String startWithData(T aInData, Class<?> cls, int requestCode) {
        InDataWrapper<T> inDataWrapper = new InDataWrapper<>(aInData);
        Intent intent = this.newIntent(inDataWrapper.getIdentifier(), cls);
        // The data is stored before the launch so it is in place when the started activity looks
        // it up.
        DataStore.INSTANCE.putInDataWithValue(inDataWrapper);
        if (this.usesFragment) {
            androidx.fragment.app.Fragment currentFragment = this.fragment;
            if (currentFragment != null) {
                currentFragment.startActivityForResult(intent, requestCode);
            }
        } else {
            Activity currentActivity = this.activity;
            if (currentActivity != null) {
                currentActivity.startActivityForResult(intent, requestCode);
            }
        }

        // Returned so the caller can match the later result to this launch.
        return inDataWrapper.getIdentifier();
    }

    public final <T extends InData, V extends OutData> void setResultAndFinish(InDataWrapper<T> inDataWrapper, V aOutData) {
        Activity currentActivity;
        if (inDataWrapper != null) {
            // The input entry is nulled before the output is stored; both maps use the same
            // identifier as key.
            DataStore.INSTANCE.clearInData(inDataWrapper);
            OutDataWrapper<V> outDataWrapper = new OutDataWrapper<>(aOutData, inDataWrapper.getIdentifier());
            DataStore.INSTANCE.putOutData(outDataWrapper);
            Intent resultIntent = this.createResultIntent(outDataWrapper.getIdentifier());
            currentActivity = this.activity;
            if (currentActivity != null) {
                currentActivity.setResult(Activity.RESULT_OK, resultIntent);
            }

            currentActivity = this.activity;
            if (currentActivity != null) {
                currentActivity.finish();
            }
        } else {
            // With no wrapper no result is set, so the caller gets Android's default
            // RESULT_CANCELED with no data.
            currentActivity = this.activity;
            if (currentActivity != null) {
                currentActivity.finish();
            }
        }

    }

    public static final class Companion {
        private Companion() {
        }

        public final void setStatusBarColor(Activity activity, int color) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Window.setStatusBarColor exists only from API 21; older versions keep their default
            // bar color.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.setStatusBarColor(color);
            }

        }

        public final String getIdentifier(Intent intent) {
            // Returns null when the extra is absent.
            return intent.getStringExtra(IntentHelper.intentIdKey);
        }
    }
}
