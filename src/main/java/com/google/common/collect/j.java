package com.google.common.collect;

/** ForwardingMap under its shrunk name. */
public abstract class j<K, V> extends ForwardingMap<K, V> {}
