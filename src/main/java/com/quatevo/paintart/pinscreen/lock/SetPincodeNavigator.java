/*
 * Runnable that, for any kind other than 0, treats target as an Eiffel_Main_activity, starts the
 * Eiffel_Setpincode screen from it and then finishes it. Kind 0 does nothing.
 */
package com.quatevo.paintart.pinscreen.lock;

import android.content.Intent;

public final class SetPincodeNavigator implements Runnable {
    public final int kind;
    public final Object target;

    public SetPincodeNavigator(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        if (this.kind != 0) {
            Eiffel_Main_activity mainActivity = (Eiffel_Main_activity) this.target;
            mainActivity.startActivity(new Intent(mainActivity, Eiffel_Setpincode.class));
            mainActivity.finish();
        }
    }
}
