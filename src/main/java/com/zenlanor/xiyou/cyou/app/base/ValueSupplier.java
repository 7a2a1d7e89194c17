/*
 * Generic callback whose get() yields a V on demand, taking no arguments.
 */
package com.zenlanor.xiyou.cyou.app.base;

/**
 * 提供值的接口
 */
public interface ValueSupplier<V> {
    V get();
}
