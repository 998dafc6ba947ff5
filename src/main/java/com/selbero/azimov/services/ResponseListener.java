/*
 * Single-method callback that is handed a BaseRequest.
 */
package com.selbero.azimov.services;

public interface ResponseListener {
    void onResponse(BaseRequest request);
}
