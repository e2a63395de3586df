package com.selvatro.abuseself;

/**
 * 铃声播放器的回调（AlertActionListener 实现）
 */
interface RingCallback {
}
