/*
 * Sets OS fields through chainable with-methods and passes itself to OsInfo's constructor in
 * build; rawDescription has no with-method, so it stays null unless assigned within the package.
 */
package app.report2;

public class OsInfoBuilder {
    String name;
    String version;
    String build;
    String kernelVersion;
    boolean rooted;
    String rawDescription;

    public OsInfoBuilder withBuild(final String build) {
        this.build = build;
        return this;
    }

    public OsInfoBuilder withRooted(final boolean rooted) {
        this.rooted = rooted;
        return this;
    }

    /**
     * Values are copied at build time, so later changes to the builder do not affect results
     * already built.
     */
    public OsInfo build() {
        return new OsInfo(this);
    }

    public OsInfoBuilder withKernelVersion(final String kernelVersion) {
        this.kernelVersion = kernelVersion;
        return this;
    }

    public OsInfoBuilder withName(final String name) {
        this.name = name;
        return this;
    }

    public OsInfoBuilder withVersion(final String version) {
        this.version = version;
        return this;
    }
}
