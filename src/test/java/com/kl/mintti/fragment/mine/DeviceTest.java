package com.kl.mintti.fragment.mine;

import static com.kl.mintti.AppTestSupport.click;
import static com.kl.mintti.AppTestSupport.clickDialog;
import static com.kl.mintti.AppTestSupport.idle;
import static com.kl.mintti.AppTestSupport.showTab;
import static com.kl.mintti.AppTestSupport.text;
import static com.kl.mintti.AppTestSupport.waitFor;
import static com.kl.mintti.fragment.measure.MeasureTestSupport.pickFirstDevice;
import static com.kl.mintti.fragment.measure.MeasureTestSupport.startMain;
import static com.kl.mintti.fragment.mine.MineTestSupport.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.kl.common_base.constants.Constants;
import com.kl.common_base.data.sp.SpManager;
import com.kl.common_base.event.BindEvent;
import com.kl.common_base.event.DevicePowerEvent;
import com.kl.common_base.utils.EventBusUtil;
import com.kl.common_base.view.dialog.UpgradeDialog;
import com.kl.common_base.view.dialog.UpgradeProgressDialog;
import com.kl.mintti.AppTestSupport;
import com.kl.mintti.R;
import com.kl.mintti.activity.MainActivity;
import com.kl.mintti.fragment.measure.MeasureTestSupport;
import com.kl.minttisdk.ble.dfu.MinttiDfuService;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import no.nordicsemi.android.dfu.DfuBaseService;
import stub.device.StethoscopeStandIn;

/** With the stethoscope stand-in: the battery label on the Mine page and the My device screen. */
@RunWith(RobolectricTestRunner.class)
public class DeviceTest {
    private final StethoscopeStandIn device = new StethoscopeStandIn().setBattery(63);
    private MainActivity main;

    @Rule
    public final MineTestSupport s = new MineTestSupport();

    @Before
    public void setUp() throws Exception {
        s.signUp();
        // No paired MAC is passed, so pairing happens below through the scan dialog.
        main = startMain(device, true, null);
        main.findViewById(R.id.btn_bluetooth).performClick();
        waitFor(AppTestSupport::dialogShowing);
        pickFirstDevice(ShadowDialog.getLatestDialog());
        // Waiting for both values means pairing has finished. My device later shows this firmware
        // version 3.
        waitFor(() -> device.getMac().equals(SpManager.getDeviceMac()) && SpManager.getFirmVersion() == 3);
        showTab(main, R.id.nav_mine);
        idle();
    }

    @After
    public void tearDown() {
        MeasureTestSupport.reset(device);
    }

