// Stand-in for Facebook's FacebookCallback (sign-in host, not rebuilt): how a login ends.
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
