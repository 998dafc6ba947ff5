package com.selbero.azimov;

/**
 * Hears how the security provider update went; the loader goes on with its next step either way,
 * since the app also works with the providers it has.
 */
class SecurityProviderListener implements c.h.a.b.h.a_2.a_3 {

    final Loader loader;

    SecurityProviderListener(Loader loader) {
        this.loader = loader;
    }

    @Override
    public void a() {
        loader.setStep(Loader.LoadStep.CHECK_GOOGLE_MAPS_AVAILABLE);
    }

    @Override
    public void a(int errorCode, android.content.Intent recoveryIntent) {
        loader.setStep(Loader.LoadStep.CHECK_GOOGLE_MAPS_AVAILABLE);
    }
}
