// Stand-in for Play services' GoogleApiClient under its full name (not rebuilt): the shrunk f_2
// with its builder and listener types under their full names.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

/**
 * In Play services, GoogleApiClient is abstract, and its Builder returns a hidden implementation.
 * In this stub, build() returns this final class itself, and connect() and isConnected() only hand
 * off to f_2's a() and d().
 */
public final class GoogleApiClient extends f_2 {

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static final class Builder {
        private final f_2.a_2 builder;

        public Builder(Context context) {
            this.builder = new f_2.a_2(context);
        }

        public Builder addConnectionCallbacks(final ConnectionCallbacks callbacks) {
            builder.a(new f_2.b_2() {
                @Override
                public void f(Bundle connectionHint) {
                    callbacks.onConnected(connectionHint);
                }

                @Override
                public void f(int cause) {
                    callbacks.onConnectionSuspended(cause);
                }
            });
            return this;
        }

        public Builder addOnConnectionFailedListener(final OnConnectionFailedListener listener) {
            builder.a((f_2.c_2) result -> listener.onConnectionFailed(
                    result instanceof ConnectionResult
                            ? (ConnectionResult) result
                            : new ConnectionResult(result.getErrorCode())));
            return this;
        }

        public Builder addApi(com.google.android.gms.common.api.a_2 api) {
            builder.a(api);
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(builder);
        }
    }

    private GoogleApiClient(f_2.a_2 builder) {
        super(builder);
    }

    /** connect (the shrunk a()) */
    public void connect() {
        a();
    }

    /** isConnected (the shrunk d()) */
    public boolean isConnected() {
        return d();
    }
}
