/*
 * Serializes built report and event objects with a default Gson and checks the resulting JSON
 * tree. The tests cover the key each section is written under, that unset object fields are left
 * out while unset primitives appear with their default value, and that the built event keeps its
 * first event id. report() supplies one fixture, used both on its own and as an event's contexts.
 */
package app;

import static org.junit.Assert.*;

import app.event.AppInfoBuilder;
import app.event.EventBuilder;
import app.message.MessageBuilder;
import app.report2.DeviceInfoBuilder;
import app.report2.OsInfoBuilder;
import app.report2.Report;
import app.report2.ReportBuilder;
import app.report2.SdkInfoBuilder;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import org.junit.Test;

public class JsonReportsTest {
    /**
     * This Gson has no naming policy, so snake_case keys such as app_identifier must come from the
     * model classes' own field names or annotations.
     */
    private final Gson gson = new Gson();

    private Report report() {
        return new ReportBuilder()
                .withApp(new app.report2.AppInfoBuilder().withAppIdentifier("com.example").withAppVersion("1.2").build())
                .withOs(new OsInfoBuilder().withName("Android").withVersion("14").withRooted(true).build())
                .withDevice(new DeviceInfoBuilder().withModel("Pixel").withBatteryLevel(0.5f).withScreenDpi(420).build())
                .withSdk(new SdkInfoBuilder().withVersionName("2.2").withVersionCode(22).withPlatform("android").build())
                .build();
    }

    @Test
    public void reportCarriesItsSectionsUnderTheirKeys() {
        JsonObject json = gson.toJsonTree(report()).getAsJsonObject();
        assertEquals("com.example", json.getAsJsonObject("app").get("app_identifier").getAsString());
        assertEquals("1.2", json.getAsJsonObject("app").get("app_version").getAsString());
        assertTrue(json.getAsJsonObject("os").get("rooted").getAsBoolean());
        JsonObject device = json.getAsJsonObject("device");
        assertEquals("Pixel", device.get("model").getAsString());
        assertEquals(0.5, device.get("battery_level").getAsDouble(), 0);
        assertEquals(420, device.get("screen_dpi").getAsInt());
        assertFalse(device.get("charging").getAsBoolean()); // primitives are written when unset
        assertEquals(22, json.getAsJsonObject("tapsell_plus_sdk").get("sdk_version_code").getAsInt());
        // gpu, state and runtime are never set in report(), and Gson leaves out null fields by
        // default, so none of these keys appears.
        assertFalse(json.has("gpu"));
        assertFalse(json.has("state"));
        assertFalse(json.has("runtime"));
    }

    @Test
    public void eventCarriesMessageTagsSdkAndContexts() {
        EventBuilder builder = new EventBuilder()
                .setEventId("e1")
                .setLevel("error")
                .setPlatform("java")
                .setTimestamp("2024-01-01T00:00:00")
                .setMessage(new MessageBuilder().setMessage("boom").build())
                .setTags(new AppInfoBuilder().setAppId("app").setAppTarget(34).setSdkVersion("2.2").build())
                .setSdk(new SdkInfoBuilder().withVersionName("2.2").build())
                .setContexts(report());
        JsonObject json = gson.toJsonTree(builder.build()).getAsJsonObject();
        builder.setEventId("e2"); // does not change the event already built
        assertEquals("e1", json.get("event_id").getAsString());
        assertEquals("error", json.get("level").getAsString());
        assertEquals("boom", json.getAsJsonObject("message").get("message").getAsString());
        assertEquals(34, json.getAsJsonObject("tags").get("app_target").getAsInt());
        assertEquals("2.2", json.getAsJsonObject("tags").get("tapsell_sdk_version").getAsString());
        assertEquals("2.2", json.getAsJsonObject("sdk").get("sdk_version_name").getAsString());
        assertEquals("Pixel", json.getAsJsonObject("contexts").getAsJsonObject("device").get("model").getAsString());
        // user and exception are never set on the builder, so their absence again rests on Gson
        // dropping null fields.
        assertFalse(json.has("user"));
        assertFalse(json.has("exception"));
    }
}
