package com.zaltaro.kefu;

public final class R {

    private R() {
    }
}
