/*
 * Holds device details for Gson serialization, keyed by the snake_case names in the SerializedName
 * annotations. The package-private constructor copies every DeviceInfoBuilder field, so instances
 * come from the builder's build method. After that, only free memory, memory size and the
 * low-memory flag can change, through the three setters.
 */
package app.report2;

import com.google.gson.annotations.SerializedName;

public class DeviceInfo {

    @SerializedName("family")
    private String family;
    @SerializedName("model")
    private String model;
    @SerializedName("model_id")
    private String modelId;
    @SerializedName("arch")
    private String arch;
    /**
     * This and the other primitive fields always hold a value, 0 or false when never set, while
     * unset String fields are null.
     */
    @SerializedName("battery_level")
    private float batteryLevel;
    @SerializedName("orientation")
    private String orientation;
    @SerializedName("manufacturer")
    private String manufacturer;
    @SerializedName("brand")
    private String brand;
    @SerializedName("screen_resolution")
    private String screenResolution;
    @SerializedName("screen_density")
    private float screenDensity;
    @SerializedName("screen_dpi")
    private int screenDpi;
    @SerializedName("online")
    private boolean online;
    @SerializedName("charging")
    private boolean charging;
    @SerializedName("low_memory")
    private boolean lowMemory;
    @SerializedName("simulator")
    private boolean simulator;
    /**
     * The memory and storage fields are longs whose unit this class does not fix; the builder has
     * no setters for them, so they start at 0.
     */
    @SerializedName("memory_size")
    private long memorySize;
    @SerializedName("free_memory")
    private long freeMemory;
    @SerializedName("usable_memory")
    private long usableMemory;
    @SerializedName("storage_size")
    private long storageSize;
    @SerializedName("free_storage")
    private long freeStorage;
    @SerializedName("external_storage_size")
    private long externalStorageSize;
    @SerializedName("external_free_storage")
    private long externalFreeStorage;
    @SerializedName("boot_time")
    private String bootTime;
    @SerializedName("timezone")
    private String timezone;

    @SerializedName("name")
    private String name;

    /**
     * Copies every builder field one to one at this moment, so changing the builder afterwards
     * leaves this instance unchanged.
     */
    DeviceInfo(final DeviceInfoBuilder deviceInfoBuilder) {
        name = deviceInfoBuilder.name;
        family = deviceInfoBuilder.family;
        model = deviceInfoBuilder.model;
        modelId = deviceInfoBuilder.modelId;
        arch = deviceInfoBuilder.arch;
        batteryLevel = deviceInfoBuilder.batteryLevel;
        orientation = deviceInfoBuilder.orientation;
        manufacturer = deviceInfoBuilder.manufacturer;
        brand = deviceInfoBuilder.brand;
        screenResolution = deviceInfoBuilder.screenResolution;
        screenDensity = deviceInfoBuilder.screenDensity;
        screenDpi = deviceInfoBuilder.screenDpi;
        online = deviceInfoBuilder.online;
        charging = deviceInfoBuilder.charging;
        lowMemory = deviceInfoBuilder.lowMemory;
        simulator = deviceInfoBuilder.simulator;
        memorySize = deviceInfoBuilder.memorySize;
        freeMemory = deviceInfoBuilder.freeMemory;
        usableMemory = deviceInfoBuilder.usableMemory;
        storageSize = deviceInfoBuilder.storageSize;
        freeStorage = deviceInfoBuilder.freeStorage;
        externalStorageSize = deviceInfoBuilder.externalStorageSize;
        externalFreeStorage = deviceInfoBuilder.externalFreeStorage;
        bootTime = deviceInfoBuilder.bootTime;
        timezone = deviceInfoBuilder.timezone;
    }

    /**
     * This setter and the two below let memory readings be refreshed on an instance that is
     * already built; they are the only way to change a DeviceInfo.
     */
    public void setFreeMemory(long freeMemory) {
        this.freeMemory = freeMemory;
    }

    public void setMemorySize(long memorySize) {
        this.memorySize = memorySize;
    }

    public void setLowMemory(boolean lowMemory) {
        this.lowMemory = lowMemory;
    }
}
