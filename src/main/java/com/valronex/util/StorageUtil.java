package com.valronex.util;

import com.valronex.utils.DeviceUtil;

/**
 * Size of the storage downloads go to, in MB (DeviceUtil).
 */
public class StorageUtil {

    public static long getTotalSize() {
        return DeviceUtil.getExternalStorageTotalMb();
    }

    public static long getAvailableSize() {
        return DeviceUtil.getExternalStorageAvailableMb();
    }
}
