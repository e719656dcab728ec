package com.google.common.base;

/** MoreObjects.toStringHelper under its shrunk names. */
public final class a_2 {
    public static c c(Object self) {
        return new c(MoreObjects.toStringHelper(self));
    }

    public static final class c {
        private final MoreObjects.ToStringHelper helper;

        c(MoreObjects.ToStringHelper helper) { this.helper = helper; }

        public c f(String name, Object value) {
            helper.add(name, value);
            return this;
        }

        @Override
        public String toString() { return helper.toString(); }
    }
}