    /**
     * Builds an in-memory zip with an app.bin and an app.dat entry. The DFU test checks that
     * app.bin ends up in Constants.FILE_PATH_ZIP.
     */
    private static byte[] firmwareZip() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("app.bin"));
            zip.write(new byte[]{1, 2, 3, 4});
            zip.putNextEntry(new ZipEntry("app.dat"));
            zip.write(new byte[]{5, 6});
        }
        return bytes.toByteArray();
    }

    /**
     * found is a one-slot holder that the polling lambda can write to. getNextStartedService hands
     * out each started service only once, so a DFU start seen on an early poll must be kept for
     * later polls and for the assertions.
     */
    private static boolean isDfu(Intent[] found, Intent started) {
        if (started != null && MinttiDfuService.class.getName().equals(started.getComponent().getClassName())) {
            found[0] = started;
        }
        return found[0] != null;
    }

    @Test
    public void batteryLabelFollowsTheConnectedDevice() throws Exception {
        TextView power = shown(main).requireView().findViewById(R.id.tv_device_power);
        // The label is the formatted mine_device_power string, so a level of 63 must show exactly
        // that text before the change to 55 is checked.
        waitFor(() -> power.getText().toString().equals(main.getString(R.string.mine_device_power, 63)));
        device.setBattery(55);
        waitFor(() -> power.getText().toString().equals(main.getString(R.string.mine_device_power, 55)));
    }

    @Test
    public void batteryLevelArrivingAsMyDeviceOpensIsShownWhenMineComesBack() throws Exception {
        MineFragment mine = (MineFragment) shown(main);
        TextView power = mine.requireView().findViewById(R.id.tv_device_power);
        waitFor(() -> !power.getText().toString().isEmpty());
        // the level comes in as the tap on My device is handled, its label update still queued
        EventBusUtil.sendStickyEvent(new DevicePowerEvent("event_device_power", 41));
        mine.myDeviceOnClick();
        mine.getParentFragmentManager().executePendingTransactions();
        idle();
        assertTrue(shown(main) instanceof MyDeviceFragment);
        main.onBackPressed();
        idle();
        waitFor(() -> power.getText().toString().equals(main.getString(R.string.mine_device_power, 41)));
    }

    @Test
    public void myDeviceFindsNewerFirmwareAndHandsTheCheckedFileToDfu() throws Exception {
        // Offers a D2 release carrying the zip, against the version 3 the device reported, so an
        // update is expected.
        s.release("D2", 4, "4", firmwareZip());
        click(shown(main), R.id.cl_my_device);
        MyDeviceFragment page = (MyDeviceFragment) shown(main);
        assertEquals("D2", text(page.requireView(), R.id.tv_device_type));
        assertEquals("3", text(page.requireView(), R.id.tv_firm_version));

        // The upgrade dialog appears without a tap once the release check is done, and the page's
        // update button is enabled by then.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpgradeDialog && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(page.requireView().findViewById(R.id.btn_firm_update).isEnabled());
        clickDialog(R.id.btn_update);
        assertTrue(ShadowDialog.getLatestDialog() instanceof UpgradeProgressDialog);

        Intent[] dfu = new Intent[1];
        // Polls the started services until the DFU service shows up, and remembers it once found.
        waitFor(() -> dfu[0] != null || isDfu(dfu, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()));
        assertEquals(device.getMac(), dfu[0].getStringExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS));
        assertTrue(new File(Constants.FILE_PATH_ZIP, "app.bin").isFile());
        assertFalse(device.isConnected());
    }

    @Test
    public void myDeviceLeftBeforeTheFirmwareAnswerChecksFirmwareWhenOpenedAgain() throws Exception {
        s.release("D2", 4, "4", firmwareZip());
        MineFragment mine = (MineFragment) shown(main);
        // opened, left and opened again before the device has answered the first firmware read
        mine.myDeviceOnClick();
        mine.getParentFragmentManager().executePendingTransactions();
        main.onBackPressed();
        mine.getParentFragmentManager().executePendingTransactions();
        mine.myDeviceOnClick();
        mine.getParentFragmentManager().executePendingTransactions();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpgradeDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void unbindDisconnectsForgetsTheDeviceAndResetsTheMeasureTab() throws Exception {
        waitFor(() -> !text(shown(main).requireView(), R.id.tv_device_power).isEmpty());
        click(shown(main), R.id.cl_my_device);
        ViewPager2 measurePages = main.findViewById(R.id.vpMeasure);
        // With a paired device the measure pager sits on page 1; unbinding must bring it back to
        // page 0.
        assertEquals(1, measurePages.getCurrentItem());
        click(shown(main), R.id.btn_unbind);
        clickDialog(R.id.btn_ok);
        waitFor(() -> !device.isConnected());
        assertEquals("", SpManager.getDeviceMac());
        assertTrue(shown(main) instanceof MineFragment);
        assertEquals("", text(shown(main).requireView(), R.id.tv_device_power));
        // No sticky bind event is left behind after unbinding.
        assertNull(EventBus.getDefault().getStickyEvent(BindEvent.class));
        assertEquals(0, measurePages.getCurrentItem());
    }
}
