package app.report2;

/**
 * A report section with no builder input: Report always leaves it null.
 */
public class GpuInfo {
}
