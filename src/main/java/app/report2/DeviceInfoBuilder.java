/*
 * Gathers device fields through chainable with-methods and hands itself to DeviceInfo's
 * constructor in build. Only some fields have setters. The rest keep Java defaults of null, 0 or
 * false unless code in this package assigns the package-private fields directly, since DeviceInfo
 * reads them straight from the builder.
 */
package app.report2;

public class DeviceInfoBuilder {
    String name;
    /**
     * No with-method sets family, arch, screenResolution, lowMemory, any memory or storage size,
     * or bootTime.
     */
    String family;
    String model;
    String modelId;
    String arch;
    float batteryLevel;
    String orientation;
    String manufacturer;
    String brand;
    String screenResolution;
    float screenDensity;
    int screenDpi;
    boolean online;
    boolean charging;
    boolean lowMemory;
    boolean simulator;
    long memorySize;
    long freeMemory;
    long usableMemory;
    long storageSize;
    long freeStorage;
    long externalStorageSize;
    long externalFreeStorage;
    String bootTime;
    String timezone;

    /**
     * No range check is made, so any float is stored as given.
     */
    public DeviceInfoBuilder withBatteryLevel(final float batteryLevel) {
        this.batteryLevel = batteryLevel;
        return this;
    }

    public DeviceInfoBuilder withScreenDpi(final int screenDpi) {
        this.screenDpi = screenDpi;
        return this;
    }

    public DeviceInfoBuilder withBrand(final String brand) {
        this.brand = brand;
        return this;
    }

    public DeviceInfoBuilder withCharging(final boolean charging) {
        this.charging = charging;
        return this;
    }

    /**
     * The builder can be reused: each build copies the current values into a new DeviceInfo.
     */
    public DeviceInfo build() {
        return new DeviceInfo(this);
    }


    public DeviceInfoBuilder withScreenDensity(final float screenDensity) {
        this.screenDensity = screenDensity;
        return this;
    }

    public DeviceInfoBuilder withManufacturer(final String manufacturer) {
        this.manufacturer = manufacturer;
        return this;
    }

    public DeviceInfoBuilder withOnline(final boolean online) {
        this.online = online;
        return this;
    }

    public DeviceInfoBuilder withModel(final String model) {
        this.model = model;
        return this;
    }

    public DeviceInfoBuilder withSimulator(final boolean simulator) {
        this.simulator = simulator;
        return this;
    }

    public DeviceInfoBuilder withModelId(final String modelId) {
        this.modelId = modelId;
        return this;
    }

    public DeviceInfoBuilder withName(final String name) {
        this.name = name;
        return this;
    }

    public DeviceInfoBuilder withOrientation(final String orientation) {
        this.orientation = orientation;
        return this;
    }

    public DeviceInfoBuilder withTimezone(final String timezone) {
        this.timezone = timezone;
        return this;
    }
}
