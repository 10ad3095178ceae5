package com.solrino.base.device;

public class DeviceIdManager {
}
