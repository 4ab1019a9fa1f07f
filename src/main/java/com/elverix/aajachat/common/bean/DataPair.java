package com.elverix.aajachat.common.bean;

/**
 * Two values carried together, e.g. index letters and the items they index.
 */
public class DataPair<F, S> {
    public final F first;
    public final S second;

    public DataPair(F first, S second) {
        this.first = first;
        this.second = second;
    }
}
