package com.aldetro.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.hardware.usb.UsbAccessory;
import android.hardware.usb.UsbManager;
import android.widget.TextView;


import com.aldetro.photo.velronorGimbal.R;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ArduinoBlinkLEDActivityTest {

    @Test
    public void attachedAccessoryIsReadAndTheToggleWritesToIt() throws Exception {
        // Robolectric's USB manager opens every accessory on this one file.
        File file = new File(RuntimeEnvironment.getTempDirectory().createIfNotExists("usb-accessory").toFile(), "usb-accessory-file");
        Files.write(file.toPath(), ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putLong(42).array());
        UsbManager usb = (UsbManager) RuntimeEnvironment.getApplication().getSystemService(Context.USB_SERVICE);
        UsbAccessory accessory = new UsbAccessory("TKJ Electronics", "ArduinoBlinkLED", "blink", "1.0", "http://localhost", "1");
        shadowOf(usb).setAttachedUsbAccessory(accessory);
        shadowOf(usb).grantPermission(accessory);

        ArduinoBlinkLEDActivity activity = Robolectric.buildActivity(ArduinoBlinkLEDActivity.class).setup().get();
        assertEquals("Connected", ((TextView) activity.findViewById(R.id.connectionStatus)).getText().toString());
        activity.readerThread.join(200);
        ShadowLooper.idleMainLooper();
        assertEquals("42", ((TextView) activity.findViewById(R.id.textView)).getText().toString());

        activity.findViewById(R.id.toggleButtonLED).performClick();
        byte[] written = Files.readAllBytes(file.toPath());
        assertEquals(9, written.length);
        assertEquals(1, written[8]);
        // Closing the accessory's descriptor needs java.io opened to Robolectric (surefire's argLine opens it); the reader stops here.
        activity.readerThread.running = false;
    }
}
