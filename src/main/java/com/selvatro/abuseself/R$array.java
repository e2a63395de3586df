package com.selvatro.abuseself;

public final class R$array {
    public static final int UMageList=0x7f050003;
    public static final int UMgenderList=0x7f050004;
    public static final int cycle_array=0x7f050000;
    public static final int mode_array=0x7f050002;
    public static final int week_array=0x7f050001;
}
