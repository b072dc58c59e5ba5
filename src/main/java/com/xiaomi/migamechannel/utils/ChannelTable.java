package com.xiaomi.migamechannel.utils;

import com.xiaomi.migamechannel.MiGameChannel;

import java.util.HashMap;
import java.util.Map;

/**
 * The channel id of each channel that has a fixed one.
 */
public class ChannelTable {
    /**
     * Starts empty and is a mutable map shared by all callers.
     */
    public static final Map<MiGameChannel, String> channelIds = new HashMap<MiGameChannel, String>();
}
