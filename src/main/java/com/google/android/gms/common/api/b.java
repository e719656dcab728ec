package com.google.android.gms.common.api;

/** GoogleApi under its shrunk name, as ApiClientEntry names it. */
public class b<O> {
}
