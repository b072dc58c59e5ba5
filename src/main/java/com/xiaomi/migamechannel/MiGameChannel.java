package com.xiaomi.migamechannel;

/**
 * The channels the game is published through.
 */
public enum MiGameChannel {
    HuYuGuanWang
}
