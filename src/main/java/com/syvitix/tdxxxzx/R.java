package com.syvitix.tdxxxzx;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class string {
        public static final int         app_name                  = 0x7F070021;
    }

    public static final class color {
        public static final int         colorAccent               = 0x7F0D0027;
        public static final int         colorPrimary              = 0x7F0D0028;
        public static final int         colorPrimaryDark          = 0x7F0D0029;
    }
}
