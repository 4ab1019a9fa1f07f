/*
 * Holds two values in final fields, so the references cannot be reassigned after construction.
 */
package com.elverix.aajachat.common.bean;

public class Pair2<A, B> {

    public final A first;
    public final B second;

    public Pair2(A a, B b) {
        this.first = a;
        this.second = b;
    }
}
