package com.prisario.adv;

/** The outcome of a rewarded ad: 0 none shown, 1 shown without the reward, 2 reward earned. */
public interface AdRequestListener {
    void onAdStart();

    void onAdResult(int code);
}
