package com.galsator.iflytek;

public final class R {
    private R() {
    }
}
