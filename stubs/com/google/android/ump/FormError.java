// Stand-in for the consent SDK's form error (not served here); the stand-in passes none.
package com.google.android.ump;

public interface FormError {
    int getErrorCode();

    String getMessage();
}
