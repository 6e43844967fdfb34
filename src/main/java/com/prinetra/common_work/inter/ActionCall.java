/*
 * Generic callback that receives one value of type T through invoke.
 */
package com.prinetra.common_work.inter;

public interface ActionCall<T> {
    void invoke(T value);
}
