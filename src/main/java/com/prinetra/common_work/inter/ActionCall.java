package com.prinetra.common_work.inter;

/**
 * Single-method callback; the value's type is agreed between caller and callee.
 */
public interface ActionCall {
    void invoke(Object value);
}
