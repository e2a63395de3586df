package com.selvatro.abuseself;

public final class R$raw {
    public static final int ring1=0x7f040000;
    public static final int ring2=0x7f040001;
    public static final int ring3=0x7f040002;
    public static final int ring4=0x7f040003;
    public static final int ring5=0x7f040004;
    public static final int ring6=0x7f040005;
}
