package com.selvatro.abuseself;

public final class R {
}
